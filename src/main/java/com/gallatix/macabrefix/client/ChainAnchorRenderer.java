package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.entity.ChainAnchorEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Renders the chain between a {@link ChainAnchorEntity} and its partner. An anchor pair
 * is drawn only by its lower-id end.
 *
 * Chains held by an entity or attached to a non-anchor partner follow a static sagging
 * curve; anchor-to-anchor chains are simulated as a Verlet rope.
 *
 * Every link is two crossed textured quads, rolled about its own axis by a small stable
 * hashed angle.
 */
public class ChainAnchorRenderer extends EntityRenderer<ChainAnchorEntity, ChainAnchorRenderer.State> {
    /**
     * Point count of the static curve and the minimum node count of a simulated rope.
     */
    private static final int N = 14;
    private static final double W = 0.36; // link half-width
    private static final Identifier CHAIN_TEX =
        Identifier.fromNamespaceAndPath("macabre", "textures/entity/grafted_chain.png");

    /**
     * Simulated ropes keyed by the entity id of the lower-id anchor, the only end that draws a
     * pair. Entries unused for 10 s are dropped by pruneRopes.
     */
    private static final Map<Integer, Rope> ROPES = new HashMap<>();

    public ChainAnchorRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    public static class State extends EntityRenderState {
        final List<Link> links = new ArrayList<>();
    }

    /**
     * One chain link relative to the entity origin: ends a/b, the two perpendicular
     * half-width axes pa/pb (already rolled for this link), packed light, and the V
     * coordinate at the link's far end.
     */
    public record Link(Vec3 a, Vec3 b, Vec3 pa, Vec3 pb, int light, float v1) {}
    @Override
    public State createRenderState() { return new State(); }
    /**
     * Never frustum-culled: the chain can reach well outside the anchor's own bounding box.
     */
    @Override
    public boolean shouldRender(ChainAnchorEntity e, Frustum f, double x, double y, double z, float pt) { return true; }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        submitLinks(state.links, pose, collector);
        super.submit(state, pose, collector, camera);
    }

    /**
     * Submits all links as one cutout geometry batch; each link is drawn as two quads,
     * one per perpendicular axis.
     */
    public static void submitLinks(java.util.List<Link> links, PoseStack pose, SubmitNodeCollector collector) {
        // Nothing to draw, so no geometry batch is submitted.
        if (links.isEmpty()) return;
        collector.submitCustomGeometry(pose, RenderTypes.entityCutoutNoCull(CHAIN_TEX), (last, vc) -> {
            for (Link l : links) {
                quad(vc, last, l.a(), l.b(), l.pa(), l.light(), l.v1());
                quad(vc, last, l.a(), l.b(), l.pb(), l.light(), l.v1());
            }
        });
    }

    @Override
    public void extractRenderState(ChainAnchorEntity entity, State state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // The state object is reused across frames, so the previous frame's links must go first.
        state.links.clear();

        Entity partner = entity.partnerEntity();
        if (partner == null) return; // other end not available: draw nothing
        // An anchor pair is drawn only by its lower-id end.
        if (partner instanceof ChainAnchorEntity && entity.getId() > partner.getId()) return;

        Vec3 originWorld = entity.getPosition(partialTick);
        // A negative holder id means the chain is not held.
        Entity holder = entity.getHolder() >= 0 ? entity.level().getEntity(entity.getHolder()) : null;
        // Entity ends attach at 60% of the entity's height.
        Vec3 aWorld = holder != null
            ? holder.getPosition(partialTick).add(0, holder.getBbHeight() * 0.6, 0)
            : originWorld;
        Vec3 bWorld = partner.getPosition(partialTick);
        // An anchor partner is joined at its position; any other entity at 60% of its height.
        if (!(partner instanceof ChainAnchorEntity)) bWorld = bWorld.add(0, partner.getBbHeight() * 0.6, 0);

        Vec3[] pts;
        boolean mobChain = entity.getHolder() >= 0 || !(partner instanceof ChainAnchorEntity);
        if (mobChain) {
            // Held or attached to a mob: smooth static curve, no simulation.
            pts = staticCatenary(aWorld, bWorld);
        } else {
            // Anchor pair: simulated rope.
            Vec3 initA = aWorld, initB = bWorld;
            // The endpoints here only lay out a new rope; an existing rope keeps its own nodes.
            Rope rope = ROPES.computeIfAbsent(entity.getId(), id -> new Rope(initA, initB));
            rope.update(aWorld, bWorld, entity.level());
            // Pruning runs after update has refreshed this rope's usedAt, so the rope being drawn
            // is never dropped in the same call.
            pruneRopes();
            pts = rope.disp;
        }

        // The entity id seeds the roll angles, so each chain keeps its own stable pattern.
        drawChain(state.links, entity.level(), originWorld, pts, entity.getId(), W);
    }

    /**
     * Splits the polyline into links of twice the half-width, each with a stable hashed
     * roll about its own axis and light sampled at its midpoint.
     */
    public static void drawChain(List<Link> out, Level level, Vec3 originWorld,
                                 Vec3[] pts, long seed, double halfWidth) {
        // Link length is twice the half-width: 0.72 for W.
        double linkLen = 2 * halfWidth;
        double[] cum = new double[pts.length];
        for (int i = 1; i < pts.length; i++) cum[i] = cum[i - 1] + pts[i].distanceTo(pts[i - 1]);
        double total = cum[pts.length - 1];
        // Both ends coincide, so there are no links.
        if (total < 1.0e-4) return;
        Vec3 up = new Vec3(0, 1, 0);
        int link = 0;
        // Stopping 1.0e-4 short of the end avoids a near-zero sliver as the last link.
        for (double d = 0; d < total - 1.0e-4; d += linkLen, link++) {
            double d1 = Math.min(d + linkLen, total);
            Vec3 w0 = sample(pts, cum, d);
            Vec3 w1 = sample(pts, cum, d1);
            Vec3 dir = w1.subtract(w0);
            double len = dir.length();
            // A degenerate link is skipped, but the loop update still advances link, so later
            // links keep their roll angles.
            if (len < 1.0e-6) continue;
            dir = dir.scale(1 / len);
            // Horizontal perpendicular; for a vertical link the cross product with up vanishes and
            // the x axis is used instead.
            Vec3 perpA = dir.cross(up);
            if (perpA.lengthSqr() < 1.0e-6) perpA = new Vec3(1, 0, 0);
            perpA = perpA.normalize().scale(halfWidth);
            // Second axis perpendicular to both the link and perpA, giving the crossed pair.
            Vec3 perpB = dir.cross(perpA.normalize()).normalize().scale(halfWidth);
            // The per-link roll mixes the two perpendiculars by the roll angle.
            double roll = rollFor(seed, link);
            double c = Math.cos(roll), s = Math.sin(roll);
            Vec3 pa = perpA.scale(c).add(perpB.scale(s));
            Vec3 pb = perpB.scale(c).subtract(perpA.scale(s));
            int lit = neighborLight(level, w0.add(w1).scale(0.5));
            // Fraction of a full link; for a 1.0 long chain the second link spans 0.72..1.0 and
            // gets v1 = 0.28 / 0.72 ≈ 0.39.
            float v1 = (float) ((d1 - d) / linkLen);
            // Stored relative to the entity origin, where the pose stack is placed.
            Vec3 s0 = w0.subtract(originWorld);
            Vec3 s1 = w1.subtract(originWorld);
            out.add(new Link(s0, s1, pa, pb, lit, v1));
        }
    }

    private static long lastPrune;
    private static void pruneRopes() {
        long now = System.nanoTime();
        // Scans at most once every 5 s.
        if (now - lastPrune < 5_000_000_000L) return;
        lastPrune = now;
        ROPES.values().removeIf(r -> now - r.usedAt > 10_000_000_000L);
    }

    /** Parabolic sag between the two ends, no physics. */
    private static Vec3[] staticCatenary(Vec3 a, Vec3 b) {
        Vec3[] pts = new Vec3[N];
        Vec3 d = b.subtract(a);
        // Sag is 10% of the span, capped at 0.4: ends 3 apart sag 0.3, ends 10 apart sag 0.4.
        double sag = Math.min(0.4, d.length() * 0.1);
        for (int i = 0; i < N; i++) {
            double t = i / (double) (N - 1);
            Vec3 p = a.add(d.scale(t));
            // 4t(1-t) is 0 at both ends and 1 at the midpoint, so the ends stay exact.
            pts[i] = new Vec3(p.x, p.y - sag * 4 * t * (1 - t), p.z);
        }
        return pts;
    }

    private static Vec3 sample(Vec3[] pts, double[] cum, double d) {
        if (d <= 0) return pts[0];
        int last = pts.length - 1;
        if (d >= cum[last]) return pts[last];
        // Linear scan; cum must be non-decreasing.
        int i = 0;
        while (i < last && cum[i + 1] < d) i++;
        double seg = cum[i + 1] - cum[i];
        // A zero-length segment yields its start point.
        double t = seg < 1.0e-9 ? 0 : (d - cum[i]) / seg;
        return pts[i].add(pts[i + 1].subtract(pts[i]).scale(t));
    }

    /** Stable random roll angle per (chain, link): ±0.01..2.00 degrees. */
    private static double rollFor(long seed, int link) {
        // Pure function of seed and link index, so the angle is the same every frame.
        double h = frac(Math.sin(link * 127.1 + seed * 311.7) * 43758.5453);
        double deg = 0.01 + h * 1.99;
        double sign = frac(Math.sin(link * 269.5 + seed * 183.3) * 43758.5453) < 0.5 ? -1 : 1;
        return Math.toRadians(deg * sign);
    }

    private static double frac(double x) { return x - Math.floor(x); }

    /**
     * Component-wise maximum of block and sky light over the link's own cell and its six
     * neighbours.
     */
    private static int neighborLight(Level level, Vec3 world) {
        BlockPos c = BlockPos.containing(world);
        // A midpoint inside a solid block still takes the light of the open cells around it. Block
        // and sky light are maximised separately, so they may come from different cells.
        int best = LightCoordsUtil.getLightCoords(level, c);
        for (Direction d : Direction.values()) {
            int l = LightCoordsUtil.getLightCoords(level, c.relative(d));
            int bl = Math.max(LightCoordsUtil.block(best), LightCoordsUtil.block(l));
            int sk = Math.max(LightCoordsUtil.sky(best), LightCoordsUtil.sky(l));
            best = LightCoordsUtil.pack(bl, sk);
        }
        return best;
    }

    /**
     * U runs 0..1 across the link from -perp to +perp; V runs 0..v1 from a to b.
     */
    private static void quad(VertexConsumer vc, PoseStack.Pose pose, Vec3 a, Vec3 b, Vec3 perp, int light, float v1) {
        Vec3 n = b.subtract(a).cross(perp).normalize();
        float nx = (float) n.x, ny = (float) n.y, nz = (float) n.z;
        // V runs along the link; a shortened last link gets a shortened V range.
        vertex(vc, pose, a.subtract(perp), 0, 0,  nx, ny, nz, light);
        vertex(vc, pose, b.subtract(perp), 0, v1, nx, ny, nz, light);
        vertex(vc, pose, b.add(perp),      1, v1, nx, ny, nz, light);
        vertex(vc, pose, a.add(perp),      1, 0,  nx, ny, nz, light);
    }

    private static void vertex(VertexConsumer vc, PoseStack.Pose pose, Vec3 p, float u, float v,
                               float nx, float ny, float nz, int light) {
        vc.addVertex(pose.pose(), (float) p.x, (float) p.y, (float) p.z)
            .setColor(255, 255, 255, 255)
            .setUv(u, v)
            .setOverlay(OverlayTexture.NO_OVERLAY)
            .setLight(light)
            .setNormal(pose, nx, ny, nz);
    }

    /**
     * Per-pair Verlet rope stepped at a fixed rate, with block collision. It falls asleep
     * once it stops moving and wakes when an end moves or the terrain it rests on changes.
     */
    private static final class Rope {
        /**
         * Fixed step; update accumulates real time and runs whole steps.
         */
        private static final double DT = 1.0 / 60.0;
        /**
         * Applied per step as a displacement, not an acceleration.
         */
        private static final double GRAVITY = 0.4d / 60.0;
        private static final double DAMPING = 0.986;
        private static final double FRICTION = 0.55;     // contact slide drag on x/z
        /**
         * Rope length is 35% longer than the straight span between the ends.
         */
        private static final double SLACK = 1.35;
        private static final int ITERATIONS = 12;
        /**
         * 60 steps is one second of stillness at DT.
         */
        private static final int STILL_STEPS = 60;
        /**
         * 240 steps is four seconds of small motion; catches a rope that keeps trembling.
         */
        private static final int JITTER_STEPS = 240;
        private static final double STILL_MOVE = 0.0012;
        private static final double JITTER_MOVE = 0.012;
        private static final double STRETCH_OK = 0.03;

        final int n;
        final Vec3[] cur;
        final Vec3[] prev;
        final Vec3[] last;
        final Vec3[] disp;
        final boolean[] touching;
        Vec3 lastA, lastB;
        boolean asleep;
        long lastNanos;
        double acc;
        int stillSteps;
        int jitterSteps;
        int wakeCheck;
        long usedAt;

        Rope(Vec3 a, Vec3 b) {
            // About 2.2 nodes per block plus 2, clamped to 14..40 and fixed for the rope's life:
            // ends 4 apart give 11, raised to 14.
            n = Math.max(N, Math.min(40, (int) Math.round(a.distanceTo(b) * 2.2) + 2));
            cur = new Vec3[n]; prev = new Vec3[n]; last = new Vec3[n]; disp = new Vec3[n];
            touching = new boolean[n];
            for (int i = 0; i < n; i++) {
                double t = i / (double) (n - 1);
                cur[i] = a.add(b.subtract(a).scale(t));
                prev[i] = cur[i]; last[i] = cur[i]; disp[i] = cur[i];
            }
        }

        void update(Vec3 a, Vec3 b, Level level) {
            long now = System.nanoTime();
            usedAt = now;
            // The first update runs one step. Later gaps are capped at 0.1 s, which is 6 steps.
            double elapsed = lastNanos == 0 ? DT : Math.min(0.1, (now - lastNanos) / 1.0e9);
            lastNanos = now;
            boolean endsMoved = lastA == null
                || a.distanceToSqr(lastA) > 1.0e-8 || b.distanceToSqr(lastB) > 1.0e-8;
            lastA = a; lastB = b;

            if (asleep) {
                // Re-validate the terrain only every 10th render; wake if an end moved
                // or the terrain changed.
                if (!endsMoved && (++wakeCheck % 10 != 0 || !terrainChanged(level))) {
                    // Asleep: only the pinned ends follow, interior nodes stay put.
                    cur[0] = a; cur[n - 1] = b;
                    System.arraycopy(cur, 0, disp, 0, n);
                    return;
                }
                asleep = false;
                jitterSteps = 0;
                stillSteps = 0;
                acc = 0; // discard time accumulated while asleep
            }

            acc += elapsed;
            int steps = 0;
            // At most 6 steps per call; stops early once the rope falls asleep.
            while (acc >= DT && steps < 6) {
                System.arraycopy(cur, 0, last, 0, n);
                step(a, b, level);
                acc -= DT;
                steps++;
                if (asleep) break;
            }
            // Backlog left by the step cap is dropped so it cannot build up.
            if (acc > DT) acc = 0;
            // Draws between the state before the last step and the current one by the leftover
            // fraction of a step.
            double alpha = asleep ? 1.0 : acc / DT;
            for (int i = 0; i < n; i++) disp[i] = last[i].lerp(cur[i], alpha);
            // Ends are set exactly because last may hold older end positions.
            disp[0] = a;
            disp[n - 1] = b;
        }

        /** Whether a collision shape's top lies just under the node (within 0.08). */
        private static boolean restingOn(Level level, Vec3 p) {
            BlockPos bp = BlockPos.containing(p.x, p.y - 0.08, p.z);
            VoxelShape s = level.getBlockState(bp).getCollisionShape(level, bp);
            return !s.isEmpty() && p.y - 0.08 <= bp.getY() + s.max(Direction.Axis.Y);
        }

        private void step(Vec3 a, Vec3 b, Level level) {
            double total = a.distanceTo(b);
            // Recomputed each step from the current span: ends 4 apart with 14 nodes give 4 * 1.35
            // / 13 ≈ 0.415.
            double rest = total * SLACK / (n - 1);

            for (int i = 1; i < n - 1; i++) {
                Vec3 vel = cur[i].subtract(prev[i]).scale(DAMPING);
                // A resting node gets no gravity and no vertical velocity, so it does not sink
                // into its support and get pushed out again every step.
                boolean resting = touching[i] && restingOn(level, cur[i]);
                if (touching[i]) {
                    // Slide in x/z; resting rope stays put otherwise (no gravity)
                    vel = new Vec3(vel.x * FRICTION, resting ? 0.0 : vel.y, vel.z * FRICTION);
                }
                prev[i] = cur[i];
                cur[i] = resting ? cur[i].add(vel) : cur[i].add(vel).add(0, -GRAVITY, 0);
            }
            cur[0] = a;
            cur[n - 1] = b;

            // Maximum-length constraints, with collision every third sweep and on the last.
            for (int iter = 0; iter < ITERATIONS; iter++) {
                for (int i = 0; i < n - 1; i++) {
                    Vec3 delta = cur[i + 1].subtract(cur[i]);
                    double d = delta.length();
                    // Only overlong segments are corrected; shorter ones may bunch up freely.
                    if (d <= rest || d < 1.0e-9) continue;
                    Vec3 corr = delta.scale((d - rest) / d);
                    // Ends are pinned, so a segment touching an end moves only its interior node
                    // by the full correction.
                    if (i == 0) cur[1] = cur[1].subtract(corr);
                    else if (i + 1 == n - 1) cur[i] = cur[i].add(corr);
                    else {
                        cur[i] = cur[i].add(corr.scale(0.5));
                        cur[i + 1] = cur[i + 1].subtract(corr.scale(0.5));
                    }
                }
                // With 12 sweeps this is iterations 2, 5, 8 and 11; the explicit last-sweep test
                // keeps the final pass colliding if ITERATIONS changes.
                if (iter % 3 == 2 || iter == ITERATIONS - 1) {
                    for (int i = 1; i < n - 1; i++) touching[i] = collide(level, i);
                }
            }

            // Movement is measured on interior nodes only; the ends are pinned.
            double move = 0;
            double stretch = 0;
            for (int i = 1; i < n - 1; i++) move = Math.max(move, cur[i].distanceTo(last[i]));
            for (int i = 0; i < n - 1; i++) stretch = Math.max(stretch, cur[i + 1].distanceTo(cur[i]) - rest);
            // Counts consecutive steps; any larger motion or stretch resets it.
            stillSteps = (move < STILL_MOVE && stretch < STRETCH_OK) ? stillSteps + 1 : 0;
            jitterSteps = move < JITTER_MOVE ? jitterSteps + 1 : 0;

            if (stillSteps >= STILL_STEPS || jitterSteps >= JITTER_STEPS) {
                asleep = true;
                wakeCheck = 0;
                for (int i = 0; i < n; i++) prev[i] = cur[i]; // drop remaining velocity
            }
        }

        /** Pushes a node out of any collision box it is inside, along the shallowest exit.
         * Returns whether the node touches a block, including a surface just below it. */
        private boolean collide(Level level, int i) {
            Vec3 p = cur[i];
            boolean touch = false;
            BlockPos bp = BlockPos.containing(p);
            VoxelShape shape = level.getBlockState(bp).getCollisionShape(level, bp);
            if (!shape.isEmpty()) {
                for (AABB box : shape.toAabbs()) {
                    AABB w = box.move(bp);
                    // Strict tests: a node exactly on a face is not inside.
                    if (p.x <= w.minX || p.x >= w.maxX || p.y <= w.minY || p.y >= w.maxY
                        || p.z <= w.minZ || p.z >= w.maxZ) continue;
                    double m = 0.02;
                    double up = w.maxY - p.y + m, down = p.y - w.minY + m;
                    double east = w.maxX - p.x + m, west = p.x - w.minX + m;
                    double south = w.maxZ - p.z + m, north = p.z - w.minZ + m;
                    // Exits carry a 0.02 margin. A node 0.3 under the top of a full block and 0.1
                    // from a side has up 0.32 and side 0.12; 0.32 <= 0.37, so it goes out through
                    // the top.
                    double side = Math.min(Math.min(east, west), Math.min(south, north));
                    // Exiting through the top is preferred over a side or the bottom by up to 0.25.
                    if (up <= side + 0.25 && up <= down + 0.25) {
                        p = new Vec3(p.x, w.maxY + m, p.z);
                        // prev is moved along the same axis, so the push adds no Verlet velocity.
                        prev[i] = new Vec3(prev[i].x, p.y, prev[i].z);
                    } else if (down < side) {
                        p = new Vec3(p.x, w.minY - m, p.z);
                        prev[i] = new Vec3(prev[i].x, p.y, prev[i].z);
                    } else if (side == east || side == west) {
                        p = new Vec3(side == east ? w.maxX + m : w.minX - m, p.y, p.z);
                        prev[i] = new Vec3(p.x, prev[i].y, prev[i].z);
                    } else {
                        p = new Vec3(p.x, p.y, side == south ? w.maxZ + m : w.minZ - m);
                        prev[i] = new Vec3(prev[i].x, prev[i].y, p.z);
                    }
                    touch = true;
                }
            }
            cur[i] = p;
            if (touch) return true;
            // Resting on a surface just below the node
            BlockPos below = BlockPos.containing(p.x, p.y - 0.05, p.z);
            // Only reached when no box pushed the node.
            VoxelShape under = level.getBlockState(below).getCollisionShape(level, below);
            if (!under.isEmpty()) {
                double surface = below.getY() + under.max(Direction.Axis.Y);
                return p.y - surface < 0.06;
            }
            return false;
        }

        private static boolean inside(Level level, Vec3 p) {
            BlockPos bp = BlockPos.containing(p);
            for (AABB box : level.getBlockState(bp).getCollisionShape(level, bp).toAabbs()) {
                if (box.move(bp).contains(p)) return true;
            }
            return false;
        }

        /** True when an interior node is now inside a block, or a touching node lost the
         * block below it. Contact alone is not a trigger. */
        private boolean terrainChanged(Level level) {
            // Ends are pinned and never tested.
            for (int i = 1; i < n - 1; i++) {
                if (inside(level, cur[i])) return true;
                if (touching[i]) {
                    BlockPos below = BlockPos.containing(cur[i].x, cur[i].y - 0.05, cur[i].z);
                    if (level.getBlockState(below).getCollisionShape(level, below).isEmpty()) return true;
                }
            }
            return false;
        }
    }
}
