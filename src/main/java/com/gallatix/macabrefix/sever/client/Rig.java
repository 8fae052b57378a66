/*
 * Steps an articulated set of boxes one game tick at a time using position-based dynamics. Each of
 * SUBSTEPS substeps predicts poses under gravity, projects joint and block-contact constraints
 * onto positions, derives velocities from the position change, then applies contact velocity fixes
 * and damping. Joints pull two anchor points together and limit the angle between two body axes,
 * while contacts sample 14 points per box against the level's block collision boxes, cached per
 * block for one tick. Contacts found in a substep's position pass feed that substep's velocity
 * pass through the shared contact list, which is cleared before each substep. When every body has
 * stayed still on the ground long enough, the rig sleeps and stops simulating.
 */
package com.gallatix.macabrefix.sever.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Quaterniond;
import org.joml.Vector3d;

/**
 * A small articulated rigid-body simulation: boxes linked by point joints with
 * a swing limit, colliding against the block collision shapes of the level.
 */
final class Rig {
    /**
     * Applied each substep as v.y -= GRAVITY * h; in water, 0.85 of it is added back after
     * damping.
     */
    static final double GRAVITY = 24.0;
    /**
     * With TICK this gives h = 0.05 / 8 = 0.00625 per substep.
     */
    private static final int SUBSTEPS = 8;
    static final double TICK = 0.05;
    /**
     * Ratio of tangential to normal positional correction below which a contact point is pinned in
     * place.
     */
    private static final double STATIC_FRICTION = 1.2;
    /**
     * Scales the normal force estimate lambda / h² into the cap on tangential velocity removed at
     * a contact.
     */
    private static final double DYNAMIC_FRICTION = 1.1;
    /**
     * Fraction of the normal approach speed returned on impacts faster than 2 * GRAVITY * h.
     */
    private static final double RESTITUTION = 0.06;
    /** Velocity damping in air. */
    private static final double LINEAR_DAMPING = 0.25;
    /** Velocity damping while touching a block. */
    private static final double GROUND_DAMPING = 2.4;
    /**
     * Each damping rate c scales velocity by max(0, 1 - c * h) per substep, so 1.6 gives 0.99.
     */
    private static final double ANGULAR_DAMPING = 1.6;
    /**
     * Replaces both linear and angular damping when the body's centre is in a fluid, giving a
     * factor of 1 - 5 * 0.00625 = 0.96875 per substep.
     */
    private static final double WATER_DAMPING = 5.0;

    /**
     * Ties anchorA on a to anchorB on b, both in body-local coordinates; axisA and axisB should be
     * unit length because the swing angle is taken as acos of their dot product.
     */
    static final class Joint {
        final RigidBody a, b;
        final Vector3d anchorA, anchorB, axisA, axisB;
        final double maxSwing;

        Joint(RigidBody a, Vector3d anchorA, Vector3d axisA, RigidBody b, Vector3d anchorB,
                Vector3d axisB, double maxSwing) {
            this.a = a;
            this.b = b;
            this.anchorA = anchorA;
            this.anchorB = anchorB;
            this.axisA = axisA;
            this.axisB = axisB;
            this.maxSwing = maxSwing;
        }
    }

    /**
     * The sample point in body coordinates, the outward face normal and the positional multiplier,
     * which solveVelocity reuses as a normal force estimate.
     */
    private record Contact(RigidBody body, Vector3d local, Vector3d normal, double lambda) {
    }

    final List<RigidBody> bodies = new ArrayList<>();
    final List<Joint> joints = new ArrayList<>();

    /** Set once every body has rested long enough; stepping then stops. */
    boolean asleep;
    /**
     * Filled by solveContacts during a substep and consumed by solveVelocity in the same substep.
     */
    private final List<Contact> contacts = new ArrayList<>();
    /** Collision boxes per block position, cleared at the start of each simulated tick. */
    private final Map<Long, List<AABB>> shapeCache = new HashMap<>();

    /** Advances one game tick in SUBSTEPS steps. */
    void step(Level level) {
        // Record the pose at the start of the tick.
        for (RigidBody b : bodies) {
            // This pose is recorded even when the rig is asleep, so tickX and tickQ match x and q
            // while nothing moves.
            b.tickX.set(b.x);
            b.tickQ.set(b.q);
        }
        if (asleep) return;
        // Block shapes are cached for this tick only, so later ticks see block changes.
        shapeCache.clear();
        double h = TICK / SUBSTEPS;
        for (int s = 0; s < SUBSTEPS; s++) {
            contacts.clear();
            for (RigidBody b : bodies) {
                b.subX.set(b.x);
                b.subQ.set(b.q);
                // The prediction is explicit integration, and the constraint passes below correct
                // this guess.
                b.v.y -= GRAVITY * h;
                b.x.fma(h, b.v);
                b.rotate(new Vector3d(b.w).mul(h));
            }
            // More passes when the joint graph is big.
            int passes = joints.size() > 8 ? 4 : 2;
            for (int pass = 0; pass < passes; pass++) {
                // Alternate sweep direction every pass so corrections travel
                // along the chain both ways.
                for (int k = 0; k < joints.size(); k++)
                    solveJoint(joints.get((pass & 1) == 0 ? k : joints.size() - 1 - k));
            }
            // Contacts run after joints, so block penetration gets the final positional correction
            // in each substep.
            for (RigidBody b : bodies) solveContacts(level, b);
            for (RigidBody b : bodies) {
                // Velocity is the net position change over the substep, including every constraint
                // correction.
                b.v.set(b.x).sub(b.subX).div(h);
                Quaterniond dq = new Quaterniond(b.q).mul(new Quaterniond(b.subQ).conjugate());
                // For a small rotation the vector part of dq is about θ/2 times the axis, so 2/h
                // of it gives the angular velocity; negating when dq.w < 0 picks the shorter of
                // the two equivalent rotations.
                b.w.set(dq.x, dq.y, dq.z).mul(2.0 / h);
                if (dq.w < 0) b.w.negate();
            }
            // This runs after velocities are derived because it edits v and w directly.
            for (Contact c : contacts) solveVelocity(c, h);
            for (RigidBody b : bodies) {
                boolean wet = !level.getFluidState(BlockPos.containing(b.x.x, b.x.y, b.x.z)).isEmpty();
                b.v.mul(Math.max(0, 1 - (wet ? WATER_DAMPING : b.touching ? GROUND_DAMPING : LINEAR_DAMPING) * h));
                b.w.mul(Math.max(0, 1 - (wet ? WATER_DAMPING : ANGULAR_DAMPING) * h));
                // Buoyancy is added after damping, so the net downward pull in water is 0.15 * 24
                // = 3.6.
                if (wet) b.v.y += GRAVITY * h * 0.85; // buoyancy
            }
        }
        boolean allRest = true;
        for (RigidBody b : bodies) {
            // touching comes from the last substep. A squared speed below 0.02 means a speed under
            // about 0.14, and w² < 0.1 means an angular speed under about 0.32.
            boolean rest = b.touching && b.v.lengthSquared() < 0.02 && b.w.lengthSquared() < 0.1;
            b.restTicks = rest ? b.restTicks + 1 : 0;
            allRest &= b.restTicks >= 15; // 15 ticks of stillness
        }
        // Sleep needs all bodies at 15 rest ticks, and velocities are zeroed so no leftover motion
        // remains.
        if (allRest) {
            asleep = true;
            for (RigidBody b : bodies) { b.v.zero(); b.w.zero(); }
        }
    }

    /**
     * The anchor gap c is removed along its own direction, split by generalised inverse mass; for
     * example, two unit-mass bodies anchored at their centres each move c/2. Then any swing beyond
     * maxSwing is removed by counter-rotating the bodies.
     */
    private void solveJoint(Joint j) {
        RigidBody a = j.a, b = j.b;
        Vector3d ra = a.q.transform(new Vector3d(j.anchorA));
        Vector3d rb = b.q.transform(new Vector3d(j.anchorB));
        Vector3d pa = new Vector3d(a.x).add(ra), pb = new Vector3d(b.x).add(rb);
        Vector3d d = new Vector3d(pb).sub(pa);
        double c = d.length();
        if (c > 1.0e-6) {
            Vector3d n = d.div(c);
            double wsum = a.generalisedInvMass(ra, n) + b.generalisedInvMass(rb, n);
            Vector3d p = new Vector3d(n).mul(c / wsum);
            a.applyPositional(ra, p);
            // negate() mutates p, so a must be corrected first.
            b.applyPositional(rb, p.negate());
        }
        // Swing limit: keep the angle between the attachment axes of both
        // bodies within maxSwing.
        Vector3d axA = a.q.transform(new Vector3d(j.axisA));
        Vector3d axB = b.q.transform(new Vector3d(j.axisB));
        // Clamping keeps acos defined when rounding pushes the dot product just outside [-1, 1].
        double cos = Math.max(-1, Math.min(1, axA.dot(axB)));
        double angle = Math.acos(cos);
        if (angle > j.maxSwing) {
            Vector3d n = new Vector3d(axA).cross(axB);
            // The axes are parallel or antiparallel, so there is no unique rotation axis and the
            // limit is skipped for this pass.
            if (n.lengthSquared() < 1.0e-10) return;
            n.normalize();
            double excess = angle - j.maxSwing;
            double wsum = (n.dot(a.invInertiaWorld(n, new Vector3d())))
                    + (n.dot(b.invInertiaWorld(n, new Vector3d())));
            if (wsum < 1.0e-12) return;
            double lambda = excess / wsum;
            // Rotating a about +n turns axA toward axB, and rotating b about -n turns axB toward
            // axA; rotate caps each turn at MAX_TURN.
            a.rotate(a.invInertiaWorld(new Vector3d(n).mul(lambda), new Vector3d()));
            b.rotate(b.invInertiaWorld(new Vector3d(n).mul(-lambda), new Vector3d()));
        }
    }

    /**
     * touching is reset first, so it reflects only this substep. Each sample point inside a block
     * box is pushed out through one face, then static friction may undo its tangential slip since
     * the substep began.
     */
    private void solveContacts(Level level, RigidBody b) {
        b.touching = false;
        Vector3d hx = b.half;
        // 8 corners + 6 face centres.
        for (int i = 0; i < 14; i++) {
            Vector3d local;
            // Bits 0, 1 and 2 of i pick the signs of x, y and z; for example, i = 5 (binary 101)
            // gives (+hx, -hy, +hz).
            if (i < 8) local = new Vector3d((i & 1) == 0 ? -hx.x : hx.x,
                    (i & 2) == 0 ? -hx.y : hx.y, (i & 4) == 0 ? -hx.z : hx.z);
            else switch (i) {
                case 8 -> local = new Vector3d(hx.x, 0, 0);
                case 9 -> local = new Vector3d(-hx.x, 0, 0);
                case 10 -> local = new Vector3d(0, hx.y, 0);
                case 11 -> local = new Vector3d(0, -hx.y, 0);
                case 12 -> local = new Vector3d(0, 0, hx.z);
                default -> local = new Vector3d(0, 0, -hx.z);
            }
            Vector3d pw = b.toWorld(local, new Vector3d());
            AABB box = solidAt(level, pw);
            if (box == null) continue;
            // Face with least penetration along an actually open direction.
            double[] depths = {box.maxY - pw.y, pw.y - box.minY, box.maxX - pw.x, pw.x - box.minX,
                    box.maxZ - pw.z, pw.z - box.minZ};
            // depths[f] is the distance to leave the box through FACES[f]. If no face leads to
            // open space, face stays 0 and the point is pushed up.
            int face = 0;
            double best = Double.MAX_VALUE;
            for (int f = 0; f < 6; f++) {
                // Mild preference for pushing up out of the block.
                double score = depths[f] - (f == 0 ? 0.12 : 0);
                // For a point 0.1 below the top and 0.05 inside the +x side, up scores -0.02 and
                // +x scores 0.05, so up wins.
                if (score >= best) continue;
                Vector3d out = FACES[f];
                // A face counts only if the point moved 0.02 past it lies outside every solid box,
                // so points are not pushed into neighbouring blocks.
                if (solidAt(level, new Vector3d(pw).fma(depths[f] + 0.02, out)) == null) {
                    best = score;
                    face = f;
                }
            }
            Vector3d n = new Vector3d(FACES[face]);
            double depth = depths[face];

            Vector3d r = new Vector3d(pw).sub(b.x);
            double wn = b.generalisedInvMass(r, n);
            // The full depth is corrected through generalised inverse mass, putting the point on
            // the face.
            double lambda = depth / wn;
            b.applyPositional(r, new Vector3d(n).mul(lambda));
            b.touching = true;

            // This is the point's world position at the start of the substep, taken from subX and
            // subQ.
            Vector3d before = b.subQ.transform(new Vector3d(local)).add(b.subX);
            Vector3d now = b.toWorld(local, new Vector3d());
            Vector3d slip = new Vector3d(now).sub(before);
            slip.fma(-slip.dot(n), n);
            double slipLen = slip.length();
            // Static friction: a slip whose tangential correction (slipLen / wt) is under 1.2 times
            // the normal one (lambda) is undone fully, pinning the point.
            if (slipLen > 1.0e-7) {
                Vector3d r2 = new Vector3d(now).sub(b.x);
                Vector3d dir = new Vector3d(slip).div(slipLen);
                double wt = b.generalisedInvMass(r2, dir);
                // Above the threshold the slip stays, and only dynamic friction in solveVelocity
                // acts on it.
                if (slipLen / wt < STATIC_FRICTION * lambda) b.applyPositional(r2, dir.mul(-slipLen / wt));
            }
            // Each resolved sample point adds a contact, so one box can add up to 14 per substep.
            contacts.add(new Contact(b, local, n, lambda));
        }
    }

    /**
     * Acts on the contact point's velocity v + w × r: it caps the separating speed at 2, removes
     * tangential speed by dynamic friction, then sets the normal speed for restitution.
     */
    private void solveVelocity(Contact c, double h) {
        RigidBody b = c.body();
        Vector3d r = b.q.transform(new Vector3d(c.local()));
        Vector3d vc = new Vector3d(b.w).cross(r).add(b.v);
        double vn = c.normal().dot(vc);
        // Cap the separating normal velocity.
        if (vn > 2.0) {
            double w = b.generalisedInvMass(r, c.normal());
            // An impulse through generalised inverse mass brings vn to exactly 2, and the point
            // velocity is recomputed for the friction step.
            b.applyImpulse(r, new Vector3d(c.normal()).mul((2.0 - vn) / w));
            vc = new Vector3d(b.w).cross(r).add(b.v);
            vn = 2.0;
        }
        Vector3d vt = new Vector3d(vc).fma(-vn, c.normal());
        double vtLen = vt.length();
        if (vtLen > 1.0e-6) {
            // dv never exceeds vtLen, so friction stops sliding without reversing it; for example,
            // lambda = 1e-4 gives fn ≈ 2.56 and a cap of about 0.0176.
            double fn = c.lambda() / (h * h);
            double dv = Math.min(h * DYNAMIC_FRICTION * fn, vtLen);
            Vector3d dir = vt.div(vtLen).negate();
            double w = b.generalisedInvMass(r, dir);
            b.applyImpulse(r, dir.mul(dv / w));
        }
        // Restitution only above a small approach speed; slow impacts do not rebound.
        if (vn < 0) {
            // The threshold is 2 * 24 * 0.00625 = 0.3, so an approach at -5 targets 0.3 outward
            // and one at -0.2 targets 0; vn is the value from before the friction impulse.
            double target = vn < -GRAVITY * 2 * h ? -RESTITUTION * vn : 0;
            double w = b.generalisedInvMass(r, c.normal());
            b.applyImpulse(r, new Vector3d(c.normal()).mul((target - vn) / w));
        }
    }

    /**
     * Ordered like the depths array in solveContacts: up, down, +x, -x, +z, -z.
     */
    private static final Vector3d[] FACES = {
        new Vector3d(0, 1, 0), new Vector3d(0, -1, 0),
        new Vector3d(1, 0, 0), new Vector3d(-1, 0, 0),
        new Vector3d(0, 0, 1), new Vector3d(0, 0, -1)};

    /** The collision box of the block at p that contains p, or null. */
    private AABB solidAt(Level level, Vector3d p) {
        // Each block's shape is fetched once per tick and moved to world coordinates, and an empty
        // collision shape caches an empty list.
        BlockPos pos = BlockPos.containing(p.x, p.y, p.z);
        List<AABB> boxes = shapeCache.computeIfAbsent(pos.asLong(), k -> {
            VoxelShape shape = level.getBlockState(pos).getCollisionShape(level, pos);
            return shape.isEmpty()
                    ? List.of()
                    : shape.move(pos.getX(), pos.getY(), pos.getZ()).toAabbs();
        });
        // The comparisons are strict, so a point exactly on a box face counts as outside.
        for (var box : boxes)
            if (p.x > box.minX && p.x < box.maxX && p.y > box.minY && p.y < box.maxY
                    && p.z > box.minZ && p.z < box.maxZ) return box;
        return null;
    }

    private static final double MAX_SEPARATION = 2.0;
}
