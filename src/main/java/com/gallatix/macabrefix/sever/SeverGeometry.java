package com.gallatix.macabrefix.sever;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Body-space geometry for severing - shared by the classifiers, so they can never disagree about
 * where a bone is.
 */
public final class SeverGeometry {

    private SeverGeometry() {}

    /**
     * World position to model space: relative to the entity, divided by the scale, the body yaw and
     * the model's fixed front-rotation undone, and the x axis mirrored - so a strike lands in the box
     * of the limb the menu authored on that side.
     */
    public static Vec3 toModel(LivingEntity e, Vec3 world) {
        // The scale is floored at 0.05, so a zero scale cannot cause a divide by zero.
        double s = Math.max(0.05, e.getScale());
        Vec3 rel = world.subtract(e.position()).scale(1.0 / s);
        // The angle is yBodyRot - 180 degrees. A body yaw of 180 gives 0 and leaves the point
        // unrotated.
        double a = Math.toRadians(-(180.0 - e.yBodyRot));
        double c = Math.cos(a), sn = Math.sin(a);
        double gx = rel.x * c + rel.z * sn;
        double gz = -rel.x * sn + rel.z * c;
        // Mirroring x puts the limb authored on one side under strikes on that same side.
        return new Vec3(-gx, rel.y, gz);
    }

    /**
     * The remaining limb a point hit, forgiving by construction: each box gets a slack margin, a
     * point inside one wins outright, otherwise the nearest remaining joint within range wins;
     * null for a point far from every joint.
     */
    public static MacabreLimbs.Limb classifyPoint(LivingEntity e, Vec3 world, MacabreLimbs.Profile profile, int mask) {
        Vec3 m = toModel(e, world);
        MacabreLimbs.Limb best = null;
        // bestD is a squared distance in model units. 0.25 means within 0.5 of a padded box.
        double bestD = 0.25; // farther than this from every joint: a miss
        for (MacabreLimbs.Limb limb : profile.limbs()) {
            if ((mask & limb.bit()) != 0) continue;
            // Points get a wider margin (0.12) than ray steps (0.06).
            AABB box = limb.box().inflate(0.12);
            // Where padded boxes overlap, the first limb in declaration order wins.
            if (box.contains(m)) return limb; // direct hit
            double d = distanceSqr(box, m);
            if (d < bestD) { bestD = d; best = limb; }
        }
        return best;
    }

    /**
     * Attacker-aimed: step the eye ray through the mob's padded bounds in fixed increments and
     * return the first remaining limb whose box a step lands in, or null.
     */
    public static MacabreLimbs.Limb classifyRay(LivingEntity e, Vec3 eye, Vec3 dir, MacabreLimbs.Profile profile, int mask) {
        // reach is tested in world space. Limb boxes are tested in model space after toModel.
        AABB reach = e.getBoundingBox().inflate(0.4);
        // Only the stretch of the ray within the box's half-diagonal of its centre can meet the
        // padded box, so stepping covers just that span.
        double centre = eye.distanceTo(reach.getCenter());
        double half = 0.5 * Math.sqrt(reach.getXsize() * reach.getXsize() + reach.getYsize() * reach.getYsize()
                + reach.getZsize() * reach.getZsize());
        // t is in blocks because getLookAngle is a unit vector. A 1.6 × 2.8 × 1.6 reach box has
        // half-diagonal 1.8, so the span is 3.6 and takes about 46 steps of 0.08.
        for (double t = Math.max(0, centre - half); t <= centre + half; t += 0.08) {
            Vec3 p = eye.add(dir.scale(t));
            if (!reach.contains(p)) continue;
            Vec3 m = toModel(e, p);
            for (MacabreLimbs.Limb limb : profile.limbs())
                if ((mask & limb.bit()) == 0 && limb.box().inflate(0.06).contains(m)) return limb;
        }
        return null;
    }

    private static double distanceSqr(AABB box, Vec3 p) {
        // On each axis the distance is 0 while the point lies within the box's range. So a point
        // inside the box gives 0.
        double dx = Math.max(Math.max(box.minX - p.x, 0), p.x - box.maxX);
        double dy = Math.max(Math.max(box.minY - p.y, 0), p.y - box.maxY);
        double dz = Math.max(Math.max(box.minZ - p.z, 0), p.z - box.maxZ);
        return dx * dx + dy * dy + dz * dz;
    }
}
