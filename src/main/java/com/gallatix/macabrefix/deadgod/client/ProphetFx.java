/*
 * Handles client-side motion, motes and drawn shapes for effect kinds 21 to 34, and keeps a
 * separate list of screen-space effects. An incoming message first goes through receive. For a few
 * kinds, receive seeds position or velocity; for kind 32 it only queues a Screen. After that, tick
 * advances an effect once per game tick: it moves tracked centres and spawns motes through
 * DgFxClient.sq. Every frame, draw renders shapes through DgFxClient.DRAW, once per pass number,
 * so solid and glowing parts can be split between passes. Moving kinds copy their position into
 * ox/oy/oz before each step so draw can interpolate with the partial tick. tickScreens ages
 * SCREENS, and screen reads the strongest entry of a mode.
 */
package com.gallatix.macabrefix.deadgod.client;

import com.gallatix.macabrefix.MacabrePredatorPrey;
import com.gallatix.macabrefix.deadgod.DgFx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Prophet effect kinds (21 .. 34): message handling, per-tick motes and
 * per-frame shapes for each kind, plus the screen-space effects.
 */
final class ProphetFx {
    /**
     * Holds only static members; the private constructor stops instances from being made.
     */
    private ProphetFx() {}

    // ------------------------------------------------------------ screen fx

    /** A screen-space effect with its own mode, life and strength. */
    static final class Screen {
        /**
         * Selects which screen(mode, pt) query this entry contributes to.
         */
        final int mode;
        /**
         * Lifetime in ticks. tickScreens removes the entry once age exceeds it, so the entry is
         * seen with ages 0 through life.
         */
        final int life;
        /**
         * Multiplier on the envelope. receive substitutes 1 when the message gives zero or less.
         */
        final float strength;
        /**
         * Ticks elapsed. Only tickScreens advances it.
         */
        int age;

        Screen(int mode, int life, float strength) {
            this.mode = mode;
            this.life = life;
            this.strength = strength;
        }

        float k(float pt) {
            // Adds the partial tick to the whole-tick age so the envelope changes every frame
            // rather than in tick steps, then scales the result by strength.
            return DgFxClient.env(age + pt, 6f, life, 12f) * strength;
        }
    }

    /**
     * Shared by every effect: receive appends, tickScreens ages and prunes, and screen reads.
     */
    static final List<Screen> SCREENS = new ArrayList<>();

    // ------------------------------------------------------------ colours

    static int col(DgFxClient.Fx f, int fallback) {
        // A message colour of 0 counts as none sent, so pure black can't be chosen through the
        // message. The callers in tick and draw pass 0x9CFF7A as the fallback.
        return f.m.color() != 0 ? f.m.color() : fallback;
    }

    static int light(int c, float k) {
        // Alpha bits are dropped; only the three colour bytes are read.
        int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
        // Moves each channel toward 255 by fraction k: k = 0 returns c and k = 1 gives white. For
        // 0x9CFF7A and k = 0.6, red 156 becomes 156 + 99 * 0.6 = 215 after truncation, green stays
        // 255, and blue 122 becomes 201. k is expected in 0..1 so each channel stays within its
        // byte.
        return ((int) (r + (255 - r) * k) << 16) | ((int) (g + (255 - g) * k) << 8) | (int) (b + (255 - b) * k);
    }

    static int mix(int a, int b, float k) {
        // Interpolates each channel on its own, from a at k = 0 to b at k = 1. drawHands uses k =
        // 0.45 to blend a fixed colour partway toward the effect colour.
        int r = (int) Mth.lerp(k, (a >> 16) & 0xff, (b >> 16) & 0xff);
        int g = (int) Mth.lerp(k, (a >> 8) & 0xff, (b >> 8) & 0xff);
        int bl = (int) Mth.lerp(k, a & 0xff, b & 0xff);
        return (r << 16) | (g << 8) | bl;
    }

    static int darken(int c, float k) {
        int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
        // Scales each channel by k, so k = 0.5 turns red 156 into 78. A k in 0..1 keeps each
        // channel inside its byte.
        return ((int) (r * k) << 16) | ((int) (g * k) << 8) | (int) (b * k);
    }

    // ------------------------------------------------------------ receive

    static boolean receive(Minecraft mc, DgFxClient.Fx f) {
        DgFx.Msg m = f.m;
        // Only kinds 21, 28, 29 and 32 change anything here. Every other kind falls through to the
        // final true.
        switch (m.kind()) {
            case 21 -> {
                // The follow style starts at the point in b, c, d and sets the previous position
                // as well, so the first frames don't interpolate from a stale position.
                if (m.e2() == 2) { // follow
                    f.x = f.ox = m.b();
                    f.y = f.oy = m.c();
                    f.z = f.oz = m.d();
                }
            }
            case 28 -> {
                // Zero velocity together with age 0 is the condition swarmStep uses to snap the
                // centre to the message point on the first tick.
                f.vx = f.vy = f.vz = 0;
            }
            case 29 -> {
                // Initial velocity in blocks per tick comes from a, b, c. tick then subtracts
                // gravity d from vy on every step.
                f.vx = m.a();
                f.vy = m.b();
                f.vz = m.c();
            }
            case 32 -> {
                // Mode comes from a and life from the message life; strength comes from b, with 1
                // used when b is zero or negative.
                SCREENS.add(new Screen((int) m.a(), m.life(), m.b() <= 0 ? 1f : m.b()));
                return false; // the marker owns no effect
            }
            default -> {
            }
        }
        // Every kind except 32 returns true, including kinds this switch doesn't handle.
        return true;
    }

    /**
     * The beam spans origin -> tip; beam styles share the same two-point flow.
     * Style 2 (follow) connects the caster's live position to the tracked
     * point every frame.
     */
    static Vec3[] beam(ClientLevel level, DgFxClient.Fx f, float t, float pt) {
        DgFx.Msg m = f.m;
        // The origin defaults to the message position.
        Vec3 o = new Vec3(m.x(), m.y(), m.z());
        Entity e = m.e1() >= 0 ? level.getEntity(m.e1()) : null;
        // If e1 names an entity the level still has, the origin moves to 62% of that entity's box
        // height, at the position interpolated by pt.
        if (e != null) o = e.getPosition(pt).add(0, e.getBbHeight() * 0.62, 0);
        // The follow style ends at the tracked point that tick moves. Interpolating between ox and
        // x with pt keeps it smooth between ticks.
        if (m.e2() == 2) return new Vec3[] {o, new Vec3(Mth.lerp(pt, f.ox, f.x), Mth.lerp(pt, f.oy, f.y), Mth.lerp(pt, f.oz, f.z))};
        Vec3 end;
        if (m.e2() == 1) { // aim + range, recomputed against terrain as it sweeps
            // Progress through the life, eased by smooth. tick passes the whole age with pt 0;
            // draw passes age plus partial tick.
            float u = DgFxClient.smooth(t / f.life);
            double yaw = Math.toRadians(Mth.lerp(u, m.a(), m.b()));
            // Yaw in degrees is interpolated from a to b. The direction (-sin, 0, cos) points to
            // +z at yaw 0 and to -x at yaw 90, and is scaled to range c.
            Vec3 to = o.add(new Vec3(-Math.sin(yaw), 0, Math.cos(yaw)).scale(m.c()));
            // Height is looked up with ground at the swept point on every call and raised 0.6, so
            // the tip follows the terrain as it moves.
            end = new Vec3(to.x, DgFxClient.ground(level, to.x, to.z) + 0.6, to.z);
        } else end = new Vec3(m.a(), m.b(), m.c());
        return new Vec3[] {o, end};
    }

    /**
     * Rope tip path: grow out to the end point, hold, then pull back to the
     * origin. Style 2 sweeps around the origin instead.
     */
    static Vec3 chainTip(Vec3 o, DgFxClient.Fx f, float t) {
        DgFx.Msg m = f.m;
        // Clamped so that times past life hold the final shape.
        float u = Mth.clamp(t / f.life, 0f, 1f);
        if (m.e2() == 2) {
            // Style 2 starts at angle b and turns through c degrees over the life.
            double yaw = Math.toRadians(m.b() + m.c() * DgFxClient.smooth(u));
            // The radius reaches a after 12% of the life. For example, at u = 0.06 it is a / 2.
            double r = m.a() * Math.min(1f, u / 0.12f);
            return o.add(-Math.sin(yaw) * r, 0, Math.cos(yaw) * r);
        }
        Vec3 end = new Vec3(m.a(), m.b(), m.c());
        // For life 40, the tip grows until tick 14, stays at the end point until tick 30, and
        // returns over the last 10 ticks. tick fires its chain burst at (int)(life * 0.35), the
        // end of growth.
        if (u < 0.35f) return o.lerp(end, DgFxClient.easeOut(u / 0.35f)); // grow
        if (u < 0.75f) return end; // hold
        return end.lerp(o, DgFxClient.smooth((u - 0.75f) / 0.25f)); // pull back
    }

    /** Ring half-size: shrinks to zero over the effect's life. */
    static double ringHalf(DgFxClient.Fx f, float t) {
        float u = Mth.clamp(t / f.life, 0f, 1f);
        // At half the life the half-size is 0.75 a. draw for kind 22 uses this value for the wall
        // and compares it with a for the centre ring.
        return f.m.a() * (1f - u * u); // sucked inward, accelerating
    }

    /** Wave half-size: grows out from the centre over the effect's life. */
    static double waveHalf(DgFxClient.Fx f, float t) {
        // Eased growth from 0 to a, clamped at the end of the life.
        return f.m.a() * DgFxClient.easeOut(Mth.clamp(t / f.life, 0f, 1f));
    }

    static double fieldHalf(DgFxClient.Fx f, float t) {
        // Grows linearly over c ticks and shrinks over the last 15 ticks; the max with 1 keeps c =
        // 0 from dividing by zero. With a = 6, c = 10 and life 100: t = 5 gives 6 * 0.5 = 3, and t
        // = 95 gives 6 * 5 / 15 = 2.
        return f.m.a() * Mth.clamp(t / Math.max(1, f.m.c()), 0f, 1f) * Mth.clamp((f.life - t) / 15f, 0f, 1f);
    }

    static Vec3 chainOrigin(ClientLevel level, DgFxClient.Fx f, float pt) {
        // Works like the origin in beam but at 55% of the box height. Falls back to the message
        // point when e1 is negative or the entity is absent.
        Entity e = f.m.e1() >= 0 ? level.getEntity(f.m.e1()) : null;
        return e != null ? e.getPosition(pt).add(0, e.getBbHeight() * 0.55, 0)
                : new Vec3(f.m.x(), f.m.y(), f.m.z());
    }

    /** Spike series: count and the tick spike i begins erupting. */
    static int spikeCount(DgFxClient.Fx f) {
        // One spike per 0.9 blocks of length c, with at least one: c = 4.5 gives 5 and c = 0.5
        // gives 1.
        return Math.max(1, (int) (f.m.c() / 0.9));
    }

    static int spikeTick(DgFxClient.Fx f, int s) {
        // Spike s erupts s * d ticks after spawn, truncated; d = 2.5 puts spike 3 at tick 7. With
        // d = 0, every spike erupts on tick 0.
        return (int) (s * f.m.d());
    }

    /** Spikes step outward from the origin along the (a, b) direction. */
    static Vec3 spikePos(ClientLevel level, DgFxClient.Fx f, int s) {
        // Spike s sits (s + 1) * 0.9 times (a, b) from the origin, so the first spike is one step
        // out and the spacing is 0.9 times the length of (a, b).
        double x = f.m.x() + f.m.a() * (s + 1) * 0.9;
        double z = f.m.z() + f.m.b() * (s + 1) * 0.9;
        return new Vec3(x, DgFxClient.ground(level, x, z), z);
    }

    // ------------------------------------------------------------ tick

    static void tick(Minecraft mc, DgFxClient.Fx f) {
        DgFx.Msg m = f.m;
        RandomSource r = f.rnd;
        ClientLevel level = mc.level;
        // Whole-tick age. Each one-shot burst below fires on an exact value of it, so each burst
        // happens once.
        int t = f.age;
        // The same default colour as draw, so motes match the shapes.
        int c = col(f, 0x9CFF7A);
        switch (f.type) {
            case 21 -> { // beam
                // Follow style: the tracked target's id is read from a.
                if (m.e2() == 2) { // track the target lazily
                    Entity tg = level.getEntity((int) m.a());
                    // The old position is stored first so that draw can interpolate between the
                    // last tick and this one.
                    f.ox = f.x;
                    f.oy = f.y;
                    f.oz = f.z;
                    if (tg != null) {
                        // Moves 12% of the remaining gap each tick toward a point 1.2 above the
                        // target's feet. Without a target the point stays where it is.
                        f.x += (tg.getX() - f.x) * 0.12;
                        f.y += (tg.getY() + 1.2 - f.y) * 0.12;
                        f.z += (tg.getZ() - f.z) * 0.12;
                    }
                }
                // pt 0 gives the endpoints for this whole tick.
                Vec3[] b = beam(level, f, t, 0);
                // a shell of motes at the far end plus one somewhere along the beam
                for (int i = 0; i < 4; i++) {
                    // Four motes on a small shell around the far end; the first is lightened.
                    Vec3 v = DgFxClient.cubeShell(r).scale(0.15 + r.nextDouble() * 0.2);
                    DgFxClient.sq(mc, i == 0 ? light(c, 0.6f) : c, 0.9f, 0.15f + r.nextFloat() * 0.2f, 14, 0.02f, 0,
                            b[1].x, b[1].y, b[1].z, v.x, v.y + 0.1, v.z);
                }
                // One more mote at a random fraction along the beam.
                double u = r.nextDouble();
                Vec3 p = b[0].lerp(b[1], u);
                DgFxClient.sq(mc, c, 0.7f, 0.12f, 12, -0.01f, 0, p.x, p.y, p.z, 0, 0.02, 0);
            }
            case 22 -> { // ring
                // Fires once, on the last tick, matching draw, which hides the wall once t passes
                // life - 1.
                if (t == f.life - 1) // final burst at the centre
                    for (int i = 0; i < 50; i++) {
                        Vec3 v = DgFxClient.cubeShell(r).scale(0.3 + r.nextDouble() * 0.3);
                        DgFxClient.sq(mc, i % 3 == 0 ? light(c, 0.5f) : c, 0.95f, 0.2f + r.nextFloat() * 0.3f, 24, 0.04f, 0,
                                m.x(), m.y() + 0.8, m.z(), v.x, v.y + 0.2, v.z);
                    }
            }
            case 23 -> { // ground field
                double rad = fieldHalf(f, t);
                // Below 0.5 the field is still growing or nearly gone, so no motes. drawField
                // stops at 0.3, so a small field can show without motes.
                if (rad < 0.5) break;
                int mode = (int) m.b();
                // Mode 3 spawns 2 points per tick; other modes spawn 4.
                for (int i = 0; i < (mode == 3 ? 2 : 4); i++) {
                    double px = m.x() + (r.nextDouble() * 2 - 1) * rad;
                    double pz = m.z() + (r.nextDouble() * 2 - 1) * rad;
                    double gy = DgFxClient.ground(level, px, pz);
                    switch (mode) {
                        case 0 -> DgFxClient.sq(mc, i % 2 == 0 ? 0x1A0508 : c, 0.8f, 0.25f + r.nextFloat() * 0.3f, 40,
                                -0.015f, 0, px, gy + 0.1, pz, 0, 0.02, 0); // dark smoke, rising
                        case 1 -> { if (i == 0) DgFxClient.sq(mc, light(c, 0.4f), 0.85f, 0.18f, 10, 0.05f, 0,
                                px, gy + 0.1, pz, 0, 0.18, 0); } // bubble rising
                        case 3 -> DgFxClient.sq(mc, i == 0 ? light(c, 0.5f) : 0x2A1408, 0.9f, 0.2f, 20, 0.06f, 0,
                                px, gy + 0.1, pz, 0, 0.25, 0); // grit thrown up
                        case 4 -> DgFxClient.sq(mc, light(c, 0.3f), 0.8f, 0.18f, 30, -0.02f, 0,
                                px, gy + 0.3, pz, 0, 0.03, 0); // mist hanging low
                        // Any mode without a case here, mode 2 included, gets this glow.
                        default -> DgFxClient.sq(mc, c, 0.7f, 0.15f, 16, -0.01f, 1,
                                px, gy + 0.08, pz, 0, 0, 0); // ground glow
                    }
                }
            }
            case 24 -> { // chain
                // pt 0 so the tip matches the whole-tick time.
                Vec3 o = chainOrigin(level, f, 0);
                Vec3 tip = chainTip(o, f, t);
                // Style 2 emits smoke on every tick; the other styles only burst once.
                if (m.e2() == 2) { // style 2: smoke at the rope's end
                    for (int i = 0; i < 3; i++)
                        DgFxClient.sq(mc, i == 0 ? light(c, 0.4f) : darken(c, 0.5f), 0.6f, 0.4f + r.nextFloat() * 0.4f, 50,
                                -0.01f, 0, tip.x, tip.y, tip.z,
                                (r.nextDouble() - 0.5) * 0.05, 0.02, (r.nextDouble() - 0.5) * 0.05);
                } else if (t == (int) (f.life * 0.35f)) { // burst when the tip reaches the end point
                    // (int)(life * 0.35) is the tick at which chainTip stops growing, so the burst
                    // lands where the tip arrives.
                    for (int i = 0; i < 24; i++) {
                        Vec3 v = DgFxClient.cubeShell(r).scale(0.25);
                        DgFxClient.sq(mc, i % 2 == 0 ? c : 0xD9CBA3, 0.95f, 0.2f, 20, 0.05f, 0,
                                tip.x, tip.y, tip.z, v.x, v.y + 0.25, v.z);
                    }
                }
            }
            case 25 -> { // hands
                // The same instant as clapAt in drawHands, truncated. The burst height of 1.6
                // scales with b, as the hands do.
                if (t == (int) (f.life * 0.55f)) // the clap: a dust kick
                    for (int i = 0; i < 40; i++) {
                        Vec3 v = DgFxClient.cubeShell(r).scale(0.35);
                        DgFxClient.sq(mc, i % 2 == 0 ? c : 0xE8DCC8, 0.95f, 0.22f, 22, 0.03f, 0,
                                m.x(), m.y() + 1.6 * (m.b() <= 0 ? 1.0 : m.b()), m.z(), v.x, v.y, v.z);
                    }
            }
            case 27 -> { // pillar
                // Tick 4 is when the pillar drawn by draw reaches the ground.
                if (t == 4) // landing: burst of motes around the base
                    for (int i = 0; i < 60; i++) {
                        double a = r.nextDouble() * 6.2831855f;
                        DgFxClient.sq(mc, i % 3 == 0 ? light(c, 0.6f) : c, 0.95f, 0.25f + r.nextFloat() * 0.25f, 26, 0.03f, 0,
                                m.x(), m.y() + 0.3, m.z(),
                                Math.cos(a) * 0.5, 0.2 + r.nextDouble() * 0.4, Math.sin(a) * 0.5);
                    }
                // Rising motes from tick 5 until 7 ticks before the end, spread across the
                // pillar's width of 2a.
                if (t > 4 && t < f.life - 6) // rising motes inside the pillar
                    DgFxClient.sq(mc, light(c, 0.5f), 0.8f, 0.18f, 20, -0.08f, 0,
                            m.x() + (r.nextDouble() - 0.5) * m.a() * 2, m.y() + 0.2,
                            m.z() + (r.nextDouble() - 0.5) * m.a() * 2,
                            0, 0.15, 0);
            }
            case 28 -> { // swarm
                Entity tg = level.getEntity(m.e1());
                // A missing target leaves the centre where it is.
                swarmStep(f, tg);
                for (int i = 0; i < 2; i++)
                    DgFxClient.sq(mc, c, 0.85f, 0.08f, 12, 0.02f, 0,
                            f.x + (r.nextDouble() - 0.5) * 1.6,
                            f.y + (r.nextDouble() - 0.5) * 1.2,
                            f.z + (r.nextDouble() - 0.5) * 1.6, 0, 0, 0);
            }
            // The previous position is stored before integrating so that draw can interpolate.
            case 29 -> {
                // projectile under gravity; bursts when it hits a block or falls out of the world
                f.ox = f.x;
                f.oy = f.y;
                f.oz = f.z;
                f.x += f.vx;
                f.y += f.vy;
                f.z += f.vz;
                // Gravity d is applied after the move, so the first tick travels at exactly the
                // initial velocity.
                f.vy -= m.d();
                BlockPos bp = BlockPos.containing(f.x, f.y, f.z);
                // The hit test uses the new position: any block with a non-empty collision shape,
                // or any point below the level's minimum y.
                if (!level.getBlockState(bp).getCollisionShape(level, bp).isEmpty() || f.y < level.getMinY()) {
                    // The burst spawns at the last position before the hit, ox/oy/oz, rather than
                    // inside the block.
                    f.dead = true;
                    for (int i = 0; i < 18; i++) {
                        Vec3 v = DgFxClient.cubeShell(r).scale(0.2);
                        DgFxClient.sq(mc, i % 2 == 0 ? c : light(c, 0.5f), 0.95f, 0.18f, 18, 0.05f, 0,
                                f.ox, f.oy, f.oz, v.x, v.y + 0.15, v.z);
                    }
                }
                // A trail mote is still spawned on the tick that kills the effect. Its size grows
                // by 0.001 per unit of e2.
                DgFxClient.sq(mc, c, 0.75f, 0.1f + m.e2() * 0.001f, 14, 0.01f, 0, f.x, f.y, f.z, 0, 0, 0);
            }
            case 30 -> { // spikes
                int k = spikeCount(f);
                for (int s = 0; s < k; s++) {
                    // Each spike bursts only on its own eruption tick from spikeTick.
                    if (t != spikeTick(f, s)) continue;
                    Vec3 p = spikePos(level, f, s);
                    for (int i = 0; i < 6; i++) // kicked-up motes as the spike erupts
                        DgFxClient.sq(mc, i % 2 == 0 ? 0xD9CBA3 : c, 0.9f, 0.18f, 18, 0.06f, 0,
                                p.x, p.y + 0.3, p.z, (r.nextDouble() - 0.5) * 0.3, 0.25 + r.nextDouble() * 0.2,
                                (r.nextDouble() - 0.5) * 0.3);
                }
            }
            case 33 -> { // afterimages
                Entity e = level.getEntity(m.e1());
                if (e == null) break;
                // Each entry holds x, y, z, box height and box width; draw for kind 33 reads
                // indices 3 and 4.
                f.ghosts.add(new float[] {(float) e.getX(), (float) e.getY(), (float) e.getZ(), e.getBbHeight(), e.getBbWidth()});
                // Entries are ordered oldest first, so removing index 0 keeps the newest 8.
                if (f.ghosts.size() > 8) f.ghosts.remove(0); // keep the last 8 positions
                for (int i = 0; i < 4; i++) // motes over the entity's body
                    DgFxClient.sq(mc, i == 0 ? light(c, 0.5f) : c, 0.85f, 0.2f, 14, 0f, 0,
                            e.getX() + (r.nextDouble() - 0.5) * e.getBbWidth(),
                            e.getY() + r.nextDouble() * e.getBbHeight(),
                            e.getZ() + (r.nextDouble() - 0.5) * e.getBbWidth(),
                            0, 0.01, 0);
            }
            default -> {
            }
        }
    }

    /** Homing swarm step: the centre eases toward the live target, its speed
     *  capped at m.a(). */
    static void swarmStep(DgFxClient.Fx f, Entity tg) {
        // Spawn is recognised by age 0 plus zero velocity, which receive sets for kind 28.
        if (f.age == 0 && f.vx == 0 && f.vy == 0 && f.vz == 0) {
            f.x = f.m.x();
            f.y = f.m.y();
            f.z = f.m.z(); // snap to centre on spawn
        }
        f.ox = f.x;
        f.oy = f.y;
        f.oz = f.z;
        // Without a target, o already equals the current position, so the centre neither moves nor
        // interpolates.
        if (tg == null) return;
        Vec3 to = tg.position().add(0, tg.getBbHeight() * 0.6, 0).subtract(f.x, f.y, f.z);
        double d = to.length();
        // The desired velocity points at 60% of the target's height, with length min(a, distance),
        // so one step can't overshoot. Below 0.001 blocks it is zero, which avoids dividing by
        // that length.
        Vec3 want = d < 1e-3 ? Vec3.ZERO : to.scale(Math.min(f.m.a(), d) / d);
        // Velocity closes 25% of the gap each tick. From rest, with a = 0.5 and the target 10
        // blocks away, the first tick moves 0.125 blocks.
        f.vx += (want.x - f.vx) * 0.25;
        f.vy += (want.y - f.vy) * 0.25;
        f.vz += (want.z - f.vz) * 0.25;
        f.x += f.vx;
        f.y += f.vy;
        f.z += f.vz;
    }

    // ------------------------------------------------------------ draw

    static void draw(Minecraft mc, Camera camera, DgFxClient.Fx f, int pass, float pt) {
        DgFx.Msg m = f.m;
        ClientLevel level = mc.level;
        // Age plus partial tick, so time-driven shapes move every frame.
        float t = f.age + pt;
        int life = f.life;
        int c = col(f, 0x9CFF7A);
        switch (f.type) {
            case 21 -> { // beam
                // The beam draws only in pass 1.
                if (pass != 1) return;
                float e = DgFxClient.env(t, 3f, life, 5f);
                Vec3[] b = beam(level, f, t, pt);
                Vec3 axis = b[1].subtract(b[0]);
                double len = axis.length();
                // Width: the follow style uses 0.45 with a caster and 1.4 without. Other styles
                // use d, or 0.6 when d is zero or less.
                double w = m.e2() == 2 ? (m.e1() >= 0 ? 0.45 : 1.4) : (m.d() <= 0 ? 0.6 : m.d());
                // Shorter than 0.1 block draws nothing. This also guards the division by len
                // below.
                if (len < 0.1) return;
                Vec3 ax = axis.scale(1 / len);
                Vec3 side = DgFxClient.perp(ax);
                // nrm is side crossed with ax, normalised, completing the frame that obox is
                // given.
                Vec3 nrm = side.cross(ax).normalize();
                Vec3 mid = b[0].add(axis.scale(0.5));
                DgFxClient.DRAW.obox(mid, side, ax, nrm, w, len / 2, w, c, 0.26f * e); // outer glow
                DgFxClient.DRAW.obox(mid, side, ax, nrm, w * 0.38, len / 2, w * 0.38, light(c, 0.65f), 0.75f * e);
                // bands riding down the beam
                for (double k = (t * 0.6) % 1.6; k < len; k += 1.6) {
                    // Bands are spaced 1.6 apart and offset by (t * 0.6) mod 1.6, so they travel
                    // from origin toward tip at 0.6 blocks per tick. Each band's rotation grows
                    // with time and with its distance along the beam.
                    double rot = t * 0.2 + k;
                    Vec3 r1 = side.scale(Math.cos(rot)).add(nrm.scale(Math.sin(rot)));
                    Vec3 r2 = r1.cross(ax).normalize();
                    DgFxClient.DRAW.frame(b[0].add(ax.scale(k)), r1, r2, w * 1.45, w * 1.45, 0.09, c, 0.45f * e);
                }
                // Two billboards turning in opposite directions at the far end, and one at the
                // origin.
                bill(camera, b[1], w * 2.4, t * 0.15, light(c, 0.5f), 0.8f * e);
                bill(camera, b[1], w * 3.6, -t * 0.1, c, 0.35f * e);
                bill(camera, b[0], w * 1.6, t * 0.2, light(c, 0.5f), 0.6f * e);
            }
            case 22 -> { // ring: a square wall of columns closing in, with one gap
                if (pass != 1) return;
                double half = ringHalf(f, t);
                double cs = 0.5;
                double hgt = m.d() <= 0 ? 1.6 : m.d();
                // Fades in over 4 ticks and drops to 0 once t passes life - 1, the tick on which
                // tick fires the closing burst.
                float e = Math.min(1f, t / 4f) * (t > life - 1 ? 0 : 1);
                // The low two bits of b pick the side with the gap: 0 is the -z side, 1 the +x
                // side, 2 the +z side, 3 the -x side.
                int gapSide = (int) m.b() & 3;
                // The gap centre along that side is kept within 80% of the half-size.
                double gapAt = Mth.clamp(m.c(), -0.8f, 0.8f) * half;
                for (int side = 0; side < 4; side++)
                    for (double u = -half; u <= half; u += cs) {
                        // Skips columns within 1.2 blocks of the gap centre, leaving an opening
                        // about 2.4 blocks wide.
                        if (side == gapSide && Math.abs(u - gapAt) < 1.2) continue; // the opening
                        // Walks the square perimeter in 0.5 steps of u. Side 0 runs along z =
                        // -half, side 1 along x = +half, side 2 along z = +half, side 3 along x =
                        // -half.
                        double px = side == 0 ? u : side == 1 ? half : side == 2 ? -u : -half;
                        double pz = side == 0 ? -half : side == 1 ? u : side == 2 ? half : -u;
                        double x = m.x() + px;
                        double z = m.z() + pz;
                        double gy = DgFxClient.ground(level, x, z);
                        // Flicker between 0.5 and 1.0, with its phase shifted along the wall by u.
                        float flick = 0.75f + 0.25f * Mth.sin(t * 0.5f + (float) u * 2f);
                        // Height is hgt scaled by 0.8 + 0.2 times a hash of the column's index and
                        // side. The hash doesn't depend on time, so heights don't jitter between
                        // frames.
                        DgFxClient.DRAW.box(x - cs * 0.45, gy, z - cs * 0.45, x + cs * 0.45,
                                gy + hgt * (0.8 + 0.2 * DgFxClient.hash((int) (u * 2), side, 7)),
                                z + cs * 0.45, c, 0.32f * e * flick);
                        DgFxClient.DRAW.flat(x, gy + hgt + 0.02, z, cs * 0.45, light(c, 0.6f), 0.7f * e);
                    }
                // The centre ring grows as the wall closes: half = a gives 0.6, and half = a / 2
                // gives 1.35.
                if (half > 1) // a ring widening at the centre as the wall closes
                    DgFxClient.DRAW.frameFlat(m.x(), DgFxClient.ground(level, m.x(), m.z()) + 0.05, m.z(),
                            0.6 + (1 - half / m.a()) * 1.5, 0.12, t * 0.1, light(c, 0.5f), 0.6f * e);
            }
            case 23 -> drawField(level, f, pass, t, c);
            case 24 -> {
                // Style 1 draws in both passes; the other styles draw only in pass 1.
                if (pass != 1 && m.e2() != 1) return;
                drawChain(level, camera, f, pass, t, pt, c);
            }
            case 25 -> {
                if (pass != 1) return;
                drawHands(level, f, t, c);
            }
            case 26 -> {
                if (pass != 1) return;
                drawSigil(level, f, t, pt, c);
            }
            case 27 -> { // pillar
                if (pass != 1) return;
                float e = DgFxClient.env(t, 1f, life, 10f);
                // top is b above the base.
                double top = m.y() + m.b();
                double drop = Math.min(1f, t / 4f); // the pillar descends in 4 ticks
                // bottom falls from top to m.y() over 4 ticks. With b = 10 at t = 2, bottom is 5
                // below top.
                double bottom = top - (top - m.y()) * drop;
                double w = m.a();
                DgFxClient.DRAW.box(m.x() - w, bottom, m.z() - w, m.x() + w, top, m.z() + w, c, 0.25f * e);
                DgFxClient.DRAW.box(m.x() - w * 0.4, bottom, m.z() - w * 0.4,
                        m.x() + w * 0.4, top, m.z() + w * 0.4, light(c, 0.7f), 0.65f * e); // bright core
                // Rings spaced 2.5 apart climb the column at 0.9 blocks per tick.
                for (double k = (t * 0.9) % 2.5; k < top - bottom; k += 2.5)
                    DgFxClient.DRAW.frameFlat(m.x(), bottom + k, m.z(), w * 1.35, 0.12, t * 0.12 + k,
                            light(c, 0.4f), 0.45f * e);
                // After landing, the ring's width is w * (1.5 + (t - 4) * 0.25). Its alpha falls
                // 0.06 per tick from 0.8 and reaches 0 near t = 17.3.
                if (drop >= 1f) // shock ring spreading at the ground
                    DgFxClient.DRAW.frameFlat(m.x(), m.y() + 0.05, m.z(), w * (1.5 + (t - 4) * 0.25), 0.2, 0,
                            c, Math.max(0f, 0.8f - (t - 4) * 0.06f) * e);
            }
            case 28 -> { // swarm
                // Pass 0 draws solid motes; pass 1 adds a glow on every fifth one.
                if (pass != 1 && pass != 0) return;
                Vec3 ctr = new Vec3(Mth.lerp(pt, f.ox, f.x), Mth.lerp(pt, f.oy, f.y), Mth.lerp(pt, f.oz, f.z));
                float e = DgFxClient.env(t, 6f, life, 12f);
                // At least 8 motes, whatever b says.
                int n = Math.max(8, (int) m.b());
                for (int i = 0; i < n; i++) {
                    // Phase, speed and radius all come from hashes of the index, so each mote
                    // keeps its own orbit from frame to frame.
                    double ph = DgFxClient.hash(i, 1, 3) * 6.2831855f;
                    double sp = 0.15 + DgFxClient.hash(i, 2, 3) * 0.25;
                    double rr = 0.4 + DgFxClient.hash(i, 3, 3) * 1.0;
                    double a = ph + t * sp;
                    double b = ph * 1.7 + t * sp * 0.7;
                    Vec3 p = ctr.add(Math.cos(a) * rr, Math.sin(b) * rr * 0.6, Math.sin(a) * rr);
                    // A squared distance of 0.9 is about 0.95 blocks from the camera.
                    if (p.distanceToSqr(camera.position()) < 0.9) continue; // don't strobe in the face
                    double s = 0.035 + DgFxClient.hash(i, 4, 3) * 0.04;
                    if (pass == 0) DgFxClient.DRAW.box(p.x - s, p.y - s, p.z - s, p.x + s, p.y + s, p.z + s, c, 0.95f * e);
                    else if (i % 5 == 0) // glow on every fifth mote
                        DgFxClient.DRAW.box(p.x - s * 0.5, p.y - s * 0.5, p.z - s * 0.5, p.x + s * 0.5,
                                p.y + s * 0.5, p.z + s * 0.5, light(c, 0.6f), 0.5f * e);
                }
            }
            case 29 -> {
                // two passes: solid body, then a glowing inner box
                Vec3 p = new Vec3(Mth.lerp(pt, f.ox, f.x), Mth.lerp(pt, f.oy, f.y), Mth.lerp(pt, f.oz, f.z));
                // Size is e2 hundredths of a block with a minimum of 0.1: e2 = 40 gives 0.4, and
                // e2 = 0 still draws at 0.1.
                double s = Math.max(0.1, m.e2() / 100.0); // size from e2, in hundredths of a block
                int shape = m.e1();
                // Shape 1 is a shard oriented along its velocity; shapes 2 and 3 are variants of
                // the cube in the other branch.
                if (shape == 1) { // elongated along its velocity
                    Vec3 v = new Vec3(f.vx, f.vy, f.vz);
                    // A velocity near zero makes the shard point straight down instead of
                    // normalising a zero vector.
                    if (v.lengthSqr() < 1e-6) v = new Vec3(0, -1, 0);
                    Vec3 ax = v.normalize();
                    Vec3 side = DgFxClient.perp(ax);
                    Vec3 nrm = side.cross(ax).normalize();
                    if (pass == 0) DgFxClient.DRAW.obox(p, side, ax, nrm, s * 0.35, s * 1.4, s * 0.35, darken(c, 0.55f), 0.95f);
                    else DgFxClient.DRAW.obox(p, side, ax, nrm, s * 0.2, s * 1.2, s * 0.2, light(c, 0.5f), 0.7f);
                } else { // a tumbling cube
                    // Tumble angles depend on t only, so projectiles of the same age turn in step.
                    Quaternionf q = new Quaternionf().rotateXYZ(t * 0.23f, t * 0.31f, t * 0.17f);
                    Vec3 ax = DgFxClient.vec(q.transform(new Vector3f(1, 0, 0)));
                    Vec3 ay = DgFxClient.vec(q.transform(new Vector3f(0, 1, 0)));
                    Vec3 az = DgFxClient.vec(q.transform(new Vector3f(0, 0, 1)));
                    // Pass 0 draws the dark body. Pass 1 draws the lighter core, which shape 3
                    // gets at 0.85 alpha instead of 0.45.
                    if (pass == 0) {
                        DgFxClient.DRAW.obox(p, ax, ay, az, s, s, s, darken(c, shape == 2 ? 0.75f : 0.6f), 0.95f);
                        // The second cube is offset half s along ax, with its axes cycled so it
                        // sits turned relative to the first.
                        if (shape == 2) // a second cube jutting out of one face
                            DgFxClient.DRAW.obox(p.add(ax.scale(s * 0.5)), ay, az, ax, s * 0.7, s * 0.7, s * 0.7, c, 0.95f);
                    } else DgFxClient.DRAW.obox(p, ax, ay, az, s * 0.65, s * 0.65, s * 0.65, light(c, 0.5f), shape == 3 ? 0.85f : 0.45f);
                }
            }
            case 30 -> { // spikes
                if (pass != 1 && pass != 0) return;
                int k = spikeCount(f);
                for (int s = 0; s < k; s++) {
                    // st counts ticks since spike s erupted; spikes not yet erupted are skipped.
                    float st = t - spikeTick(f, s);
                    if (st < 0) continue;
                    float rise = Math.min(1f, st / 3f); // 3-tick eruption
                    // Full height until st = 16, gone by st = 22; after that the spike is skipped.
                    float sink = Mth.clamp((22 - st) / 6f, 0f, 1f); // sinks away before fade
                    if (sink <= 0) continue;
                    Vec3 p = spikePos(level, f, s);
                    // Height is 2.2 plus 1.4 times a hash of index and seed, scaled by rise and
                    // sink, so each spike keeps its own height.
                    double hgt = (2.2 + DgFxClient.hash(s, 9, (int) f.m.seed()) * 1.4) * rise * sink;
                    double base = 0.42; // a square column, tapering as it climbs
                    // Four stacked boxes starting 0.4 below the ground point, with half-widths
                    // 0.42, 0.3276, 0.2352 and 0.1428.
                    for (int step = 0; step < 4; step++) {
                        double y0 = p.y - 0.4 + hgt * step / 4;
                        double y1 = p.y - 0.4 + hgt * (step + 1) / 4;
                        double hw = base * (1 - step * 0.22);
                        // Pass 0 draws the stone body; pass 1 outlines only the bottom and top
                        // steps, slightly wider.
                        if (pass == 0) DgFxClient.DRAW.box(p.x - hw, y0, p.z - hw, p.x + hw, y1, p.z + hw, 0xD9CBA3, 0.95f);
                        else if (step == 3 || step == 0) // colour bands: top & bottom rings
                            DgFxClient.DRAW.box(p.x - hw - 0.02, y0, p.z - hw - 0.02, p.x + hw + 0.02, y1, p.z + hw + 0.02, c, 0.3f);
                    }
                }
            }
            case 31 -> { // four walls pushing outward
                if (pass != 1) return;
                double half = waveHalf(f, t);
                // Height defaults to 6 when b is zero or less. The walls start 2 below m.y().
                double hgt = m.b() <= 0 ? 6.0 : m.b();
                double y0 = m.y() - 2;
                // Full strength until 60% of the life, then a linear fade. For life 50 it is full
                // until t = 30 and zero at t = 50.
                float e = Mth.clamp((life - t) / (life * 0.4f), 0f, 1f);
                Vec3 up = new Vec3(0, 1, 0);
                for (int side = 0; side < 4; side++) {
                    Vec3 n = side == 0 ? new Vec3(1, 0, 0) : side == 1 ? new Vec3(-1, 0, 0)
                            : side == 2 ? new Vec3(0, 0, 1) : new Vec3(0, 0, -1);
                    // along is n turned 90 degrees in the horizontal plane, giving each wall its
                    // width direction.
                    Vec3 along = new Vec3(-n.z, 0, n.x);
                    // Each wall sits half away from the centre along its normal, with its middle
                    // hgt / 2 above the base.
                    Vec3 centre = new Vec3(m.x(), y0 + hgt / 2, m.z()).add(n.scale(half));
                    DgFxClient.DRAW.plane(centre, along, up, half, hgt / 2, c, 0.22f * e); // the wall
                    // A bright strip 0.3 tall along the top edge of each wall.
                    DgFxClient.DRAW.plane(centre.add(0, hgt / 2 - 0.15, 0), along, up, half, 0.15, light(c, 0.6f), 0.7f * e);
                    // vertical seams along the wall
                    for (double g = -half + (t * 0.3) % 2.0; g < half; g += 2.0)
                        DgFxClient.DRAW.plane(centre.add(along.scale(g)), along, up, 0.06, hgt / 2, light(c, 0.3f), 0.35f * e);
                }
            }
            case 33 -> { // the wake between recorded afterimage positions
                // A wake needs at least two recorded positions.
                if (pass != 1 || f.ghosts.size() < 2) return;
                float e = DgFxClient.env(t, 1f, life, 8f);
                for (int i = 1; i < f.ghosts.size(); i++) {
                    float[] a = f.ghosts.get(i - 1);
                    float[] b = f.ghosts.get(i);
                    // k = i / size weights newer segments more heavily. With 8 entries, the oldest
                    // segment gets 1/8 and the newest 7/8.
                    float k = (float) i / f.ghosts.size();
                    // Points sit at half of the recorded box height.
                    Vec3 pa = new Vec3(a[0], a[1] + a[3] * 0.5, a[2]);
                    Vec3 pb = new Vec3(b[0], b[1] + b[3] * 0.5, b[2]);
                    Vec3 d = pb.subtract(pa);
                    // Segments under 0.01 block, such as when the entity stood still, are skipped
                    // so there is no zero-length axis.
                    if (d.lengthSqr() < 1e-4) continue;
                    Vec3 ax = d.normalize();
                    Vec3 side = DgFxClient.perp(ax);
                    Vec3 nrm = side.cross(ax).normalize();
                    // A thin bright band whose height follows the entity's recorded height.
                    DgFxClient.DRAW.obox(pa.add(d.scale(0.5)), side, ax, nrm, 0.05, d.length() / 2, b[3] * 0.4,
                            light(c, 0.4f), 0.55f * e * k);
                    // The haze is as wide as 0.6 of the entity's width.
                    DgFxClient.DRAW.obox(pa.add(d.scale(0.5)), side, ax, nrm, b[4] * 0.6, d.length() / 2, b[3] * 0.45,
                            c, 0.15f * e * k); // the wake's volume haze
                }
            }
            case 34 -> { // boxes orbiting an entity
                if (pass != 1) return;
                Entity e = level.getEntity(m.e1());
                // If the entity is gone, nothing is drawn.
                if (e == null) return;
                float env = DgFxClient.env(t, 6f, life, 6f);
                Vec3 ctr = e.getPosition(pt).add(0, e.getBbHeight() * 0.6, 0);
                // At least 4 boxes, whatever b says.
                int n = Math.max(4, (int) m.b());
                // The spin rate rises from 0.08 to 0.33 radians per tick over the life. t is a
                // float, so t / life isn't integer division.
                double spin = t * (0.08 + t / life * 0.25); // accelerating spin
                for (int i = 0; i < n; i++) {
                    double a = spin + i * 6.2831855f / n;
                    // The orbit radius shrinks from a to 0.75 a by the end of the life.
                    double r = m.a() * (1 - 0.25 * t / life); // orbit tightens over time
                    Vec3 p = ctr.add(Math.cos(a) * r, Math.sin(t * 0.1 + i) * 0.5, Math.sin(a) * r);
                    double s = 0.25;
                    DgFxClient.DRAW.box(p.x - s, p.y - s, p.z - s, p.x + s, p.y + s, p.z + s,
                            i % 2 == 0 ? c : light(c, 0.5f), 0.6f * env);
                }
            }
            default -> {
            }
        }
    }

    // ------------------------------------------------------------ shapes

    /** Trail colours by projectile path. */
    private static final Map<String, Integer> TRAILS = Map.ofEntries(
            Map.entry("smite_proj", 0xFF2E44), Map.entry("baal_eye", 0xFF2E44),
            Map.entry("baal_eye_2", 0xFF2E44), Map.entry("baal_attack", 0xFF2E44),
            Map.entry("gomoria_hand_proj", 0xA657FF),
            Map.entry("valamon_eye", 0xFFC23D), Map.entry("valamon_eye_2", 0xFFC23D),
            Map.entry("valamon_guts", 0xE0283C), Map.entry("valamon_grab", 0xFFC23D),
            Map.entry("gargamaw_proj", 0x8FD62A), Map.entry("gut_whip_proj", 0xE07A8A),
            Map.entry("grossbow_proj", 0x8FD62A),
            Map.entry("putrid_proj", 0xC8C02A),
            // morphegor
            Map.entry("morphegor_vomit", 0xF3A9A2), Map.entry("morphegor_bubble", 0xFF6FA0),
            Map.entry("bubble_proj", 0xFF6FA0),
            // hollowman
            Map.entry("hollowman_wave_projectile", 0xFF8A3D));

    /** Spawns trail motes behind known projectiles within 64 blocks. */
    static void trails(Minecraft mc, Entity e) {
        // A null path skips the lookup.
        String path = MacabrePredatorPrey.macabrePath(e);
        Integer c = path == null ? null : TRAILS.get(path);
        // Only entities whose path is a key in TRAILS and that are within 64 blocks of the player,
        // a squared distance of 4096, get motes.
        if (c == null || e.distanceToSqr(mc.player) > 64 * 64) return;
        // Uses the entity's own random source, since these motes belong to no Fx.
        RandomSource r = e.getRandom();
        for (int i = 0; i < 2; i++)
            DgFxClient.sq(mc, i == 0 ? light(c, 0.5f) : c, 0.85f, 0.12f + r.nextFloat() * 0.12f, 12, 0f, 0,
                    e.getX() + (r.nextDouble() - 0.5) * 0.3, e.getY() + e.getBbHeight() * 0.5 + (r.nextDouble() - 0.5) * 0.3,
                    e.getZ() + (r.nextDouble() - 0.5) * 0.3, 0, 0.01, 0);
    }

    /** A camera-facing plane at an absolute point, for in-world billboards. */
    private static void bill(Camera camera, Vec3 at, double half, double rot, int rgb, float a) {
        // Copies the camera's left and up vectors.
        Vector3f l = new Vector3f(camera.leftVector());
        Vector3f u = new Vector3f(camera.upVector());
        Vec3 left = new Vec3(l.x, l.y, l.z);
        Vec3 up = new Vec3(u.x, u.y, u.z);
        // r1 and r2 are left and up turned by rot within the view plane, so the quad faces the
        // camera and spins about the view direction.
        Vec3 r1 = left.scale(Math.cos(rot)).add(up.scale(Math.sin(rot)));
        Vec3 r2 = up.scale(Math.cos(rot)).subtract(left.scale(Math.sin(rot)));
        DgFxClient.DRAW.plane(at, r1, r2, half, half, rgb, a);
    }

    /** Ground field: flat tiles and rims following the terrain, per mode. */
    private static void drawField(ClientLevel level, DgFxClient.Fx f, int pass, float t, int c) {
        DgFx.Msg m = f.m;
        double rad = fieldHalf(f, t);
        // Threshold 0.3 here versus 0.5 in tick, so a small field is drawn even when no motes
        // spawn.
        if (rad < 0.3) return;
        int mode = (int) m.b();
        double cs = 0.5;
        switch (mode) {
            case 2 -> { // a grid whose cells halve in size at each third of the life
                // Each third of the life picks a level, giving cell sizes 4, 2 and 1.
                int level3 = t < f.life / 3f ? 0 : t < f.life * 2 / 3f ? 1 : 2;
                double size = 4.0 / Math.pow(2, level3);
                // since counts ticks from the last size change, and flash fades over 6 ticks after
                // it. For life 90 and t = 35: level 1, size 2, since 5, flash about 0.17.
                double since = t - (level3 == 0 ? 0 : level3 == 1 ? f.life / 3f : f.life * 2 / 3f);
                float flash = (float) Math.max(0, 1.0 - since / 6.0);
                // With i running from -n to n - 1 and centres at (i + 0.5) * size, the cells cover
                // -n * size to n * size on each axis.
                int n = (int) Math.ceil(rad / size);
                for (int i = -n; i < n; i++)
                    for (int j = -n; j < n; j++) {
                        double cx = m.x() + (i + 0.5) * size;
                        double cz = m.z() + (j + 0.5) * size;
                        double gy = DgFxClient.ground(level, cx, cz);
                        if (pass == 0) {
                            // Pass 0 fills alternate cells as a checker. Pass 1 outlines every
                            // cell, brighter while flash is above 0.
                            if (((i + j) & 1) == 0) // a checker of dark tiles
                                DgFxClient.DRAW.flat(cx, gy + 0.03, cz, size * 0.5 - 0.06, darken(c, 0.45f), 0.35f);
                        } else DgFxClient.DRAW.frameFlat(cx, gy + 0.05, cz, size * 0.5 - 0.04, 0.1, 0,
                                flash > 0 ? light(c, 0.6f) : c, 0.5f + 0.5f * flash);
                    }
            }
            case 4 -> { // three outward pings
                if (pass != 1) return;
                double gy = DgFxClient.ground(level, m.x(), m.z()) + 0.06;
                for (int k = 0; k < 3; k++) {
                    // Three pings 15 ticks apart on a 45-tick cycle. Each grows from 1 to 1 + rad
                    // while its alpha falls to 0.
                    float ph = ((t + k * 15) % 45) / 45f;
                    DgFxClient.DRAW.frameFlat(m.x(), gy, m.z(), 1 + ph * rad, 0.22, 0,
                            k == 0 ? light(c, 0.5f) : c, 0.75f * (1 - ph));
                }
                // A fixed outer rim at rad, turning slowly.
                DgFxClient.DRAW.frameFlat(m.x(), gy + 0.01, m.z(), rad, 0.12, t * 0.01, c, 0.4f);
            }
            default -> { // tiled fields: square, ragged round, or cracks
                // A grid of 0.5-block cells reaching 10% past rad.
                int n = (int) Math.ceil(rad * 1.1 / cs);
                // The low 8 bits of the seed times 0.1 give an offset from 0 to 25.5 radians,
                // which shifts both the cracks and the ragged rim.
                double seed = (f.m.seed() & 0xff) * 0.1; // this field's own angle offset
                for (int i = -n; i <= n; i++)
                    for (int j = -n; j <= n; j++) {
                        double x = i * cs, z = j * cs;
                        // Chebyshev distance, which gives the square field.
                        double d = Math.max(Math.abs(x), Math.abs(z));
                        double ang = Math.atan2(z, x);
                        double cx = m.x() + x, cz = m.z() + z;
                        if (mode == 3) { // tiles along wavy crack lines
                            // Mode 3 keeps only cells on a crack line and handles both passes
                            // itself.
                            if (!onCrack(x, z, rad, seed)) continue;
                            double gy = DgFxClient.ground(level, cx, cz);
                            if (pass == 0) DgFxClient.DRAW.flat(cx, gy + 0.03, cz, cs * 0.5, 0x120604, 0.85f);
                            else DgFxClient.DRAW.flat(cx, gy + 0.04, cz, cs * 0.32, light(c, 0.3f),
                                    0.55f + 0.45f * Mth.sin(t * 0.5f + (float) d)); // pulsing seam
                            continue;
                        }
                        double edge = rad * (mode == 1 // mode 1: ragged round rim
                                ? 0.82 + 0.18 * Math.sin(ang * 5 + seed) * Math.sin(ang * 3 - seed) : 1.0);
                        // Mode 1 compares Euclidean distance for a round field; the other modes
                        // use Chebyshev distance for a square one.
                        if ((mode == 1 ? Math.sqrt(x * x + z * z) : d) > edge) continue;
                        double gy = DgFxClient.ground(level, cx, cz);
                        if (mode == 1) { // dark floor + occasional bubbles
                            if (pass == 0) DgFxClient.DRAW.flat(cx, gy + 0.03, cz, cs * 0.5, darken(c, 0.55f), 0.82f);
                            else {
                                // Each cell gets its own phase. A bubble shows only while the sine
                                // is above 0.8, so its alpha peaks at 0.6.
                                float bub = Mth.sin(t * 0.18f + DgFxClient.hash(i, j, 5) * 40f);
                                if (bub > 0.8f) DgFxClient.DRAW.flat(cx, gy + 0.04, cz, cs * 0.3, light(c, 0.5f), (bub - 0.8f) * 3f);
                            }
                        } else { // square floor with flickering hot spots
                            // The time input changes every 3 ticks, so hot spots hop every 3
                            // ticks.
                            float h = DgFxClient.hash(i, j, (int) (t / 3f));
                            // Dark cells where h > 0.5, glowing cells where h > 0.86, and a
                            // lighter glow above 0.95.
                            if (pass == 0) DgFxClient.DRAW.flat(cx, gy + 0.03, cz, cs * 0.5,
                                    h > 0.5 ? 0x14040A : darken(c, 0.3f), 0.7f);
                            else if (h > 0.86f) DgFxClient.DRAW.flat(cx, gy + 0.04, cz, cs * 0.42,
                                    h > 0.95f ? light(c, 0.5f) : c, 0.6f);
                        }
                    }
            }
        }
    }

    /** Whether a point lies on one of seven wavy crack lines radiating from the centre. */
    static boolean onCrack(double x, double z, double rad, double seed) {
        double d = Math.sqrt(x * x + z * z);
        // Excludes points beyond rad and within 0.4 of the centre.
        if (d > rad || d < 0.4) return false;
        double ang = Math.atan2(z, x);
        for (int k = 0; k < 7; k++) { // 7 cracks, each wobbling with distance
            // Crack k starts at k sevenths of a turn plus the seed, and wobbles by up to 0.22
            // radians as distance changes.
            double a = k * 6.2831855f / 7 + seed + Math.sin(d * 0.9 + k * 2.3) * 0.22;
            // The angle difference is wrapped to ±180 degrees, turned back into radians and
            // multiplied by d, giving a rough arc distance from the line. A point 0.1 radians off
            // at d = 3 is 0.3 blocks away, so it is on the crack.
            double diff = Math.abs(Mth.wrapDegrees(Math.toDegrees(ang - a))) * 0.017453292f * d; // arc off-line
            if (diff < 0.45) return true;
        }
        return false;
    }

    /** Chain: a segmented rope; style 2 ends in a spinning cube. */
    private static void drawChain(ClientLevel level, Camera camera, DgFxClient.Fx f, int pass, float t, float pt, int c) {
        DgFx.Msg m = f.m;
        Vec3 o = chainOrigin(level, f, pt);
        Vec3 tip = chainTip(o, f, t);
        Vec3 span = tip.subtract(o);
        double len = span.length();
        // Below 0.2 blocks there is nothing to draw, and this guards the division by len.
        if (len < 0.2) return;
        Vec3 ax = span.scale(1 / len);
        Vec3 side = DgFxClient.perp(ax);
        Vec3 nrm = side.cross(ax).normalize();
        int style = m.e2();
        // At least 6 links; a length of 5.5 gives 10.
        int n = Math.max(6, (int) (len / 0.55)); // links every ~55cm
        double thick = m.d() <= 0 ? 0.3 : m.d();
        float e = DgFxClient.env(t, 2f, f.life, 4f);
        Vec3 prev = o;
        for (int k = 1; k <= n; k++) {
            // The whip amplitude is capped at 1.2 and at 8% of the length, and falls to zero at
            // the tip through (1 - s). Style 2 keeps a fifth of it.
            double s = (double) k / n;
            // slack: whip side to side, damped toward the tip; style 2 also sags
            double wave = Math.sin(s * Math.PI * 2.2 - t * 0.55) * Math.min(1.2, len * 0.08)
                    * (1 - s) * (style == 2 ? 0.2 : 1);
            // Style 2 also sags by sin(s π) * len * 0.12, which is zero at both ends and, for
            // length 5, 0.6 at the middle.
            Vec3 p = o.add(span.scale(s)).add(side.scale(wave)).add(nrm.scale(wave * 0.5))
                    .subtract(0, style == 2 ? Math.sin(s * Math.PI) * len * 0.12 : 0, 0);
            Vec3 seg = p.subtract(prev);
            double sl = seg.length();
            if (sl > 1e-3) {
                Vec3 sa = seg.scale(1 / sl);
                Vec3 ss = DgFxClient.perp(sa);
                Vec3 sn = ss.cross(sa).normalize();
                Vec3 mid = prev.add(seg.scale(0.5));
                // Style 1 thins from 1.3 times thick at the origin to 0.5 times at the tip.
                double th = thick * (style == 1 ? 1.3 - s * 0.8 : 1.0); // style 1 tapers toward the tip
                // A link near the camera is skipped but prev still advances, so the next link
                // starts from the right point.
                if (mid.distanceToSqr(camera.position()) < 1.0) { prev = p; continue; } // both passes skip close links
                // Style 1 draws banded solid boxes in pass 0 and a glow on every third link in
                // pass 1. The other styles alternate between open frames, turned 90 degrees every
                // second frame, and thin stems.
                if (style == 1) { // solid shaft: alternating dark bands
                    if (pass == 0) DgFxClient.DRAW.obox(mid, ss, sa, sn, th, sl * 0.55, th, k % 2 == 0 ? c : darken(c, 0.75f), 0.97f * e);
                    else if (k % 3 == 0) DgFxClient.DRAW.obox(mid, ss, sa, sn, th * 0.5, sl * 0.3, th * 1.05, light(c, 0.4f), 0.25f * e);
                } else if (k % 2 == 0) // chain: a real link every other segment
                    DgFxClient.DRAW.frame(mid, sa, (k % 4 == 0) ? ss : sn, sl * 0.6, th * 1.2, th * 0.35, light(c, 0.35f), 0.85f * e);
                else DgFxClient.DRAW.obox(mid, ss, sa, sn, th * 0.35, sl * 0.5, th * 0.35, c, 0.6f * e); // chain: small link stems
            }
            prev = p;
        }
        // After the loop, prev is the point at s = 1, where wave and sag are both zero, so the
        // cube sits at the tip.
        if (style == 2 && pass == 1) { // spinning cube at the tip
            double s = 0.55;
            Quaternionf q = new Quaternionf().rotateXYZ(t * 0.2f, t * 0.27f, 0);
            Vec3 qx = DgFxClient.vec(q.transform(new Vector3f(1, 0, 0)));
            Vec3 qy = DgFxClient.vec(q.transform(new Vector3f(0, 1, 0)));
            Vec3 qz = DgFxClient.vec(q.transform(new Vector3f(0, 0, 1)));
            DgFxClient.DRAW.obox(prev, qx, qy, qz, s, s, s, c, 0.55f * e);
            DgFxClient.DRAW.obox(prev, qx, qy, qz, s * 0.55, s * 0.55, s * 0.55, light(c, 0.7f), 0.85f * e);
        }
    }

    /** Two hands rise from the ground and clap together. */
    private static void drawHands(ClientLevel level, DgFxClient.Fx f, float t, int c) {
        DgFx.Msg m = f.m;
        double sc = m.b() <= 0 ? 1.0 : m.b();
        // Every cell of the hand pattern is 0.24 blocks at scale 1.
        double cell = 0.24 * sc;
        double yaw = Math.toRadians(m.a());
        // Same yaw convention as beam. The hands face each other along axis and spread across
        // along.
        Vec3 axis = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
        Vec3 along = new Vec3(axis.z, 0, -axis.x);
        Vec3 up = new Vec3(0, 1, 0);
        float clapAt = f.life * 0.55f;
        float rise = Mth.clamp(t / (f.life * 0.3f), 0f, 1f);
        float sink = Mth.clamp((f.life - t) / 10f, 0f, 1f);
        // The clap starts at 55% of the life and closes over 2.5 ticks. tick fires its dust burst
        // at the same truncated time.
        double clap = t < clapAt ? 0 : Math.min(1.0, (t - clapAt) / 2.5); // hands close together
        // The hands start 2.55 sc from the centre and end 0.15 sc away at the clap.
        double gap = 2.4 * sc * (1 - clap) + 0.15 * sc;
        double gy = DgFxClient.ground(level, m.x(), m.z());
        // The hands start 3.4 sc below ground and rise, eased, over the first 30% of the life.
        // Over the last 10 ticks they sink 2.5 sc while their alpha fades through sink.
        double yOff = (DgFxClient.easeOut(rise) - 1f) * 3.4 * sc - (1f - sink) * 2.5 * sc;
        // each 'X' in the hand pattern is one cell; the second hand is mirrored
        String[] hand = DgFxClient.HAND;
        // h = -1 and h = 1 are the two hands, on opposite sides of the centre.
        for (int h = -1; h <= 1; h += 2) {
            Vec3 base = new Vec3(m.x(), gy + yOff, m.z()).add(axis.scale(h * gap));
            for (int row = 0; row < hand.length; row++)
                for (int col = 0; col < hand[row].length(); col++) {
                    if (hand[row].charAt(col) != 'X') continue;
                    // Column 4 is the hand's centre line; the h < 0 hand is mirrored.
                    double cx = (col - 4) * cell * (h < 0 ? -1 : 1);
                    // Row 0 is the top of the pattern, so later rows sit lower.
                    Vec3 p = base.add(along.scale(cx)).add(0, (hand.length - 1 - row) * cell, 0);
                    DgFxClient.DRAW.plane(p, along, up, cell * 0.48, cell * 0.48,
                            row < 2 ? c : mix(0xD8CCB8, c, 0.45f), 0.3f * sink);
                }
        }
        // The shockwave shows only while the hands are closing.
        if (clap > 0 && clap < 1) // the shockwave where they meet
            DgFxClient.DRAW.frameFlat(m.x(), gy + 0.05, m.z(), 0.5 + clap * 3 * sc, 0.2, yaw,
                    light(c, 0.5f), (float) (1 - clap));
    }

    /** Sigil rings on the ground, or (mode 1) a ring descending onto the target. */
    private static void drawSigil(ClientLevel level, DgFxClient.Fx f, float t, float pt, int c) {
        DgFx.Msg m = f.m;
        // A negative e1 means no target.
        Entity tg = m.e1() >= 0 ? level.getEntity(m.e1()) : null;
        float e = DgFxClient.env(t, 5f, f.life, 6f);
        double r = m.a() <= 0 ? 2.0 : m.a();
        // Mode 1 needs a live target; without one nothing is drawn.
        if ((int) m.b() == 1) {
            // mode 1: a ring of thorns descends from above the target, narrowing
            if (tg == null) return;
            double desc = Mth.clamp(t / f.life, 0f, 1f);
            // The ring starts 3.4 above the top of the target (0.2 + 3.2) and lowers to 0.2 above
            // it over the life.
            double y = tg.getPosition(pt).y + tg.getBbHeight() + 0.2 + 3.2 * (1 - desc);
            Vec3 p = tg.getPosition(pt);
            // The radius narrows to 55% of r by the end of the life.
            DgFxClient.DRAW.frameFlat(p.x, y, p.z, r * (1 - desc * 0.45), 0.16, t * 0.15, c, 0.9f * e);
            DgFxClient.DRAW.frameFlat(p.x, y + 0.02, p.z, r * (1 - desc * 0.45) * 0.8, 0.08, -t * 0.2, light(c, 0.6f), 0.7f * e);
            // Twelve short bars spaced evenly around the ring, turning with it.
            int thorns = 12; // bars descending with it
            for (int k = 0; k < thorns; k++) {
                double a = t * 0.15 + k * 6.2831855f / thorns;
                double rr = r * (1 - desc * 0.45);
                double tx = p.x + Math.cos(a) * rr * 0.92, tz = p.z + Math.sin(a) * rr * 0.92;
                DgFxClient.DRAW.box(tx - 0.06, y - 0.25, tz - 0.06, tx + 0.06, y + 0.05, tz + 0.06,
                        light(c, 0.4f), 0.8f * e);
            }
            return;
        }
        Vec3 at = new Vec3(m.x(), m.y(), m.z());
        // For the first c ticks the sigil follows the target and writes its position into f. This
        // carries state from frame to frame inside draw.
        if (tg != null && t < m.c()) {
            at = tg.getPosition(pt); // follow the target for the first m.c() ticks
            f.x = at.x;
            f.y = at.y;
            f.z = at.z;
        } else if (tg != null) at = new Vec3(f.x, f.y, f.z); // then stay where it was last
        double gy = DgFxClient.ground(level, at.x, at.z) + 0.05;
        // The spin multiplier grows from 1 to 3 over the life.
        float urgency = 1f + 2f * Mth.clamp(t / f.life, 0f, 1f); // spin speeds up over the life
        // Three nested rings, the middle one turning the other way.
        DgFxClient.DRAW.frameFlat(at.x, gy, at.z, r, 0.18, t * 0.04 * urgency, c, 0.9f * e);
        DgFxClient.DRAW.frameFlat(at.x, gy + 0.01, at.z, r * 0.72, 0.12, -t * 0.06 * urgency, light(c, 0.5f), 0.8f * e);
        DgFxClient.DRAW.frameFlat(at.x, gy + 0.02, at.z, r * 0.45, 0.1, t * 0.09 * urgency + 0.78, c, 0.8f * e);
        for (int k = 0; k < 4; k++) { // glyph ticks turning with the rings
            // Four glyph ticks at 86% of r, turning with the outer ring.
            double a = t * 0.04 * urgency + k * Math.PI / 2;
            DgFxClient.DRAW.flatRot(at.x + Math.cos(a) * r * 0.86, gy + 0.02, at.z + Math.sin(a) * r * 0.86,
                    0.16, a, light(c, 0.6f), 0.9f * e);
        }
        DgFxClient.DRAW.flatRot(at.x, gy + 0.03, at.z, 0.25 + 0.1 * Mth.sin(t * 0.5f * urgency), t * 0.1,
                light(c, 0.7f), e); // core
    }

    static void tickScreens() {
        for (Screen s : SCREENS) {
            // Every entry ages first, then pruning happens, so a Screen is dropped on the tick its
            // age passes life.
            s.age++;
        }
        SCREENS.removeIf(s -> s.age > s.life);
    }

    /** Strongest active screen effect of the given mode. */
    static float screen(int mode, float pt) {
        float k = 0f;
        for (Screen s : SCREENS) {
            // Returns 0 when no entry of this mode is active.
            if (s.mode == mode) k = Math.max(k, s.k(pt));
        }
        return k;
    }
}
