/*
 * Keeps the client's severed corpses in three lists, steps their physics rigs each tick and draws
 * them each frame. Corpses enter through addRagdoll and addLimb, which trim the oldest entries to
 * the configured caps. The tick method ages every corpse, steps its rig only while it is alive,
 * and removes it with a puff of smoke once it has finished sinking. The render method draws every
 * part's captured bones, carried by that part's body from its starting pose to its interpolated
 * current pose, and then empties GHOSTS. forEachBody and stats read the same lists for other
 * callers and for debugging.
 */
package com.gallatix.macabrefix.sever.client;

import com.gallatix.macabrefix.MacabreFixConfig;
import com.gallatix.macabrefix.client.MacabreWorldDraw;
import com.geckolib.cache.model.BakedGeoModel;
import com.geckolib.cache.model.GeoBone;
import com.geckolib.cache.model.cuboid.CuboidGeoBone;
import com.geckolib.cache.model.cuboid.GeoCube;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4d;
import org.joml.Matrix4f;
import org.joml.Quaterniond;
import org.joml.Quaternionf;
import org.joml.Vector3d;

/**
 * Client-side severed pieces: ragdolls and loose limbs, each a rig of rigid bodies that carries the
 * captured bones of its source model. Rigs step until their life runs out, then sink for a while and
 * vanish in a puff of smoke.
 */
final class SeverPieces {
    private SeverPieces() {
    }

    /**
     * Kept oldest first: the add methods append at the end and trim from index 0.
     */
    static final List<Corpse> RAGDOLLS = new ArrayList<>();
    static final List<Corpse> LIMBS = new ArrayList<>();
    /** Drawn once on the next frame, then cleared. */
    static final List<Corpse> GHOSTS = new ArrayList<>();

    /**
     * Ticks a dead corpse spends sinking: draw divides by it so the sink fraction runs from 0 to
     * 1, and tick removes the corpse once age passes life + SINK.
     */
    private static final int SINK = 30;

    /**
     * The pose map holds ten floats per bone: rotation x, y, z in v[0..2], position in pixels in
     * v[3..5] and scale in v[6..8]. Bones in hidden are skipped together with their subtrees,
     * except the root bone.
     */
    record DrawnBone(GeoBone bone, Matrix4d capture, Map<GeoBone, float[]> pose, Set<GeoBone> hidden) {
    }

    record Part(RigidBody body, List<DrawnBone> bones) {
    }

    static final class Corpse {
        final Entity source;
        final Identifier texture;
        final RenderType type;
        final BakedGeoModel model;
        final Rig rig;
        final List<Part> parts;
        final int life;
        int age;

        Corpse(Entity source, Identifier texture, RenderType type, BakedGeoModel model,
               Rig rig, List<Part> parts, int life) {
            this.source = source;
            this.texture = texture;
            // With no render type given, the corpse falls back to an entity cutout type for its
            // texture.
            this.type = type != null ? type : RenderTypes.entityCutout(texture);
            this.model = model;
            this.rig = rig;
            this.parts = parts;
            this.life = life;
        }
    }

    /** Drops the oldest ragdolls over the configured cap before a new one is added; a cap of zero keeps none. */
    static void addRagdoll(Corpse c) {
        // The loop can remove several entries when the list is over the cap. For example, with a
        // cap of 3 and 5 stored, it removes 3, leaving 2, and the add then brings the list to 3.
        // With a cap of 0 it empties the list and adds nothing.
        int max = MacabreFixConfig.maxRagdolls();
        while (!RAGDOLLS.isEmpty() && RAGDOLLS.size() >= max) RAGDOLLS.remove(0);
        if (max > 0) RAGDOLLS.add(c);
    }

    /**
     * Same trimming rules as addRagdoll, against the limb cap.
     */
    static void addLimb(Corpse c) {
        int max = MacabreFixConfig.maxLimbPieces();
        while (!LIMBS.isEmpty() && LIMBS.size() >= max) LIMBS.remove(0);
        if (max > 0) LIMBS.add(c);
    }

    /**
     * Empties only the ragdoll and limb lists; GHOSTS is emptied by render.
     */
    static void clear() {
        RAGDOLLS.clear();
        LIMBS.clear();
    }

    /** Visits every body of the awake rigs: centre, horizontal radius, and the scaled x and z velocity. */
    static void forEachBody(BodyVisitor fn) {
        // Rigs that are asleep are skipped. The radius is at least 0.12, so a body with half sizes
        // 0.05 and 0.08 reports 0.12.
        for (List<Corpse> list : List.of(RAGDOLLS, LIMBS))
            for (Corpse c : list) {
                if (c.rig.asleep) continue;
                for (RigidBody b : c.rig.bodies)
                    fn.visit(b.x.x, b.x.y, b.x.z, Math.max(0.12, Math.max(b.half.x, b.half.z)), b.v.x * 0.05, b.v.z * 0.05);
            }
    }

    interface BodyVisitor {
        void visit(double x, double y, double z, double radius, double vx, double vz);
    }

    /**
     * Debug summary: how many rigs exist, how many are asleep, the widest joint gap, the largest drop
     * and how many bodies sit inside full blocks.
     */
    static String stats(ClientLevel level) {
        int bodies = 0, asleep = 0, buried = 0;
        double gap = 0, fall = 0;
        String worst = "-";
        for (List<Corpse> list : List.of(RAGDOLLS, LIMBS))
            for (Corpse c : list) {
                if (c.rig.asleep) asleep++;
                for (RigidBody b : c.rig.bodies) {
                    bodies++;
                    fall = Math.max(fall, b.x0.y - b.x.y); // drop below the starting height
                    BlockPos at = BlockPos.containing(b.x.x, b.x.y, b.x.z);
                    // A body counts as buried when the block holding its centre has a full-block
                    // collision shape.
                    if (level.getBlockState(at).isCollisionShapeFullBlock(level, at)) buried++;
                }
                for (Rig.Joint j : c.rig.joints) {
                    // Each anchor is rotated by its body's orientation and moved to that body's
                    // position; the world distance between the two anchors is the joint's gap. The
                    // rig with the widest gap is labelled entity-type path @ age.
                    Vector3d pa = j.a.q.transform(new Vector3d(j.anchorA)).add(j.a.x);
                    Vector3d pb = j.b.q.transform(new Vector3d(j.anchorB)).add(j.b.x);
                    if (pa.distance(pb) > gap) {
                        gap = pa.distance(pb);
                        worst = BuiltInRegistries.ENTITY_TYPE.getKey(c.source.getType()).getPath() + "@" + c.age;
                    }
                }
            }
        return String.format(Locale.ROOT,
                "ragdolls=%d limbs=%d bodies=%d asleepRigs=%d maxJointGap=%.3f (%s) maxDrop=%.2f buriedBodies=%d",
                RAGDOLLS.size(), LIMBS.size(), bodies, asleep, gap, worst, fall, buried);
    }

    static void tick(ClientLevel level) {
        tick(level, RAGDOLLS);
        tick(level, LIMBS);
    }

    /**
     * Corpses are removed through the iterator, so removal while walking the list is allowed.
     */
    private static void tick(ClientLevel level, List<Corpse> list) {
        Iterator<Corpse> it = list.iterator();
        while (it.hasNext()) {
            Corpse c = it.next();
            c.age++;
            // Age is raised before the check, so with life 100 the rig steps on ticks 1 to 100, is
            // frozen while it sinks on ticks 101 to 130, and is removed on tick 131.
            if (c.age <= c.life) c.rig.step(level);
            if (c.age > c.life + SINK) {
                // Smoke rises at the first part's body, so parts must not be empty.
                Vector3d at = c.parts.get(0).body().x;
                for (int i = 0; i < 4; i++)
                    level.addParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                            at.x + (level.getRandom().nextDouble() - 0.5) * 0.6, at.y + 0.2,
                            at.z + (level.getRandom().nextDouble() - 0.5) * 0.6,
                            0, 0.01, 0);
                it.remove();
            }
        }
    }

    static void render(Matrix4f modelView, Vec3 cam, float partial) {
        if (RAGDOLLS.isEmpty() && LIMBS.isEmpty() && GHOSTS.isEmpty()) return;
        Minecraft mc = Minecraft.getInstance();
        // Without a level nothing is drawn and the ghosts stay for a later frame.
        if (mc.level == null) return;
        try {
            for (List<Corpse> list : List.of(RAGDOLLS, LIMBS, GHOSTS))
                for (Corpse c : list) draw(mc, c, cam, partial, modelView);
            GHOSTS.clear();   // drawn once
            // Debug boxes are drawn after the pieces and only when devLog is on.
            if (MacabreSeverClient.devLog) debugBoxes(cam, partial, modelView);
        } catch (RuntimeException e) {
            // Don't keep ghosts that failed to draw around to fail again next frame.
            GHOSTS.clear();
            throw e;
        }
    }

    /** Body boxes as wireframes: ragdolls red, limbs green. */
    private static void debugBoxes(Vec3 cam, float partial, Matrix4f modelView) {
        RenderType type = RenderTypes.lines();
        try (ByteBufferBuilder bytes = new ByteBufferBuilder(16384)) {
            BufferBuilder lines = new BufferBuilder(bytes, type.primitiveTopology(), type.format());
            for (List<Corpse> list : List.of(RAGDOLLS, LIMBS))
            for (Corpse c : list)
                for (RigidBody b : c.rig.bodies) {
                    // Position and rotation are blended between the snapshot from the last tick
                    // and the current state, by the partial tick.
                    Vector3d pos = new Vector3d(b.tickX).lerp(b.x, partial);
                    Quaterniond rot = new Quaterniond(b.tickQ).slerp(b.q, partial);
                    Vector3d[] k = new Vector3d[8];
                    // Bits 0, 1 and 2 of i choose the sign of the x, y and z half size; i = 5
                    // (binary 101) is the corner +x, -y, +z. The corner is then rotated, placed
                    // and made relative to the camera.
                    for (int i = 0; i < 8; i++)
                        k[i] = rot.transform(new Vector3d((i & 1) == 0 ? -b.half.x : b.half.x,
                                (i & 2) == 0 ? -b.half.y : b.half.y,
                                (i & 4) == 0 ? -b.half.z : b.half.z)).add(pos).sub(cam.x, cam.y, cam.z);
                    // Each pair joins two corners whose indices differ in one bit, which gives the
                    // twelve edges of the box.
                    int[][] edges = {{0, 1}, {2, 3}, {4, 5}, {6, 7}, {0, 2}, {1, 3}, {4, 6}, {5, 7}, {0, 4}, {1, 5}, {2, 6}, {3, 7}};
                    float r = list == RAGDOLLS ? 1f : 0.2f, g = list == RAGDOLLS ? 0.2f : 1f;
                    for (int[] e : edges) {
                        // The line vertex format needs a normal, so the edge direction is given as
                        // the normal.
                        Vector3d a = k[e[0]], z = k[e[1]], n = new Vector3d(z).sub(a).normalize();
                        lines.addVertex((float) a.x, (float) a.y, (float) a.z).setColor(r, g, 0.2f, 1f)
                                .setNormal((float) n.x, (float) n.y, (float) n.z).setLineWidth(2f);
                        lines.addVertex((float) z.x, (float) z.y, (float) z.z).setColor(r, g, 0.2f, 1f)
                                .setNormal((float) n.x, (float) n.y, (float) n.z).setLineWidth(2f);
                    }
                }
            MacabreWorldDraw.draw("sever_debug", type, lines, modelView);
        }
    }

    private static void draw(Minecraft mc, Corpse c, Vec3 cam, float partial, Matrix4f modelView) {
        // The sink fraction stays 0 while the corpse is alive; with life 100, age 115 and partial
        // 0.5 it is 15.5 / 30 ≈ 0.52.
        float sink = c.age > c.life ? (c.age - c.life + partial) / SINK : 0f;
        PoseStack pose = new PoseStack();
        try (ByteBufferBuilder bytes = new ByteBufferBuilder(65536)) {
            BufferBuilder buffer = new BufferBuilder(bytes, c.type.primitiveTopology(), c.type.format());
            for (Part part : c.parts) {
                RigidBody b = part.body();
                Vector3d pos = new Vector3d(b.tickX).lerp(b.x, partial);
                Quaterniond rot = new Quaterniond(b.tickQ).slerp(b.q, partial);
                // delta is the rotation the body has gained since its starting orientation q0: the
                // current rotation times the inverse of q0.
                Quaterniond delta = rot.mul(new Quaterniond(b.q0).conjugate(), new Quaterniond());
                // At full sink a body drops by its full height, but never by less than 0.3; half.y
                // 0.4 gives a drop of 0.8.
                pos.y -= sink * Math.max(0.3, b.half.y * 2);
                // Light is sampled 0.2 above the sunk position.
                int light = LightCoordsUtil.getLightCoords(mc.level, BlockPos.containing(pos.x, pos.y + 0.2, pos.z));

                for (DrawnBone drawn : part.bones()) {
                    // The captured bone transform is moved back out of the body's starting
                    // position, turned by delta and placed at the interpolated position relative
                    // to the camera, so the bone follows its body rigidly.
                    Matrix4d m = new Matrix4d().translation(pos.x - cam.x, pos.y - cam.y, pos.z - cam.z)
                            .rotate(delta).translate(-b.x0.x, -b.x0.y, -b.x0.z).mul(drawn.capture());
                    Matrix4f mf = new Matrix4f(m);
                    pose.pushPose();
                    pose.last().pose().set(mf);
                    // The normal matrix is taken from the same transform so that shading matches
                    // the rotated geometry.
                    pose.last().normal().set(new Matrix3f(mf).normal());
                    // Passing root as true draws this bone with only its captured matrix; its own
                    // pose entry is not applied on top.
                    renderBone(pose, drawn.bone(), drawn, true, buffer, light);
                    pose.popPose();
                }
            }
            MacabreWorldDraw.draw("sever_pieces", c.type, buffer, modelView);
        }
    }

    private static void renderBone(PoseStack ps, GeoBone bone, DrawnBone drawn, boolean root, VertexConsumer vc, int light) {
        // A hidden child drops its whole subtree, because the recursion below never reaches it.
        if (!root && drawn.hidden().contains(bone)) return;

        ps.pushPose();
        if (!root) {
            float[] v = drawn.pose().get(bone);
            if (v == null) v = new float[]{0, 0, 0, 0, 0, 0, 1, 1, 1, 0}; // no captured pose: use the rest pose

            // Pivots and positions are stored in pixels; dividing by 16 gives blocks.
            float px = bone.pivotX() / 16f, py = bone.pivotY() / 16f, pz = bone.pivotZ() / 16f;
            // The x position is negated while y and z keep their signs.
            ps.translate(-v[3] / 16f, v[4] / 16f, v[5] / 16f);
            ps.translate(px, py, pz);
            // The base rotation plus the captured rotation is applied about the pivot in Z, Y, X
            // order.
            ps.rotate(new Quaternionf().rotationZYX(
                    bone.baseRotZ() + v[2], bone.baseRotY() + v[1], bone.baseRotX() + v[0]));
            ps.scale(v[6], v[7], v[8]);
            ps.translate(-px, -py, -pz);
        }
        if (bone instanceof CuboidGeoBone cuboid)
            for (GeoCube cube : cuboid.cubes)
                cube.render(ps, vc, light, OverlayTexture.NO_OVERLAY, -1);

        // Children are drawn inside this bone's push and pop, so each one inherits its parent's
        // transform.
        for (GeoBone child : bone.children())
            renderBone(ps, child, drawn, false, vc, light);
        ps.popPose();
    }
}
