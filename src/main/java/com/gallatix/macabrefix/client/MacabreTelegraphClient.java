package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.MacabreTelegraph;
import com.gallatix.macabrefix.deadgod.client.DgPipelines;
import com.gallatix.macabrefix.sever.client.PlantSway;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.PrepareRenderBuffersEvent;

import org.slf4j.LoggerFactory;

// Client side of boss telegraphs: draws ground markers, beams and columns
// that warn where a boss attack is about to land.
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreTelegraphClient {

    // fade-in ticks
    private static final int FADE_IN = 4;
    // flash duration after release, in ticks
    private static final int FLASH = 8;
    // markers whose centre is further than this from the camera are not drawn
    private static final double VIEW_RANGE = 160.0;

    /**
     * Live markers in arrival order. They are cleared on a level change, on logout and after a
     * render error, and are removed during rendering once the flash has ended.
     */
    private static final List<Marker> MARKERS = new ArrayList<>();
    // the ground Y cache bucketed per block column
    private static final Map<Long, Float> GROUND = new HashMap<>();
    /**
     * The level the markers and ground cache belong to. A different level on receive or render
     * discards them, because entity ids and positions mean nothing in another level.
     */
    private static ClientLevel markerLevel;
    /**
     * Set by the first render exception. Nothing in this class clears it, so markers stay off for
     * the rest of the session.
     */
    private static boolean broken;

    // Radius from which a marker gets the rippling rim.
    private static final float STRONG_REACH = 4.0F;
    // Inset of each fill tile from the block edges.
    private static final float TILE_INSET = 0.0625F;
    // Rim width on the outer edges of the footprint.
    private static final float BORDER = 0.125F;
    // Height of the sigil above the ground surface.
    private static final float LIFT = 0.02F;
    /**
     * Caps the sigil footprint at 81 by 81 columns (2 * 40 + 1) whatever the radius, which bounds
     * the quads emitted per marker.
     */
    private static final int MAX_HALF = 40;
    private static final int GROUND_REFRESH = 10;

    // One live telegraph, with the game time it was received at.
    private static final class Marker {
        final int boss;
        final int target;
        final int shape;
        final int lead;
        final int lockAt;
        final float radius;
        final float offset;
        final float r;
        final float g;
        final float b;
        final long start;
        // Current centre. Tracking markers follow their target until they lock,
        // then stay at the last centre.
        double x;
        double y;
        double z;
        // Set once the marker stops following its target.
        boolean locked;
        // One-shot guard so the release shakes the nearby plants only once.
        boolean blasted;

        Marker(MacabreTelegraph.MarkMsg m, long start) {
            this.boss = m.boss();
            this.target = m.target();
            this.shape = m.shape();
            // Lead is at least 1, so elapsed / lead never divides by zero.
            this.lead = Math.max(1, m.lead());
            this.lockAt = m.lockAt();
            this.radius = m.radius();
            this.offset = m.offset();
            // Colour is read as 0xRRGGBB, and any higher byte is ignored; for example 0xFF8000
            // gives r 1.0, g about 0.50 and b 0.
            this.r = ((m.color() >> 16) & 0xFF) / 255.0F;
            this.g = ((m.color() >> 8) & 0xFF) / 255.0F;
            this.b = ((m.color() & 0xFF)) / 255.0F;
            this.x = m.x();
            this.y = m.y();
            this.z = m.z();
            this.start = start;
        }
    }

    private MacabreTelegraphClient() {
    }

    // Handles the boss-telegraph packet: resets state on a level change and
    // replaces the boss's still-pending mark.
        public static void receive(MacabreTelegraph.MarkMsg msg) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;
        if (level != markerLevel) {
            MARKERS.clear();
            GROUND.clear();
            markerLevel = level;
        }
        // All elapsed times count from this game tick, not from wall-clock time.
        long now = level.getGameTime();
        // Only countdown marks replace earlier ones. Marks with a lead of 0 or 1 stack alongside
        // whatever is already live.
        if (msg.lead() > 1) {
            // Drop this boss's earlier mark while it is still counting down
            MARKERS.removeIf(m -> m.boss == msg.boss() && m.lead > 1
                    && now - m.start < m.lead);
        }
        MARKERS.add(new Marker(msg, now));
    }

        // when disconnect drop queue and level ref
        @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        MARKERS.clear();
        markerLevel = null;
    }

    // Markers are drawn in the world, in the translucent-blocks stage.
       @SubscribeEvent
    public static void onRenderStage(PrepareRenderBuffersEvent event) {
        if (MARKERS.isEmpty() || broken) return;
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        // A stale level means the markers' entity ids no longer apply, so they are dropped instead
        // of drawn.
        if (level == null || level != markerLevel) {
            MARKERS.clear();
            return;
        }
        float partial = Minecraft.getInstance().getDeltaTracker()
                .getGameTimeDeltaPartialTick(false);
        double time = level.getGameTime() + partial;
        Vec3 cam = event.getLevelRenderState().cameraRenderState.pos;
        long tick = level.getGameTime();
        if (tick - groundStamp >= GROUND_REFRESH || tick < groundStamp) {
            GROUND.clear();
            groundStamp = tick;
        }
        // Room for 4096 position/colour quads
        ByteBufferBuilder bytes = new ByteBufferBuilder(
                DefaultVertexFormat.POSITION_COLOR.getVertexSize() * 4 * 4096);
        // Deferral is switched on only around this frame's drawing; the finally block turns it off
        // even when drawing throws.
        MacabreWorldDraw.deferTo(MacabreWorldDraw.Stage.TRANSLUCENT_BLOCKS);
        try {
            BufferBuilder buffer = MacabreWorldDraw.begin(bytes, DefaultVertexFormat.POSITION_COLOR);
            boolean any = false;
            Iterator<Marker> it = MARKERS.iterator();
            while (it.hasNext()) {
                Marker m = it.next();
                double elapsed = time - m.start;
                Entity boss = level.getEntity(m.boss);
                boolean bossGone = boss == null || !boss.isAlive()
                        || (boss instanceof LivingEntity le && le.isDeadOrDying());
                // Drop a marker once its flash is over, or when the boss is gone before release. A
                // boss that dies after release still gets its flash played out.
                if (elapsed > m.lead + FLASH || (bossGone && elapsed < m.lead)) {
                    it.remove();
                    continue;
                }
                // A marker out of view range stays in the list; it is only counted in DRAWN on
                // frames where it was drawn.
                if (draw(buffer, level, m, boss, elapsed, partial, cam, time)) {
                    any = true;
                    MacabreTelegraph.DRAWN.incrementAndGet();
                }
            }
            // With nothing emitted, the draw call is skipped entirely.
            if (any) {
                MacabreWorldDraw.draw("telegraph", DgPipelines.WORLD_GLOW,
                        buffer, event.getLevelRenderState().cameraRenderState.viewRotationMatrix, null);
            }
        } catch (RuntimeException e) {
            // Rather than failing every frame, the feature turns itself off after one error.
            broken = true;
            MARKERS.clear();
            LoggerFactory.getLogger("macabre")
                    .error("[macabre] boss telegraph markers disabled after a render error",
                            e);
        } finally {
            MacabreWorldDraw.deferTo(null);
            // The native byte buffer is freed every frame, on the error path too.
            bytes.close();
        }
    }

    // Draw one marker, returning false only if its centre is out of view range.
    private static boolean draw(BufferBuilder b, ClientLevel level, Marker m, Entity boss,
                                double elapsed, float partial, Vec3 cam, double time) {
        // The marker's target, if it has one.
        Entity target = m.target >= 0 ? level.getEntity(m.target) : null;
        // Without a boss entity the stored centre stands in for its position. Missing bosses are
        // removed before release, so this only happens during the flash.
        Vec3 bossPos = boss != null
                ? boss.getPosition(partial)
                : new Vec3(m.x, m.y, m.z);
        Vec3 centre = centre(m, bossPos, target, elapsed, partial);
        if (centre.distanceToSqr(cam) > VIEW_RANGE * VIEW_RANGE) {
            return false;
        }
        // Fades in linearly over FADE_IN ticks; for example 2 ticks in gives 0.5.
        float fade = (float) Mth.clamp(elapsed / FADE_IN, 0.0, 1.0);
        Vec3 c = centre.subtract(cam);
        // Camera-relative height of the surface found near the centre's own Y.
        double ground = groundY(level, centre.x, centre.z, centre.y) - cam.y;
        // Release flash: the sigil pops bright, widens and fades out
        if (elapsed >= m.lead) {
            // The attack lands: shake the nearby plants once (not for shape 4).
            if (!m.blasted && m.shape != 4) {
                m.blasted = true;
                // Sway radius is radius + 0.5 and strength is 4 + 0.4 * radius; for example a
                // radius of 5 gives 5.5 and 6.0.
                PlantSway.blast(level,
                        new Vec3(centre.x, ground + cam.y, centre.z),
                        m.radius + 0.5,
                        4.0 + m.radius * 0.4);
            }
            // f runs from 0 to 1 over FLASH ticks. Alpha falls as (1 - f)^2, so halfway through it
            // is 0.25, and the sigil grows to 1.35 times its radius. Progress 1.0 treats the whole
            // footprint as inside the front.
            float f = (float) ((elapsed - m.lead) / FLASH);
            float a = (1.0F - f) * (1.0F - f);
            sigil(b, level, m, c.x, c.z, centre.y, cam, m.radius * (1.0F + 0.35F * f),
                    1.0F, 0.9F * a, 0.28F * a, time, strong(m));
            return true;
        }
        // Countdown progress, from 0 at receipt to 1 at release.
        float p = (float) (elapsed / m.lead);
        // Pulse that quickens as the release nears.
        float urgency = 0.75F + 0.25F * Mth.sin((float) (time * (0.25 + 0.9 * p)));
        // Shape 4 is a self aura: a column around the boss's body.
        if (m.shape == 4) {
            aura(b, m, boss, bossPos.subtract(cam), p, time, fade * urgency);
            // Plus a small circle underfoot
            sigil(b, level, m, c.x, c.z, centre.y, cam, Math.max(1.2F, m.radius),
                    p, 0.55F * fade, 0.1F * fade, time, false);
            return true;
        }
        // Ground circle at the centre
        sigil(b, level, m, c.x, c.z, centre.y, cam, m.radius, p, 0.62F * fade * urgency,
                0.10F * fade, time, strong(m));
        // Beam from the boss to the strike point for every shape but 0
        if (m.shape != 0) {
            // The beam starts at 62% of the boss's height, or 1.5 blocks above the stored point
            // without a boss. It ends 0.4 blocks above the ground at the strike point.
            Vec3 from = bossPos.add(0.0, boss != null ? boss.getBbHeight() * 0.62 : 1.5, 0.0)
                    .subtract(cam);
            Vec3 to = new Vec3(c.x, ground + 0.4, c.z);
            beam(b, m, from, to, p, time, fade);
        }
        // A column around the target for shape 2, or at the strike point for shape 1
         if (m.shape == 2 && target != null) {
            // The column is at least 0.7 wide and reaches 1.4 blocks above the target's height.
            column(b, m, new Vec3(c.x, ground, c.z),
                    Math.max(0.7F, target.getBbWidth() * 0.9F),
                    target.getBbHeight() + 1.4F, p, time, fade);
        } else if (m.shape == 1) {
            // For example a radius of 3 gives width 0.95 and height 6.5. The column stays at 60%
            // alpha until the marker locks.
            column(b, m, new Vec3(c.x, ground, c.z), 0.35F + 0.2F * m.radius,
                    3.5F + m.radius, p, time, fade * (m.locked ? 1.0F : 0.6F));
        }
        return true;
    }

    // Where the marker is centred this frame, updating the stored centre and
    // the lock flag as needed.
    private static Vec3 centre(Marker m, Vec3 bossPos, Entity target, double elapsed,
                               float partial) {
        // Shapes 0 and 4 sit on the boss, 2 follows its target and 3 is offset from the boss. Any
        // other shape, 1 included, tracks its target until it locks.
        switch (m.shape) {
            case 0, 4 -> {
                return bossPos;
            }
            case 2 -> {
                // Follows the target for as long as it exists
                if (target != null) {
                    Vec3 t = target.getPosition(partial);
                    m.x = t.x;
                    m.y = t.y;
                    m.z = t.z;
                }
                return new Vec3(m.x, m.y, m.z);
            }
            case 3 -> {
                // A point offset from the boss towards the target, or towards
                // the stored point when there is no target.
                Vec3 dir = new Vec3(m.x - bossPos.x, 0.0, m.z - bossPos.z);
                if (target != null) {
                    dir = target.getPosition(partial).subtract(bossPos)
                            .multiply(1.0, 0.0, 1.0);
                }
                // A target level with or on the boss leaves no horizontal direction, so +Z is used
                // instead of normalising a zero vector.
                dir = dir.lengthSqr() < 1.0E-4 ? new Vec3(0.0, 0.0, 1.0) : dir.normalize();
                // The point lies offset blocks out horizontally and keeps the boss's Y.
                return bossPos.add(dir.scale(m.offset));
            }
            default -> {
                // Follow the target until lockAt passes or the target is gone,
                // then stay put.
                if (!m.locked && target != null && (m.lockAt < 0 || elapsed < m.lockAt)) {
                    Vec3 t = target.getPosition(partial);
                    m.x = t.x;
                    m.y = t.y;
                    m.z = t.z;
                } else {
                    // The lock is latched, whether the lock time passed or the target was missing,
                    // so a target that reappears is not followed again.
                    m.locked = true;
                }
                return new Vec3(m.x, m.y, m.z);
            }
        }
    }

    // ---- the ground sigil -------------------------------------------------
    private static long groundStamp = Long.MIN_VALUE;

    /**
     * Only radii of 4 or more get the rippling rim.
     */
    private static boolean strong(Marker m) {
        return m.radius >= STRONG_REACH;
    }

    // Emit the sigil: a per-tile fill the danger front wipes over plus a
    // tile-exact rim, both placed on the surface of each block column in the
    // square footprint.
    private static void sigil(BufferBuilder b, ClientLevel level, Marker m,
                              double cx, double cz, double refY, Vec3 cam,
                              float radius, float progress, float rimAlpha,
                              float fillAlpha, double time, boolean strong) {
        double wx = cx + cam.x;
        double wz = cz + cam.z;
        // Half is at least 0.5, so a zero or tiny radius still covers the centre column.
        float half = Math.max(radius, 0.5F);
        // For example a radius of 2.3 gives n = 3, a 7 by 7 scan, and covers() trims it to the
        // footprint.
        int n = Math.min(MAX_HALF, Mth.ceil(half));
        int ox = Mth.floor(wx);
        int oz = Mth.floor(wz);
        for (int dx = -n; dx <= n; dx++) {
            for (int dz = -n; dz <= n; dz++) {
                int bx = ox + dx;
                int bz = oz + dz;
                // The footprint is a square, measured by the larger of the two axis distances, not
                // a circle.
                if (!covers(bx, bz, wx, wz, half)) {
                    continue;
                }
                double ex = bx + 0.5 - wx;
                double ez = bz + 0.5 - wz;
                // f is 0 at the centre and about 1 at the footprint edge, and is compared against
                // progress to place the danger front.
                float f = (float) Math.max(Math.abs(ex), Math.abs(ez)) / half;
                // Each tile sits on its own column's surface, so the sigil follows uneven terrain.
                float y = (float) (groundY(level, bx + 0.5, bz + 0.5, refY) + LIFT - cam.y);
                float x0 = (float) (bx - cam.x);
                float z0 = (float) (bz - cam.z);
                float a = tileAlpha(f, progress, fillAlpha, rimAlpha);
                // Nearly invisible fill tiles are skipped.
                if (a > 0.002F) {
                    quad(b, m, x0 + TILE_INSET, z0 + TILE_INSET,
                            x0 + 1.0F - TILE_INSET, z0 + 1.0F - TILE_INSET, y, a);
                }
                float rim = rimAlpha;
                if (strong) {
                    // Ripples running around the rim.
                    rim *= 0.6F + 0.4F * Mth.sin((float) (Mth.atan2(ez, ex) * half * 0.9 - time * 0.3));
                }
                // The rim sits LIFT / 4 above the fill so the two never share a plane.
                float ry = y + LIFT * 0.25F;
                // Rim strips are drawn only on sides whose neighbour is outside the footprint,
                // giving an outer outline.
                if (!covers(bx, bz - 1, wx, wz, half)) {
                    quad(b, m, x0, z0, x0 + 1.0F, z0 + BORDER, ry, rim);
                }
                if (!covers(bx, bz + 1, wx, wz, half)) {
                    quad(b, m, x0, z0 + 1.0F - BORDER, x0 + 1.0F, z0 + 1.0F, ry, rim);
                }
                if (!covers(bx - 1, bz, wx, wz, half)) {
                    quad(b, m, x0, z0, x0 + BORDER, z0 + 1.0F, ry, rim);
                }
                if (!covers(bx + 1, bz, wx, wz, half)) {
                    quad(b, m, x0 + 1.0F - BORDER, z0, x0 + 1.0F, z0 + 1.0F, ry, rim);
                }
            }
        }
    }

    // Whether a block column's centre lies inside the square footprint.
    private static boolean covers(int bx, int bz, double wx, double wz, float half) {
        return Math.abs(bx + 0.5 - wx) <= half && Math.abs(bz + 0.5 - wz) <= half;
    }

    // One flat quad at height y in the marker colour with alpha a.
    private static void quad(BufferBuilder b, Marker m, float x0, float z0, float x1, float z1, float y, float a) {
        b.addVertex(x0, y, z0).setColor(m.r, m.g, m.b, a);
        b.addVertex(x0, y, z1).setColor(m.r, m.g, m.b, a);
        b.addVertex(x1, y, z1).setColor(m.r, m.g, m.b, a);
        b.addVertex(x1, y, z0).setColor(m.r, m.g, m.b, a);
    }

    // Base fill everywhere, brighter inside the advancing front, a glow at the
    // front itself and a faint glow near the edge; capped at 0.9.
    private static float tileAlpha(float f, float progress, float fillAlpha, float rimAlpha) {
        float a = fillAlpha;
        if (f <= progress) {
            // Inside the front the boost grows from 1.2 to 2.5 times the fill as f nears progress.
            // Progress is floored at 0.05 so small values do not blow up the ratio; for example
            // fill 0.1 at the front gives 0.35.
            a += fillAlpha * (1.2F + 1.3F * f / Math.max(progress, 0.05F));
        }
        // The glow at the front is a bell of width 0.12 and is left out once progress reaches the
        // end.
        if (progress < 0.999F) {
            a += rimAlpha * 0.5F * (float) Math.exp(-Mth.square((f - progress) / 0.12F));
        }
        a += rimAlpha * 0.25F * (float) Math.exp(-Mth.square((1.0F - f) / 0.15F));
        return Math.min(a, 0.9F);
    }

    // The surface height under (x, z): scans from 5 blocks above to 8 below
    // refY for the first fluid or collision surface, else refY. Cached per
    // block column at 4-block Y granularity.
    private static double groundY(ClientLevel level, double x, double z, double refY) {
        int bx = Mth.floor(x);
        int bz = Mth.floor(z);
        int by = Mth.floor(refY);
        // The key uses refY >> 2, so heights within the same 4-block band share an entry. The
        // shift floors negatives too, so -1 maps to -1.
        long key = BlockPos.asLong(bx, by >> 2, bz);
        Float cached = GROUND.get(key);
        if (cached != null) {
            return cached;
        }
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        double found = refY;
        // Top-down over 14 blocks, so the highest surface in the window wins. Fluid is checked
        // before the block, so a water surface beats what lies under or inside it.
        for (int y = by + 5; y >= by - 8; y--) {
            p.set(bx, y, bz);
            FluidState fluid = level.getFluidState(p);
            if (!fluid.isEmpty()) {
                found = y + fluid.getHeight(level, p);
                break;
            }
            BlockState state = level.getBlockState(p);
            // Air and blocks with no collision shape are passed through.
            if (!state.isAir()) {
                VoxelShape shape = state.getCollisionShape(level, p);
                if (!shape.isEmpty()) {
                    found = y + shape.max(Direction.Axis.Y);
                    break;
                }
            }
        }
        // A miss is cached too, as refY.
        GROUND.put(key, (float) found);
        return found;
    }

    // ---- the channel beam --------------------------------------------------
    // Three soft ribbons around the ray from the boss to the strike point,
    // with a pulse running along them.
    private static void beam(BufferBuilder b, Marker m, Vec3 from, Vec3 to,
                             float p, double time, float fade) {
        Vec3 axis = to.subtract(from);
        double len = axis.length();
        // Beams shorter than 0.5 are skipped, which also avoids scaling by a near-zero length.
        if (len < 0.5) {
            return;
        }
        Vec3 dir = axis.scale(1.0 / len);
        // Near-vertical beams use X as the reference, so the cross product does not collapse
        // towards zero.
        Vec3 ref = Math.abs(dir.y) > 0.95 ? new Vec3(1.0, 0.0, 0.0) : new Vec3(0.0, 1.0, 0.0);
        Vec3 p1 = dir.cross(ref).normalize();
        Vec3 p2 = dir.cross(p1).normalize();
        // About 1.5 segments per block, clamped to 6..48; for example a 10-block beam gets 15.
        int steps = Mth.clamp((int) (len * 1.5), 6, 48);
        // Pulse position along the beam, from 0 to 1, cycling faster as p rises.
        double pulse = (time * (0.035 + 0.05 * p)) % 1.0;
        for (int k = 0; k < 3; k++) {
            // Three ribbons 60 degrees apart; each spans both sides of the ray, so together they
            // form six evenly spaced fins.
            double ang = k * Math.PI / 3.0;
            Vec3 sideUnit = p1.scale(Math.cos(ang)).add(p2.scale(Math.sin(ang)));
            for (int s = 0; s < steps; s++) {
                float s0 = (float) s / steps;
                float s1 = (float) (s + 1) / steps;
                // Narrows from the boss towards the strike point.
                float w0 = Mth.lerp(s0, 0.55F, 0.22F);
                float w1 = Mth.lerp(s1, 0.55F, 0.22F);
                float a0 = beamAlpha(s0, p, pulse) * fade;
                float a1 = beamAlpha(s1, p, pulse) * fade;
                Vec3 q0 = from.add(axis.scale(s0));
                Vec3 q1 = from.add(axis.scale(s1));
                softPlane(b, m, q0, a0, q1, a1, sideUnit.scale(w0 * 0.5), sideUnit.scale(w1 * 0.5));
            }
        }
    }

    /**
     * The base alpha rises from 0.10 to 0.32 with p, a pulse travels along the beam, and both ends
     * fade out over the first 8% and the last 5% of the length.
     */
    private static float beamAlpha(float s, float p, double pulse) {
        float base = 0.10F + 0.22F * p;
        float travel = 0.45F * (float) Math.exp(-Mth.square((s - pulse) / 0.07));
        float ends = Mth.clamp(s / 0.08F, 0.0F, 1.0F) * Mth.clamp((1.0F - s) / 0.05F, 0.0F, 1.0F);
        return (base + travel) * ends;
    }

    // ---- column and aura standing meshes ----------------------------------
    // A ring of translucent quads that fades with height, with a band
    // climbing up it.
    private static void column(BufferBuilder b, Marker m, Vec3 base, float width,
                               float height, float p, double time, float fade) {
        // 14 segments around the ring and 6 bands up it.
        int segs = 14;
        // The band climbs faster as the release nears.
        double band = (time * (0.04 + 0.08 * p)) % 1.0;
        for (int j = 0; j < segs; j++) {
            // 6.2831855 is 2π as a float.
            float t0 = 6.2831855F * j / segs;
            float t1 = 6.2831855F * (j + 1) / segs;
            for (int h = 0; h < 6; h++) {
                float v0 = h / 6.0F;
                float v1 = (h + 1) / 6.0F;
                float a0 = columnAlpha(v0, p, band) * fade;
                float a1 = columnAlpha(v1, p, band) * fade;
                vertex(b, m, base.x + Mth.cos(t0) * width, base.y + v0 * height, base.z + Mth.sin(t0) * width, a0);
                vertex(b, m, base.x + Mth.cos(t1) * width, base.y + v0 * height, base.z + Mth.sin(t1) * width, a0);
                vertex(b, m, base.x + Mth.cos(t1) * width, base.y + v1 * height, base.z + Mth.sin(t1) * width, a1);
                vertex(b, m, base.x + Mth.cos(t0) * width, base.y + v1 * height, base.z + Mth.sin(t0) * width, a1);
            }
        }
    }

    // Brightest at the ground, thinning upward, with a faint secondary band
    // sweeping up.
    private static float columnAlpha(float v, float p, double band) {
        // At ground level the body alpha runs from 0.12 to 0.32 as p goes from 0 to 1, falling
        // quadratically to 0 at the top.
        float body = (0.12F + 0.2F * p) * (1.0F - v) * (1.0F - v);
        float climb = 0.3F * (float) Math.exp(-Mth.square((v - band) / 0.08)) * (1.0F - v);
        return body + climb;
    }

    // The self aura: a column sized to the boss's whole body.
    private static void aura(BufferBuilder b, Marker m, Entity boss, Vec3 base,
                             float p, double time, float fade) {
        // With no boss entity there is no body to size the aura to.
        if (boss == null) {
            return;
        }
        // Progress is remapped to 0.4 + 0.6p so the aura is already visible at the start, and it
        // is drawn 1.3 times brighter.
        float width = boss.getBbWidth() * 0.7F + 0.4F;
        float height = boss.getBbHeight() + 0.8F;
        column(b, m, base, width, height, 0.4F + 0.6F * p, time, fade * 1.3F);
    }

    // ---- vertex helpers ----------------------------------------------------
    // A ribbon between two points, at full alpha along the centre line and
    // fading to zero at the side edges (startSide/endSide are the half-width vectors).
    private static void softPlane(BufferBuilder b, Marker m, Vec3 start, float startAlpha,
                                  Vec3 end, float endAlpha, Vec3 startSide, Vec3 endSide) {
        // Eight vertices form two quads sharing the centre line, each fading to zero at its outer
        // edge.
        vertex(b, m, start.subtract(startSide), 0.0F);
        vertex(b, m, start, startAlpha);
        vertex(b, m, end, endAlpha);
        vertex(b, m, end.subtract(endSide), 0.0F);
        vertex(b, m, start, startAlpha);
        vertex(b, m, start.add(startSide), 0.0F);
        vertex(b, m, end.add(endSide), 0.0F);
        vertex(b, m, end, endAlpha);
    }

    private static void vertex(BufferBuilder b, Marker m, Vec3 v, float a) {
        vertex(b, m, v.x, v.y, v.z, a);
    }

    private static void vertex(BufferBuilder b, Marker m, double x, double y, double z, float a) {
        b.addVertex((float) x, (float) y, (float) z).setColor(m.r, m.g, m.b, a);
    }
}
