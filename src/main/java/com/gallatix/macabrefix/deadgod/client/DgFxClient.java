/*
 * Runs the client side of the boss effects. Server messages arrive in receive, which either spawns
 * one-off particles, starts the cutscene held in cut, or stores an Fx in the shared FX list,
 * capped at 384 entries. Each client tick, onTick updates the eclipse state from the nearest
 * DeadGodEntity, lets tickFx emit particles and simulate each effect, and drops flagged or expired
 * effects; it clears everything when the level changes. Rendering reads the same list: renderWorld
 * draws every effect twice through DRAW, a dark pass and then a glow pass, and renderSky tints the
 * sky, then draws the eclipse from the interpolated vis and prog values and the sigils. Viewport,
 * input and GUI handlers read cut, the list and ProphetFx screen values to steer the camera, block
 * input and paint overlays. Three broken flags switch off ticking, world drawing or sky drawing
 * after a RuntimeException.
 */
package com.gallatix.macabrefix.deadgod.client;

import com.gallatix.macabrefix.client.MacabreWorldDraw;
import com.gallatix.macabrefix.deadgod.DgFx;
import com.gallatix.macabrefix.deadgod.DgSquare;
import com.gallatix.macabrefix.entity.DeadGodEntity;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.ClientInput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.PrepareRenderBuffersEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.joml.Matrix4fc;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.slf4j.LoggerFactory;

/**
 * Client side of the Dead God's effects: particles, world-space quads, the eclipse
 * sky, and the camera and screen overlays.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class DgFxClient {

    /**
     * Complement of the current tick's eclipse presence, clamped to 0 to 1. For example, vis 0.3
     * gives 0.7, and any vis of 1 or more gives 0. It reads vis directly, not the value
     * interpolated with visO.
     */
    public static float sunFade() {
        return 1f - Mth.clamp(vis, 0f, 1f);
    }

    /**
     * Holds only static state and event handlers, so it is never instantiated.
     */
    private DgFxClient() {}

    /**
     * Pass selectors handed to drawFx and ProphetFx.draw. renderWorld runs every effect with DARK
     * first and then with GLOW, each into its own batch and pipeline, and each branch of drawFx
     * decides which pass it draws in.
     */
    static final int DARK = 0;
    static final int GLOW = 1;

    /**
     * Cutscene length in ticks. onTick releases cut once its age passes this value, and onGuiPost
     * eases the letterbox bars out over the 16 ticks before it.
     */
    private static final int CUT_RELEASE = 292;
    /**
     * Height above the anchor block's bottom centre at which eclipseBasis places the eclipse.
     * onFrame also uses it, above the message position, as the cutscene's first aim point.
     */
    private static final double ECLIPSE_UP = 86.0;
    /**
     * Half-size of the sun texture quads per unit of basis scale. sunTexture multiplies it by the
     * distance scale k and the grow factor g.
     */
    private static final double ECLIPSE_HALF = 28.0;
    /**
     * Scale of the swords falling from the sky. drawSword(tip, ax, a) passes it as k, skySword
     * uses it to push the end point past the target, and tickFx uses it to spread sparks along the
     * blade.
     */
    private static final double SWORD = 1.8;
    private static final Identifier SUN_TEX =
            Identifier.fromNamespaceAndPath("macabre", "textures/sunmacabre.png");
    private static final Identifier ECLIPSE_TEX =
            Identifier.fromNamespaceAndPath("macabre", "textures/environment/dg_eclipse.png");
    /** The reaching hand drawn by the field ghosts. */
    static final String[] HAND = {
            "...X.....",
            ".X.X.X...",
            ".X.X.X.X.",
            ".X.X.X.X.",
            ".X.X.X.X.",
            ".XXXXXXX.",
            ".XXXXXXX.",
            ".XXXXXXXX",
            ".XXXXXXXX",
            "..XXXXXX.",
            "..XXXXX..",
            "..XXXXX..",
            "..XXXXX.."};
    /** The ghost face drawn by the field ghosts. */
    private static final String[] FACE = {
            "..XXXXX..",
            ".XXXXXXX.",
            "XXXXXXXXX",
            "XX..X..XX",
            "XX..X..XX",
            "XXXXXXXXX",
            "XXXX.XXXX",
            "XXX...XXX",
            "XX.XXX.XX",
            ".XXXXXXX.",
            "..XXXXX.."};

    /** One live effect on the client. */
    static final class Fx {
        /**
         * The message this effect was built from. tickFx and drawFx read its fields every tick and
         * every frame, so they stay fixed for the effect's whole life.
         */
        final DgFx.Msg m;
        /**
         * Copied from the message kind. It selects the branch in tickFx and drawFx, and it is what
         * lenses, skyDark and the viewport handlers filter on.
         */
        final int type;
        final int life;
        /**
         * Seeded from the message seed. Particle placement in receive, burst and tickFx, and the
         * ghost spawner, all draw from it. The draw code uses hash instead and does not touch it.
         */
        final RandomSource rnd;
        /**
         * Ticks since creation. onTick raises it after tickFx, and the effect is removed once it
         * exceeds life, so tickFx sees ages 0 through life. drawFx adds the partial tick to it.
         */
        int age;
        /**
         * Set by tickFx when a kind 14 cube hits terrain, or by receive when a kind 19 message
         * ends chains. onTick removes flagged effects after its tick loop.
         */
        boolean dead;
        double x, y, z;   // integrated position (falling cubes)
        /**
         * Position before the last integration step. drawFx lerps from it to x, y, z by the
         * partial tick, so the falling cube moves smoothly between ticks.
         */
        double ox, oy, oz;
        /**
         * Per-tick velocity, used only by kind 14. receive sets it from the message, and tickFx
         * lowers vy by m.d() each tick.
         */
        double vx, vy, vz;
        /**
         * Only kind 10 fills this list. tickFx spawns, ages and culls the entries, and drawField
         * renders them.
         */
        final List<float[]> ghosts = new ArrayList<>(); // {kind, x, z, age, life, ground, phase}

        /**
         * The current and previous positions both start at the message position, so the first
         * frame's interpolation has no jump.
         */
        Fx(DgFx.Msg m) {
            this.m = m;
            this.type = m.kind();
            this.life = m.life();
            this.rnd = RandomSource.create(m.seed());
            this.x = this.ox = m.x();
            this.y = this.oy = m.y();
            this.z = this.oz = m.z();
        }
    }

    /**
     * Live effects shared by the tick, draw and viewport code. receive stops adding at 384
     * entries, and onTick clears the list when the level changes or after a tick error.
     */
    private static final List<Fx> FX = new ArrayList<>();

    /** World-space quad batch for the effect pipelines. */
    static final DrawBatch DRAW = new DrawBatch();

    // cutscene camera: start angles and the angles last produced for this frame
    private static Fx cut;
    /**
     * Player yaw and pitch captured when the cutscene starts. onFrame eases from these toward the
     * aimed view over the first 26 ticks.
     */
    private static float cutYaw0, cutPitch0;
    /**
     * Angles that onFrame wrote for the current frame. onCameraAngles reapplies them, so the
     * rendered camera matches the rotation forced onto the player.
     */
    private static float cutYaw, cutPitch;

    // eclipse: anchor plus presence and progress, interpolated over a tick
    private static BlockPos eclipseAnchor;
    /**
     * vis is the eclipse's presence and prog its progress, each paired with the previous tick's
     * value, so the sky, fog and GUI code can lerp them by the partial tick.
     */
    private static float vis, visO;
    private static float prog, progO;
    /**
     * Level seen on the previous tick. It is compared by reference to detect a world change or
     * leaving the world.
     */
    private static ClientLevel seen;

    /**
     * Each flag is set once, after a RuntimeException in world drawing, sky drawing or ticking.
     * Nothing in this class clears them, so that part stays off afterwards.
     */
    private static boolean worldBroken;
    private static boolean skyBroken;
    private static boolean tickBroken;

    /**
     * Offset of the sun body from the texture centre, in the basis's scaled units. bodyCentre uses
     * it so the moon covers the body rather than the quad centre.
     */
    private static final double BODY_X = 0.53;
    private static final double BODY_Y = 0.12;
    /**
     * Half-size of the moon square in basis units. corona skips cells inside this Chebyshev
     * radius, and totality places its rim beads and limb just outside it, at 8.9.
     */
    private static final double MOON_HALF = 8.4;

    // ------------------------------------------------------------------ ingest

    public static void receive(DgFx.Msg m) {
        // Messages that arrive without a level or player are dropped, so nothing spawns while a
        // world is loading or after leaving it.
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;

        // Every message becomes an Fx first, because the particle branches and the ProphetFx
        // hand-off use its seeded random.
        Fx f = new Fx(m);
        switch (m.kind()) {
            // Kind 14 takes its starting velocity from the message. tickFx integrates it from the
            // next tick on.
            case 14 -> { f.vx = m.a(); f.vy = m.b(); f.vz = m.c(); }
            // Kind 16 spawns its particles now and is still stored, because drawFx draws its
            // expanding boxes or frame.
            case 16 -> burst(mc, f);
            case 17 -> {
                // A cutscene starts only for players within 96 blocks of the message position,
                // compared squared against 9216. It replaces any running cutscene and is kept in
                // cut, not in FX.
                if (mc.player.distanceToSqr(m.x(), m.y(), m.z()) < 96 * 96) {
                    cut = f;
                    cutYaw0 = mc.player.getYRot();
                    cutPitch0 = mc.player.getXRot();
                }
                return;
            }
            case 19 -> {
                // Kind 19 ends every live kind 11 chain whose e2 matches this message's e2. It
                // then bursts 40 particles at height 1.1, and the message itself is not stored.
                for (Fx o : FX) if (o.type == 11 && o.m.e2() == m.e2()) o.dead = true;
                for (int i = 0; i < 40; i++) {
                    Vec3 d = cubeShell(f.rnd).scale(0.25 + f.rnd.nextDouble() * 0.2);
                    sq(mc, i % 3 == 0 ? 0xE8FFE0 : 0x9CFF7A, 0.95f, 0.18f + f.rnd.nextFloat() * 0.2f, 22, 0.03f, 0,
                            m.x(), m.y() + 1.1, m.z(), d.x, d.y + 0.15, d.z);
                }
                return;
            }
            case 20 -> {
                // Kind 20 spawns a 48-particle burst, then continues to the storage step below,
                // where drawFx later draws its pillar and frame.
                for (int i = 0; i < 48; i++) {
                    Vec3 d = cubeShell(f.rnd).scale(0.3);
                    sq(mc, i % 2 == 0 ? 0xE8FFE0 : 0x5DFF3A, 0.95f, 0.22f, 20, 0f, 0,
                            m.x(), m.y() + 0.6, m.z(), d.x, d.y, d.z);
                }
            }
            default -> {}
        }
        // Kinds from 21 up go to ProphetFx.receive first. A false result drops the effect before
        // it is stored.
        if (m.kind() >= 21) {
            if (!ProphetFx.receive(mc, f)) return;
        }
        // Effects beyond 384 are dropped silently, though any particles already spawned above
        // remain.
        if (FX.size() < 384) FX.add(f);
    }

    /**
     * Picks the size from (int) m.a(). A value of 0 gives 64 particles, 1 gives 56 plus an
     * 18-piece ground ring, and any other value gives 420 plus 60 smoke puffs. A colour of 0
     * selects the built-in palette; otherwise the palette comes from that colour through
     * ProphetFx.light and darken.
     */
    private static void burst(Minecraft mc, Fx f) {
        DgFx.Msg m = f.m;
        RandomSource r = f.rnd;
        int ext = (int) m.a();
        if (ext == 0) {
            int tint = m.color();
            for (int i = 0; i < 64; i++) {
                Vec3 d = cubeShell(r).scale(0.3 + r.nextDouble() * 0.15);
                sq(mc, tint == 0 ? (i % 3 == 0 ? 0xE8FFE0 : 0x9CFF7A)
                        : (i % 3 == 0 ? ProphetFx.light(tint, 0.6f) : tint), 0.9f, 0.25f, 20, 0f, 0,
                        m.x(), m.y(), m.z(), d.x, d.y, d.z);
            }
        } else if (ext == 1) {
            for (int i = 0; i < 56; i++) {
                Vec3 d = cubeShell(r).scale(0.35 + r.nextDouble() * 0.2);
                int tint = m.color();
                sq(mc, tint == 0 ? (i % 3 == 0 ? 0x2C3A22 : 0x4E8F2A) : (i % 3 == 0 ? ProphetFx.darken(tint, 0.5f) : tint), 0.95f,
                        0.2f + r.nextFloat() * 0.25f, 26 + r.nextInt(10), 0.05f, 0,
                        m.x(), m.y() + 0.4, m.z(), d.x, d.y + 0.25, d.z);
            }
            // The ring's 18 pieces are spaced 20 degrees apart. Each moves outward at 0.32 per
            // tick and is passed mode 1, as the other ground-level particles are.
            for (int i = 0; i < 18; i++) { // flat ring on the ground
                double a = i * Mth.TWO_PI / 18.0f;
                sq(mc, m.color() != 0 ? m.color() : 0x4E8F2A, 0.85f, 0.45f, 18, 0f, 1,
                        m.x(), m.y() + 0.08, m.z(), Math.cos(a) * 0.32, 0.0, Math.sin(a) * 0.32);
            }
        } else {
            for (int i = 0; i < 420; i++) {
                Vec3 d = cubeShell(r).scale(0.6 + r.nextDouble() * 1.0);
                int tint = m.color();
                // The switch on i % 5 spreads the colours. Two of every five particles get the
                // main colour, one each gets the lighter and darker form, and one gets the dark
                // shade.
                int c = tint == 0 ? switch (i % 5) {
                    case 0 -> 0xE8FFE0;
                    case 1, 2 -> 0x5DFF3A;
                    case 3 -> 0x9CFF7A;
                    default -> 0x0D0F0B;
                } : switch (i % 5) {
                    case 0 -> ProphetFx.light(tint, 0.6f);
                    case 1, 2 -> tint;
                    case 3 -> ProphetFx.darken(tint, 0.6f);
                    default -> 0x0D0F0B;
                };
                sq(mc, c, 0.95f,
                        0.25f + r.nextFloat() * 0.65f, 30 + r.nextInt(20), 0f, 0,
                        m.x(), m.y(), m.z(), d.x, d.y, d.z);
            }
            // A heavier layer: size 1.2, a 50-tick life, and a gravity argument of -0.005.
            for (int i = 0; i < 60; i++) { // slow dark smoke
                Vec3 d = cubeShell(r).scale(0.2 + r.nextDouble() * 0.2);
                sq(mc, 0x0D0F0B, 0.8f, 1.2f, 50, -0.005f, 0,
                        m.x(), m.y(), m.z(), d.x, d.y, d.z);
            }
        }
    }

    // ------------------------------------------------------------------ tick

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // The level check runs before the pause and error guards. State is therefore reset even
        // while paused and when the level becomes null.
        if (mc.level != seen) {
            seen = mc.level;
            FX.clear();
            ProphetFx.SCREENS.clear();
            cut = null;
            prog = progO = vis = visO = 0f;
            eclipseAnchor = null;
        }
        // Ticking stops while paused, without a level or player, or after a tick error. Effects
        // then keep their age and freeze.
        if (mc.level == null || mc.player == null || mc.isPaused() || tickBroken) return;
        try {
        // The eclipse is updated first. That update also spawns projectile trails and god ambience
        // for this tick.
        tickEclipse(mc);
        for (Fx f : FX) {
            tickFx(mc, f);
            // Age rises after tickFx, so each effect's tickFx runs with ages 0 through life (life
            // + 1 calls) before removeIf drops it.
            f.age++;
        }
        // Removal happens after the loop, because removing inside the for-each would throw
        // ConcurrentModificationException.
        FX.removeIf(f -> f.dead || f.age > f.life);
        ProphetFx.tickScreens();

        // cut is aged here rather than in the FX loop, because it was never stored in FX.
        if (cut != null) {
            cut.age++;
            // release after the full length, or early once the god is gone
            Entity g = mc.level.getEntity(cut.m.e1());
            // For example, with the god entity gone the cutscene ends at age 161, and with it
            // present it ends at age 293.
            if (cut.age > CUT_RELEASE || (cut.age > 160 && g == null)) cut = null;
        }
        } catch (RuntimeException e) {
            // Any runtime error turns ticking off and drops all effects and the cutscene, so the
            // camera and input are released. The error is logged once.
            tickBroken = true;
            FX.clear(); cut = null;
            LoggerFactory.getLogger("macabre").error("[macabre] dead god effects disabled after an error", e);
        }
    }

    private static void tickEclipse(Minecraft mc) {
        // Previous values are saved first so renderers can interpolate. Rendered entities are then
        // scanned once, for projectiles and for gods.
        visO = vis;
        progO = prog;
        DeadGodEntity god = null;
        // Only gods closer than 400 blocks, compared squared, can drive the eclipse, and the
        // nearest one wins.
        double best = 400.0 * 400.0;
        for (Entity e : mc.level.entitiesForRendering()) {
            if (e instanceof Projectile) ProphetFx.trails(mc, e);
            if (e instanceof DeadGodEntity g && !g.isRemoved()) {
                double d = g.distanceToSqr(mc.player);
                if (d < best) { best = d; god = g; }
                // Ambience runs for every living god within 72 blocks, not only for the nearest
                // one.
                if (d < 72 * 72 && !g.isDeadOrDying()) godAmbience(mc, g);
            }
        }
        if (god != null && !god.isDeadOrDying()) {
            BlockPos a = god.anchor();
            // An anchor of BlockPos.ZERO is treated as unset, and the god's own block is used
            // instead.
            eclipseAnchor = a.equals(BlockPos.ZERO) ? god.blockPosition() : a;
            int it = god.intro();
            // During the intro, presence ramps over 30 ticks and progress over 140 ticks through
            // smooth. Math.max keeps presence from dropping if it was already higher. For example,
            // intro 15 gives vis of at least 0.5 and prog = smooth(0.107), about 0.031.
            if (it >= 0) {
                vis = Math.max(vis, Math.min(1f, it / 30f));
                prog = smooth(it / 140f);
            } else {
                // After the intro the eclipse is complete, and presence climbs 0.025 per tick,
                // from 0 to 1 in 40 ticks.
                prog = 1f;
                vis = Math.min(1f, vis + 0.025f);
            }
        } else {
            // Without a living god, presence fades by 1/60 per tick, from 1 to 0 in 60 ticks,
            // while prog keeps its last value.
            vis = Math.max(0f, vis - 1f / 60f);
        }
        // The anchor is cleared only when both the current and the previous presence are zero, so
        // the last interpolated frame still has a position to draw at.
        if (vis <= 0f && visO <= 0f) eclipseAnchor = null;
    }

    /** Constant ambient particles around a nearby living god. */
    private static void godAmbience(Minecraft mc, DeadGodEntity g) {
        // Uses the god's own random, so these particles never advance any Fx sequence.
        RandomSource r = g.getRandom();
        // Two smoke puffs per tick, in a box 3.2 blocks wide and up to 3 blocks high, drifting
        // upward with slight sideways jitter.
        for (int i = 0; i < 2; i++) {
            sq(mc, 0x0D0F0B, 0.75f, 0.5f + r.nextFloat() * 0.6f, 40 + r.nextInt(20), -0.008f, 0,
                    g.getX() + (r.nextDouble() - 0.5) * 3.2, g.getY() + r.nextDouble() * 3.0,
                    g.getZ() + (r.nextDouble() - 0.5) * 3.2,
                    (r.nextDouble() - 0.5) * 0.04, 0.02, (r.nextDouble() - 0.5) * 0.04);
        }
        // One bright speck every other tick, chosen by the parity of tickCount, spread up to 10
        // blocks high.
        if ((g.tickCount & 1) == 0) {
            sq(mc, r.nextInt(3) == 0 ? 0xE8FFE0 : 0x9CFF7A, 0.85f, 0.1f + r.nextFloat() * 0.08f, 30, -0.004f, 0,
                    g.getX() + (r.nextDouble() - 0.5) * 4.0, g.getY() + r.nextDouble() * 10.0,
                    g.getZ() + (r.nextDouble() - 0.5) * 4.0, 0.0, 0.01, 0.0);
        }
    }

    private static void tickFx(Minecraft mc, Fx f) {
        DgFx.Msg m = f.m;
        RandomSource r = f.rnd;
        ClientLevel level = mc.level;
        // t is the integer age. The matching draw code uses the age plus the partial tick, so
        // shared formulas line up between ticks.
        int t = f.age;
        switch (f.type) {
            // Kind 1 places three ground particles per tick on the circle of radius m.a(). The
            // velocity has a tangential part of 0.09 and an inward part of 0.05, so the particles
            // swirl toward the centre. For the first 30 ticks a rising speck is also added.
            case 1 -> {
                for (int i = 0; i < 3; i++) {
                    double a = r.nextDouble() * Mth.TWO_PI;
                    double rad = m.a();
                    sq(mc, 0x9CFF7A, 0.9f, 0.18f, 14, 0f, 1,
                            m.x() + Math.cos(a) * rad, m.y() + 0.06, m.z() + Math.sin(a) * rad,
                            -Math.sin(a) * 0.09 - Math.cos(a) * 0.05, 0.0,
                            Math.cos(a) * 0.09 - Math.sin(a) * 0.05);
                }
                if (t < 30) {
                    sq(mc, 0xE8FFE0, 0.9f, 0.12f, 16, -0.01f, 0,
                            m.x() + (r.nextDouble() - 0.5) * m.a(), m.y() + 0.1,
                            m.z() + (r.nextDouble() - 0.5) * m.a(), 0.0, 0.08, 0.0);
                }
            }
            case 2 -> {
                // Kind 2 emits until 10 ticks before its end. h, the square's half-size, eases out
                // to m.a() over 12 ticks, exactly as in drawFx.
                if (t < f.life - 10) {
                    double h = m.a() * easeOut(Math.min(1f, t / 12f));
                    for (int i = 0; i < 6; i++) {
                        sq(mc, i % 3 == 0 ? 0xE8FFE0 : 0x9CFF7A, 0.9f, 0.2f + r.nextFloat() * 0.15f, 22, -0.01f, 0,
                                m.x() + (r.nextDouble() * 2 - 1) * h, m.y() + 0.1,
                                m.z() + (r.nextDouble() * 2 - 1) * h,
                                0.0, 0.12 + r.nextDouble() * 0.25, 0.0);
                    }
                    // particles along the square's edge, drifting inward
                    for (int i = 0; i < 3; i++) {
                        // s picks the side's sign, xSeam picks whether the side is one of the two
                        // x = ±h edges, and u picks the spot along it. The velocity -p * 0.05
                        // points back toward the centre.
                        double u = r.nextDouble() * 2 - 1, s = r.nextBoolean() ? 1 : -1;
                        boolean xSeam = r.nextBoolean();
                        double px = xSeam ? s * h : u * h, pz = xSeam ? u * h : s * h;
                        sq(mc, 0x5DFF3A, 0.85f, 0.3f, 18, 0f, 1,
                                m.x() + px, m.y() + 0.07, m.z() + pz, -px * 0.05, 0.0, -pz * 0.05);
                    }
                }
            }
            case 3 -> {
                // Kind 3: w is the wall's half-width as drawn in drawFx. The first 6 ticks throw a
                // 26-particle eruption, then sprays leave the faces until 8 ticks before the end.
                double w = m.b() * 0.62;
                if (t < 6) {
                    for (int i = 0; i < 26; i++) {
                        sq(mc, i % 4 == 0 ? 0xD9CBA3 : i % 2 == 0 ? 0xE8FFE0 : 0x9CFF7A, 0.95f,
                                0.25f + r.nextFloat() * 0.3f, 26, 0.04f, 0,
                                m.x() + (r.nextDouble() * 2 - 1) * m.b(), m.y() + 0.3,
                                m.z() + (r.nextDouble() * 2 - 1) * m.b(),
                                (r.nextDouble() - 0.5) * 0.4, 0.8 + r.nextDouble() * 0.8, (r.nextDouble() - 0.5) * 0.4);
                    }
                } else if (t < f.life - 8) {
                    for (int i = 0; i < 5; i++) {
                        double s = r.nextBoolean() ? 1 : -1;
                        sq(mc, 0xE8FFE0, 0.8f, 0.16f, 18, -0.01f, 0,
                                m.x() + s * w * r.nextDouble(), m.y() + r.nextDouble() * m.a(),
                                m.z() + (r.nextDouble() - 0.5), s * 0.06, 0.04, (r.nextDouble() - 0.5) * 0.06);
                    }
                }
            }
            case 5 -> {
                // Kind 5 makes sparks up to the impact tick m.a(), spread over the first 14 *
                // SWORD blocks of the blade measured from its tip.
                if (t <= m.a()) {
                    Vec3[] s = skySword(f, t);
                    for (int i = 0; i < 6; i++) { // sparks along the falling sword
                        double u = r.nextDouble() * 14.0 * SWORD;
                        Vec3 p = s[0].add(s[1].scale(u));
                        sq(mc, i % 3 == 0 ? 0xE8FFE0 : 0x9CFF7A, 0.85f, 0.2f + r.nextFloat() * 0.25f, 14, 0f, 0,
                                p.x, p.y, p.z, (r.nextDouble() - 0.5) * 0.1, (r.nextDouble() - 0.5) * 0.1,
                                (r.nextDouble() - 0.5) * 0.1);
                    }
                }
            }
            case 6 -> {
                // puffs along the advancing wave
                boolean linear = m.c() == 1.0f;
                double rad = waveRadius(f, t);
                int n = linear ? (t % 2 == 0 ? 6 : 0) : Math.min(30, (int) (rad * 0.7 * m.b()));
                for (int i = 0; i < n; i++) {
                    double a = r.nextDouble() * Mth.TWO_PI;
                    double px = m.x() + Math.cos(a) * rad, pz = m.z() + Math.sin(a) * rad;
                    int c = m.color() == 0 ? (i % 3 == 0 ? 0xD9CBA3 : i % 3 == 1 ? 0x2C3A22 : 0x9CFF7A)
                            : (i % 3 == 0 ? 0xD9CBA3 : m.color());
                    sq(mc, c, 0.95f, 0.18f + r.nextFloat() * 0.18f, 20, 0.05f, 0,
                            px, ground(level, px, pz) + 0.2, pz,
                            Math.cos(a) * 0.12, 0.2 + r.nextDouble() * 0.25, Math.sin(a) * 0.12);
                }
            }
            case 8 -> {
                // Kind 8 needs entity m.e1() to be loaded and stops after tick 26. Each side gets
                // ten particles, from 2.6 to 7.55 blocks out, rising 0.25 per block of distance.
                Entity g = level.getEntity(m.e1());
                if (g != null && t <= 26) {
                    Vec3 fw = Vec3.directionFromRotation(0, g.getYRot());
                    Vec3 side = new Vec3(-fw.z, 0, fw.x);
                    for (int s = -1; s <= 1; s += 2) {
                        for (double l = 2.6; l <= 7.8; l += 0.55) {
                            Vec3 p = g.position().add(side.scale(s * l)).add(0, 3.0 + l * 0.25, 0);
                            sq(mc, r.nextInt(3) == 0 ? 0x9CFF7A : 0xE8FFE0, 0.85f, 0.3f, 10, 0f, 0,
                                    p.x, p.y, p.z, 0, 0, 0);
                        }
                    }
                }
            }
            case 9 -> {
                if (t < 4) {
                    for (int i = 0; i < 8; i++) {
                        // Kind 9 makes eight ground puffs in the first four ticks. Their angle is
                        // c() + 90 degrees, plus or minus up to b() degrees, which is the heading
                        // that the atan2 form gives in other branches. Their distance is 70% to
                        // 100% of a().
                        double a = Math.toRadians(m.c() + 90f) + (r.nextDouble() * 2 - 1) * Math.toRadians(m.b());
                        double d = m.a() * (0.7 + r.nextDouble() * 0.3);
                        double px = m.x() + Math.cos(a) * d, pz = m.z() + Math.sin(a) * d;
                        sq(mc, 0xE8FFE0, 0.9f, 0.2f, 12, 0.03f, 0,
                                px, ground(level, px, pz) + 0.3, pz,
                                Math.cos(a) * 0.1, 0.15, Math.sin(a) * 0.1);
                    }
                }
            }
            case 10 -> {
                double rad = fieldRadius(f, t);
                // Kind 10 adds a ghost every 5 ticks while the radius exceeds 3, fewer than 16
                // ghosts exist, and more than 40 ticks remain. Taking the square root of a uniform
                // value spreads the points evenly over the disc's area.
                if (rad > 3 && t % 5 == 0 && f.ghosts.size() < 16 && t < f.life - 40) {
                    double a = r.nextDouble() * Mth.TWO_PI, d = Math.sqrt(r.nextDouble()) * rad * 0.9;
                    float gx = (float) (m.x() + Math.cos(a) * d), gz = (float) (m.z() + Math.sin(a) * d);
                    // {kind 0 hand / 1 face, x, z, age, life, ground y, phase}
                    f.ghosts.add(new float[]{r.nextInt(3) == 0 ? 1f : 0f, gx, gz, 0, 50 + r.nextInt(40),
                            (float) ground(level, gx, gz), r.nextFloat() * 6f});
                }
                // Ghost ages advance here once per tick, and expired ghosts are removed before
                // drawing. drawField only adds the fraction of the frame.
                for (float[] gh : f.ghosts) gh[3]++;
                f.ghosts.removeIf(gh -> gh[3] > gh[4]);
                // Five dark smoke puffs per tick are spread over the whole field once its radius
                // passes 1.
                for (int i = 0; i < 5 && rad > 1; i++) {
                    double a = r.nextDouble() * Mth.TWO_PI, d = Math.sqrt(r.nextDouble()) * rad;
                    double px = m.x() + Math.cos(a) * d, pz = m.z() + Math.sin(a) * d;
                    sq(mc, 0x0D0F0B, 0.7f, 0.45f + r.nextFloat() * 0.4f, 40, -0.012f, 0,
                            px, ground(level, px, pz) + 0.2, pz, 0, 0.01, 0);
                }
            }
            case 11 -> {
                // Kind 11 needs both entities. Particles sit on the same sagging curve that drawFx
                // uses and move toward the first entity at 0.22 per tick.
                Entity g = level.getEntity(m.e1());
                Entity p = level.getEntity(m.e2());
                if (g != null && p != null) {
                    Vec3 a = g.position().add(0, 6.2, 0), b = p.position().add(0, p.getBbHeight() * 0.6, 0);
                    for (int i = 0; i < 3; i++) {
                        double u = r.nextDouble();
                        // 4u(1 - u) is 0 at both ends and 1 at u = 0.5, so the midpoint sags by
                        // the full sag value.
                        Vec3 q = a.lerp(b, u).subtract(0, sag(a, b) * 4 * u * (1 - u), 0);
                        Vec3 v = a.subtract(b).normalize().scale(0.22);
                        sq(mc, i == 0 ? 0xE8FFE0 : 0x9CFF7A, 0.9f, 0.12f, 16, 0f, 0, q.x, q.y, q.z, v.x, v.y, v.z);
                    }
                }
            }
            case 12 -> {
                // Kind 12 normalises (a, b) into a ground direction, and the front travels c()
                // blocks per tick. It spawns across a band 3.6 blocks wide until it has run 34
                // blocks.
                Vec3 dir = new Vec3(m.a(), 0, m.b()).normalize();
                double run = t * m.c();
                if (run < 34) for (int i = 0; i < 6; i++) {
                    Vec3 side = new Vec3(-dir.z, 0, dir.x).scale((r.nextDouble() * 2 - 1) * 1.8);
                    double px = m.x() + dir.x * run + side.x, pz = m.z() + dir.z * run + side.z;
                    sq(mc, i % 3 == 0 ? 0x9CFF7A : i % 3 == 1 ? 0xD9CBA3 : 0x2C3A22, 0.95f,
                            0.18f + r.nextFloat() * 0.2f, 18, 0.06f, 0,
                            px, ground(level, px, pz) + 0.3, pz,
                            dir.x * 0.25, 0.3 + r.nextDouble() * 0.25, dir.z * 0.25);
                }
            }
            case 13 -> {
                // Kind 13: the arc's radius grows by c() per tick, and particles appear only once
                // it passes 1.
                double rad = t * m.c();
                double yaw = Math.toRadians(m.a());
                // A yaw whose facing is (-sin yaw, cos yaw) in x and z has the atan2 angle
                // atan2(cos, -sin). For example, yaw 0 gives pi/2, the +z direction.
                double phi = Math.atan2(Math.cos(yaw), -Math.sin(yaw));
                double half = Math.toRadians(m.b());
                for (int i = 0; i < 4 && rad > 1; i++) {
                    double a = phi + (r.nextDouble() * 2 - 1) * half;
                    double px = m.x() + Math.cos(a) * rad, pz = m.z() + Math.sin(a) * rad;
                    sq(mc, 0xE8FFE0, 0.9f, 0.14f, 10, 0f, 0, px, ground(level, px, pz) + 1.8, pz,
                            Math.cos(a) * 0.2, 0.0, Math.sin(a) * 0.2);
                }
            }
            case 14 -> {
                // Kind 14 saves the old position for interpolation before moving. Velocity is
                // applied before gravity, so this tick's gravity only affects the next step.
                f.ox = f.x;
                f.oy = f.y;
                f.oz = f.z;
                f.x += f.vx;
                f.y += f.vy;
                f.z += f.vz;
                f.vy -= m.d();
                BlockPos bp = BlockPos.containing(f.x, f.y, f.z);
                // The cube dies on entering any block with a collision shape or on dropping below
                // the heightmap top. Its two trail particles still spawn on that tick, and
                // removeIf drops it at the end of the same tick.
                if (!level.getBlockState(bp).getCollisionShape(level, bp).isEmpty() || f.y < ground(level, f.x, f.z)) {
                    f.dead = true;
                }
                for (int i = 0; i < 2; i++) {
                    sq(mc, i == 0 ? 0x4E8F2A : 0x2C3A22, 0.9f, 0.15f + r.nextFloat() * 0.15f, 22, 0.04f, 0,
                            f.x + (r.nextDouble() - 0.5) * 0.6, f.y + (r.nextDouble() - 0.5) * 0.6,
                            f.z + (r.nextDouble() - 0.5) * 0.6, 0, 0, 0);
                }
            }
            case 15 -> {
                // particles drawn inward from a shell around the centre
                if (t < m.b()) {
                    for (int i = 0; i < 9; i++) {
                        // Kind 15: until tick b(), nine particles per tick start on a cube shell
                        // 14 to 22 blocks out. A velocity of -0.075 times the offset sends each
                        // one inward, covering 7.5% of its starting distance per tick.
                        Vec3 o = cubeShell(r).scale(14.0 + r.nextDouble() * 8.0);
                        Vec3 v = o.scale(-0.075);
                        int c = switch (i % 4) {
                            case 0 -> 0xE8FFE0;
                            case 1 -> 0x5DFF3A;
                            case 2 -> 0x9CFF7A;
                            default -> 0x0D0F0B;
                        };
                        sq(mc, c, 0.9f, 0.2f + r.nextFloat() * 0.3f, 34, 0f, 0,
                                m.x() + o.x, m.y() + o.y, m.z() + o.z, v.x, v.y, v.z);
                    }
                }
            }
            // Kinds without a branch here, including 7, 16, 18 and 20, are handed to
            // ProphetFx.tick.
            default -> ProphetFx.tick(mc, f);
        }
    }

    // ------------------------------------------------------------------ world draw

    @SubscribeEvent
    public static void onRenderSky(RenderLevelStageEvent.AfterSky event) {
        // The camera position comes from the level render state, and the model-view matrix from
        // the event.
        renderSky(event.getLevelRenderState().cameraRenderState.pos, event.getModelViewMatrix());
    }

    @SubscribeEvent
    public static void onRenderWorld(PrepareRenderBuffersEvent event) {
        // Draws made during renderWorld are deferred to the translucent-blocks stage. The finally
        // block clears the deferral even when drawing throws.
        MacabreWorldDraw.deferTo(MacabreWorldDraw.Stage.TRANSLUCENT_BLOCKS);
        try {
            renderWorld(event.getLevelRenderState().cameraRenderState.viewRotationMatrix);
        } finally {
            MacabreWorldDraw.deferTo(null);
        }
    }

    private static void renderWorld(Matrix4fc view) {
        Minecraft mc = Minecraft.getInstance();
        // Skips all work when there are no effects, after a world-draw error, or without a level.
        if (worldBroken || FX.isEmpty() || mc.level == null) return;
        float pt = mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        Camera camera = mc.gameRenderer.mainCamera();
        Vec3 cam = camera.position();
        try {
            // dark pass first, glow pass second
            DRAW.begin(cam, "dg_world_dark", DgPipelines.WORLD_DARK, view);
            for (Fx f : FX) drawFx(mc, camera, f, DARK, pt);
            DRAW.end();
            DRAW.begin(cam, "dg_world_glow", DgPipelines.WORLD_GLOW, view);
            for (Fx f : FX) drawFx(mc, camera, f, GLOW, pt);
            DRAW.end();
        } catch (RuntimeException e) {
            // On error, the open batch is freed without drawing, and world effects stay off.
            worldBroken = true;
            DRAW.abandon();
            LoggerFactory.getLogger("macabre").error("[macabre] dead god world effects disabled after a render error", e);
        }
    }

    private static void drawFx(Minecraft mc, Camera camera, Fx f, int pass, float pt) {
        DgFx.Msg m = f.m;
        ClientLevel level = mc.level;
        // t is the fractional age. Most fades below use env(t, in, life, out).
        float t = f.age + pt;
        int life = f.life;
        switch (f.type) {
            case 1 -> {
                // Kind 1 lays a grid of 0.2-block cells clipped to a disc whose radius grows with
                // the envelope. For example, at t 2.5 of a 60-tick life env gives 0.5, so the
                // radius is half of a().
                float e = env(t, 5, life, 8);
                double rad = m.a() * e;
                double cs = 0.2, y = m.y() + 0.03;
                int n = (int) Math.ceil(rad / cs);
                for (int i = -n; i <= n; i++) for (int j = -n; j <= n; j++) {
                    double d = Math.sqrt(i * i + j * j) * cs;
                    if (d > rad) continue;
                    double x = m.x() + i * cs, z = m.z() + j * cs;
                    // The dark pass fills every cell. The glow pass draws only the 0.45-wide rim
                    // band, with a flicker per cell, or the spiral arms where the wave exceeds
                    // 0.75.
                    if (pass == DARK) DRAW.flat(x, y, z, cs * 0.5, 0x0D0F0B, 0.92f * e);
                    else if (d > rad - 0.45) {
                        // flickering rim
                        float f2 = 0.55f + 0.45f * Mth.sin(t * 0.6f + hash(i, j, 3) * 6f);
                        DRAW.flat(x, y + 0.004, z, cs * 0.5, 0x9CFF7A, f2 * e);
                    } else {
                        // rotating spiral arms inside
                        float sw = 0.5f + 0.5f * Mth.sin((float) (d * 5 - t * 0.5f + Math.atan2(j, i) * 2));
                        // Alpha maps sw from the range 0.75–1 onto 0–0.4, so the arms fade in at
                        // their edges.
                        if (sw > 0.75f) DRAW.flat(x, y + 0.004, z, cs * 0.5, 0x5DFF3A, 0.4f * (sw - 0.75f) / 0.25f * e);
                    }
                }
            }
            case 2 -> {
                float e = env(t, 4, life, 10);
                double h = m.a() * easeOut(Math.min(1f, t / 12f));
                double y = m.y() + 0.04;
                // Nothing is drawn until the square's half-size reaches 0.1.
                if (h < 0.1) break;
                if (pass == DARK) {
                    DRAW.flatRot(m.x(), y, m.z(), h, 0.0, 0x0D0F0B, 0.9f * e);
                } else {
                    // waves running out from the centre in square rings
                    double cs = 0.5;
                    int n = (int) (h / cs);
                    for (int i = -n; i <= n; i++) for (int j = -n; j <= n; j++) {
                        // Chebyshev distance gives square rings. Cubing the wave sharpens its
                        // crests, and depth, equal to 1 - cheb/h, brightens the centre, switching
                        // colour above 0.6.
                        double cheb = Math.max(Math.abs(i), Math.abs(j)) * cs;
                        float wv = 0.5f + 0.5f * Mth.sin((float) (cheb * 1.7 + t * 0.55f));
                        float depth = (float) (1.0 - cheb / h);
                        float a = wv * wv * wv * (0.15f + 0.5f * depth) * e
                                * (0.75f + 0.25f * Mth.sin(t * 0.3f + hash(i, j, 5) * 6f));
                        if (a > 0.03f) DRAW.flat(m.x() + i * cs, y + 0.01, m.z() + j * cs,
                                cs * 0.42, depth > 0.6f ? 0xE8FFE0 : 0x5DFF3A, a);
                    }
                    // nested frames turning in alternate directions
                    int frames = Math.max(3, (int) m.b() / 2);
                    for (int k = 0; k < frames; k++) {
                        double s = h * (1.04 - k * (0.82 / frames));
                        double rot = (k % 2 == 0 ? 1 : -1) * t * (0.012 + k * 0.004)
                                + k * Math.PI / (frames * 2.0);
                        DRAW.frameFlat(m.x(), y + 0.02 + k * 0.002, m.z(), s, k == 0 ? 0.22 : 0.12,
                                rot, (k % 2 == 0 ? 0x9CFF7A : 0x5DFF3A), (0.85f - k * 0.05f) * e);
                    }
                    // diamonds travelling around the border
                    double rb = h + 0.55;
                    int per = (int) (rb * 2 / 0.9);
                    for (int side = 0; side < 4; side++) for (int k = 0; k < per; k++) {
                        double u = -rb + (k * 0.9 + t * 0.08) % (2 * rb);
                        double px = side == 0 ? u : side == 1 ? rb : side == 2 ? -u : -rb;
                        double pz = side == 0 ? -rb : side == 1 ? u : side == 2 ? rb : -u;
                        float a = 0.5f + 0.5f * Mth.sin(t * 0.4f + k * 1.3f + side);
                        DRAW.flatRot(m.x() + px, y + 0.03, m.z() + pz, 0.16, Math.PI / 4, 0xE8FFE0, a * e);
                    }
                }
            }
            case 3 -> {
                // a stepped wall facing the camera, rising then sinking
                if (pass != GLOW) break;
                float rise = t < 5 ? easeOut(t / 5f) : 1f;
                float sink = Mth.clamp((life - t) / 10f, 0f, 1f);
                // H rises to a() over 5 ticks, then drops by up to 70% of a() in the last 10
                // ticks. sink also scales the alpha.
                double H = m.a() * rise - (1f - sink) * m.a() * 0.7;
                double w = m.b() * 0.62, th = 0.5, top = m.y() + H;
                Vec3 toCam = camera.position().subtract(m.x(), 0, m.z());
                // side is horizontal and perpendicular to the direction to the camera, so the wall
                // faces the viewer. With the camera straight above, the x axis is used instead.
                Vec3 side = toCam.horizontalDistanceSqr() < 1e-4 ? new Vec3(1, 0, 0)
                        : new Vec3(toCam.z, 0, -toCam.x).normalize();
                Vec3 up = new Vec3(0, 1, 0), face = side.cross(up).normalize();
                float e = sink;
                int steps = 5;
                // Steps 0 to 4 are each one block tall, going down from the top, with half-width
                // (k + 1)/6 of w. Step 5 runs from top - 5 down to at least 3 below the base, at
                // full width.
                for (int k = 0; k <= steps; k++) {
                    boolean landed = k == steps;
                    double y1 = landed ? top - steps : top - k, y0 = landed ? Math.min(y1, m.y() - 3.0) : y1 - 1.0;
                    // Skips a step with an empty span, which can happen only for the final step.
                    if (y1 <= y0) continue;
                    double hw = landed ? w : w * (k + 1) / (steps + 1.0), ht = landed ? th : th * (0.55 + 0.45 * (k + 1) / steps);
                    double hy = (y1 - y0) / 2, cy = (y0 + y1) / 2;
                    Vec3 c = new Vec3(m.x(), cy, m.z());
                    // Each step has a wide translucent body, a narrower bright core, and two thin
                    // edge strips at plus and minus (hw - 0.08).
                    DRAW.obox(c, side, up, face, hw, hy, ht, 0x5DFF3A, 0.20f * e);
                    DRAW.obox(c, side, up, face, hw * 0.18, hy, ht + 0.03, 0xE8FFE0, 0.22f * e);
                    DRAW.obox(c.add(side.scale(hw - 0.08)), side, up, face, 0.08, hy, ht + 0.02, 0xE8FFE0, 0.32f * e);
                    DRAW.obox(c.subtract(side.scale(hw - 0.08)), side, up, face, 0.08, hy, ht + 0.02, 0xE8FFE0, 0.32f * e);
                }
            }
            case 5 -> {
                if (pass != GLOW) break;
                // Kind 5: imp is the same impact tick that bounds the sparks in tickFx.
                double imp = m.a();
                float gy = (float) ground(level, m.x(), m.z());
                // target marker until shortly after impact
                if (t < imp + 6.0) {
                    float p = Mth.clamp(t / (float) imp, 0f, 1f);
                    float e = Math.min(1f, t / 4f) * (t > imp ? 1f - (t - (float) imp) / 6f : 1f);
                    for (int k = 0; k < 3; k++) {
                        double s = (4.5 - 3.0 * p) * (1.0 - k * 0.28);
                        double rot = (k % 2 == 0 ? 1 : -1) * t * 0.06 + k * 0.4;
                        DRAW.frameFlat(m.x(), gy + 0.05 + k * 0.003, m.z(), s, 0.14, rot,
                                p > 0.8f ? 0xE8FFE0 : 0x9CFF7A, (0.5f + 0.5f * p) * e);
                    }
                    DRAW.flatRot(m.x(), gy + 0.06, m.z(), 0.4 + 0.25 * Mth.sin(t * 0.8f), t * 0.1, 0xE8FFE0, e);
                }
                // fe holds at 1 until impact, then falls linearly to 0 at life. Past impact the
                // tip also sinks 0.03 per tick.
                float fe = t <= imp ? 1f
                        : Mth.clamp(1f - (t - (float) imp) / ((float) life - (float) imp), 0f, 1f);
                if (fe <= 0f) break;
                Vec3[] s = skySword(f, t);
                Vec3 tip = s[0];
                if (t > imp) tip = tip.subtract(0, (t - imp) * 0.03, 0);
                drawSword(tip, s[1], fe);
                if (t < imp) {
                    // fading trail of earlier positions
                    for (int k = 1; k <= 3; k++) {
                        Vec3[] g = skySword(f, t - k * 1.2f);
                        drawSword(g[0], g[1], 0.28f / k);
                    }
                }
            }
            case 6 -> {
                if (pass != GLOW) break;
                // Kind 6 draws a band of 0.5-block cells between rad - w and rad. A linear wave
                // uses a fixed 0.7 band, 0.9 alpha fading over its last 4 ticks, and a height of
                // 0.75.
                boolean linear = m.c() == 1.0f;
                double rad = waveRadius(f, t);
                double w = linear ? 0.7 : 0.6 + 1.2 * m.b() * (1.0 - t / life * 0.5);
                double cs = 0.5;
                // For a radial wave, alpha is b() times (1 - t/life)^1.5, which at half life is
                // b() times about 0.354.
                float a = linear ? 0.9f * Mth.clamp((life - t) / 4f, 0f, 1f)
                        : m.b() * (float) Math.pow(Math.max(0f, 1f - t / life), 1.5);
                double height = linear ? 0.75 : 0.25 + 0.5 * m.b() * (1f - t / life);
                if (!(a <= 0.01f) && !(rad < 0.3)) {
                    int n = (int) Math.ceil(rad / cs);
                    // For each column x, rows run from the inner circle's chord to the outer
                    // circle's chord, found from the two squared half-chords. Columns outside the
                    // outer circle are skipped.
                    for (int i = -n; i <= n; i++) {
                        double x = i * cs;
                        double zmax2 = rad * rad - x * x;
                        if (zmax2 < 0) continue;
                        double rin = Math.max(0.0, rad - w);
                        double zmin2 = rin * rin - x * x;
                        int jmax = (int) Math.floor(Math.sqrt(zmax2) / cs);
                        int jmin = zmin2 > 0 ? (int) Math.ceil(Math.sqrt(zmin2) / cs) : 0;
                        for (int j = jmin; j <= jmax; j++) for (int sgn = -1; sgn <= 1; sgn += 2) {
                            // sgn mirrors each row to both sides of the centre line. Row 0 is
                            // drawn only once, with sgn -1.
                            if (j == 0 && sgn > 0) continue;
                            double z = sgn * j * cs;
                            double d = Math.sqrt(x * x + z * z);
                            // front is 1 at the outer edge and 0 at the inner edge, and drives
                            // height, colour and alpha.
                            float front = (float) Mth.clamp(1.0 - (rad - d) / w, 0.0, 1.0);
                            double cx = m.x() + x, cz = m.z() + z;
                            double gy = ground(level, cx, cz);
                            double hh = height * (0.4 + 0.6 * front) * (0.85 + 0.3 * hash(i, j * sgn, 9));
                            int tint = f.m.color();
                            int colr = tint != 0 ? (front > 0.85f ? ProphetFx.light(tint, 0.6f) : tint)
                                    : (front > 0.85f ? 0xE8FFE0 : front > 0.4f ? 0x5DFF3A : 0x9CFF7A);
                            float ca = a * (0.22f + 0.5f * front);
                            // Unit outward direction, guarded against d = 0. The vertical face
                            // sits on the cell's outer side, along this direction.
                            Vec3 out = new Vec3(x, 0, z).scale(1.0 / Math.max(d, 0.001));
                            Vec3 tan = new Vec3(-out.z, 0, out.x);
                            DRAW.flat(cx, gy + hh, cz, cs * 0.45, colr, ca);
                            DRAW.plane(new Vec3(cx, gy + hh * 0.5, cz).add(out.scale(cs * 0.45)), tan,
                                    new Vec3(0, 1, 0), cs * 0.45, hh * 0.5, colr, ca * 0.8f);
                        }
                    }
                }
            }
            case 8 -> {
                if (pass != GLOW) break;
                Entity g = level.getEntity(m.e1());
                if (g == null) break;
                // Kind 8 uses its own 26-tick envelope, matching the particle window in tickFx,
                // rather than the effect's life.
                float e = env(t, 2, 26, 6);
                if (e <= 0) break;
                Vec3 at = g.getPosition(pt);
                Vec3 fw = Vec3.directionFromRotation(0, g.getViewYRot(pt));
                Vec3 side = new Vec3(-fw.z, 0, fw.x);
                Vec3 up = new Vec3(0, 1, 0);
                for (int s = -1; s <= 1; s += 2) {
                    // Each bar tilts upward by 0.25 relative to the side direction and is centred
                    // 5.1 blocks out and 4.275 up. A bright thin core sits inside a wider, fainter
                    // shell.
                    Vec3 ax = side.scale(s).add(0, 0.25, 0).normalize();
                    Vec3 c = at.add(side.scale(s * 5.1)).add(0, 4.275, 0);
                    Vec3 nrm = ax.cross(fw).normalize();
                    DRAW.obox(c, ax, nrm, fw, 2.7, 0.06, 0.55, 0xE8FFE0, 0.75f * e);
                    DRAW.obox(c, ax, nrm, fw, 2.8, 0.22, 0.75, 0x9CFF7A, 0.22f * e);
                }
            }
            case 9 -> {
                // a sector sweeping across the ground
                if (pass != GLOW) break;
                Entity g = level.getEntity(m.e1());
                // The centre follows the entity while it is loaded, and otherwise stays at the
                // message position.
                Vec3 o = g != null ? g.getPosition(pt) : new Vec3(m.x(), m.y(), m.z());
                double range = m.a();
                double half = Math.toRadians(m.b());
                double yaw = Math.toRadians(m.c());
                double phi = Math.atan2(Math.cos(yaw), -Math.sin(yaw));
                // The sector opens from -half to +half over 3 ticks, then fades from tick 3 to the
                // end of its life.
                float sw = Mth.clamp(t / 3f, 0f, 1f);
                float e = 1f - Mth.clamp((t - 3f) / (life - 3f), 0f, 1f);
                if (e <= 0) break;
                double from = -half, to = -half + 2 * half * sw;
                double cs = 0.5;
                int n = (int) Math.ceil(range / cs);
                for (int i = -n; i <= n; i++) for (int j = -n; j <= n; j++) {
                    double x = i * cs, z = j * cs;
                    double d = Math.sqrt(x * x + z * z);
                    if (d < 1.6 || d > range) continue;
                    // The cell's angle relative to phi, wrapped to the range -180 to 180 degrees
                    // and converted back to radians so it can be compared with ±half.
                    double ang = Mth.wrapDegrees(Math.toDegrees(Math.atan2(z, x) - phi)) * Mth.DEG_TO_RAD;
                    if (ang < from || ang > to) continue;
                    // Cells within 0.5 radians behind the sweep's edge are brighter. Cells nearer
                    // than 1.6 blocks were skipped above.
                    float front = (float) Mth.clamp(1.0 - (to - ang) / 0.5, 0.0, 1.0);
                    float rim = (float) (d / range);
                    double cx = o.x + x, cz = o.z + z;
                    DRAW.flat(cx, ground(level, cx, cz) + 0.06, cz, cs * 0.44,
                            rim > 0.85f ? 0xE8FFE0 : 0x9CFF7A, e * (0.22f + 0.5f * front + 0.25f * rim));
                }
                // Once the sweep is fully open, the edge boxes are drawn only until tick 5.
                if (sw >= 1f && t >= 5f) break;
                // the leading edge while the sweep is running
                for (double l = 2.0; l <= range; l += 0.5) {
                    double cx = o.x + Math.cos(phi + to) * l, cz = o.z + Math.sin(phi + to) * l;
                    double gy = ground(level, cx, cz);
                    DRAW.box(cx - 0.2, gy, cz - 0.2, cx + 0.2, gy + 0.9 + 0.5 * (l / range), cz + 0.2,
                            l > range - 1 ? 0xE8FFE0 : 0x9CFF7A, 0.3f * e);
                }
            }
            case 10 -> drawField(mc, camera, f, pass, t);
            case 11 -> {
                // a chain of frames from the god to the target, sagging in the middle
                if (pass != GLOW) break;
                Entity g = level.getEntity(m.e1());
                Entity p = level.getEntity(m.e2());
                if (g == null || p == null) break;
                float e = env(t, 4, life, 6);
                Vec3 a = g.getPosition(pt).add(0, 6.2, 0);
                Vec3 b = p.getPosition(pt).add(0, p.getBbHeight() * 0.6, 0);
                double len = a.distanceTo(b);
                double sag = sag(a, b);
                // tension measures the entity separation beyond 17 blocks and reaches 1 at 27. It
                // adds jitter, and above 0.6 it switches to the lighter colour.
                float tension = (float) Mth.clamp((g.getPosition(pt).distanceTo(p.getPosition(pt)) - 17.0) / 10.0, 0.0, 1.0);
                Vec3 dir = b.subtract(a).normalize();
                Vec3 s1 = perp(dir);
                Vec3 s2 = dir.cross(s1).normalize();
                // One frame per 0.55 blocks of chord, at least two, alternating between two
                // perpendicular orientations.
                int n = Math.max(2, (int) (len / 0.55));
                for (int k = 0; k < n; k++) {
                    double u = (k + 0.5) / n;
                    Vec3 q = a.lerp(b, u).subtract(0, sag * 4 * u * (1 - u), 0);
                    if (tension > 0) {
                        // The jitter is hashed on f.age rather than t, so it changes once per
                        // tick, not every frame.
                        q = q.add((hash(k, f.age, 2) - 0.5) * tension * 0.25,
                                (hash(k, f.age, 4) - 0.5) * tension * 0.25, 0);
                    }
                    float pulse = 0.55f + 0.45f * Mth.sin(t * 0.4f - k * 0.5f);
                    int tc = m.color() != 0 ? m.color() : 0x9CFF7A;
                    DRAW.frame(q, dir, k % 2 == 0 ? s1 : s2, 0.32, 0.2, 0.07,
                            tension > 0.6f ? ProphetFx.light(tc, 0.6f) : tc, pulse * e);
                }
            }
            case 12 -> {
                // a wall of boxes advancing along the ground
                if (pass != GLOW) break;
                Vec3 dir = new Vec3(m.a(), 0, m.b()).normalize();
                Vec3 side = new Vec3(-dir.z, 0, dir.x);
                double run = t * m.c();
                // The front fades out over the last 6 blocks before a run of 36 and fades in over
                // 2 ticks. tickFx stops its particles at 34.
                float e = Mth.clamp((36f - (float) run) / 6f, 0f, 1f) * Math.min(1f, t / 2f);
                if (e <= 0) break;
                // Six rows trail the front, 0.55 apart, each seven columns wide. Rows that have
                // not started yet are skipped, and the front row is taller and brighter.
                for (int k = 0; k < 6; k++) {
                    double back = run - k * 0.55;
                    if (back < 0) continue;
                    for (int l = -3; l <= 3; l++) {
                        double cx = m.x() + dir.x * back + side.x * l * 0.55;
                        double cz = m.z() + dir.z * back + side.z * l * 0.55;
                        double gy = ground(level, cx, cz);
                        double hh = (1.6 - k * 0.25) * (0.8 + 0.2 * hash(l, k + f.age, 6)) * (k == 0 ? 1.0 : 0.7);
                        DRAW.box(cx - 0.25, gy, cz - 0.25, cx + 0.25, gy + hh, cz + 0.25,
                                k == 0 ? 0xE8FFE0 : 0x9CFF7A, e * (0.8f - k * 0.13f));
                    }
                }
            }
            case 13 -> {
                // an expanding arc at chest height
                if (pass != GLOW) break;
                double rad = t * m.c(), yaw = Math.toRadians(m.a());
                double phi = Math.atan2(Math.cos(yaw), -Math.sin(yaw)), half = Math.toRadians(m.b());
                float e = env(t, 2, life, 8);
                // Three concentric arcs, 0.5 apart, each skipped while its radius is under 1.
                // Cells are about 0.5 apart along the arc, and the front arc adds a bright core
                // box.
                for (int k = 0; k < 3; k++) {
                    double rk = rad - k * 0.5;
                    if (rk < 1) continue;
                    int cells = Math.max(2, (int) (2 * half * rk / 0.5));
                    for (int c = 0; c <= cells; c++) {
                        double ang = phi - half + c * (2 * half / cells);
                        double cx = m.x() + Math.cos(ang) * rk, cz = m.z() + Math.sin(ang) * rk;
                        double gy = ground(level, cx, cz);
                        if (k == 0) DRAW.box(cx - 0.12, gy + 1.72, cz - 0.12, cx + 0.12, gy + 1.88, cz + 0.12,
                                0xE8FFE0, 0.7f * e);
                        DRAW.box(cx - 0.2, gy + 1.55, cz - 0.2, cx + 0.2, gy + 2.05, cz + 0.2,
                                k == 0 ? 0x5DFF3A : 0x9CFF7A, e * (0.35f - k * 0.1f));
                    }
                }
            }
            case 14 -> {
                // the tumbling falling cube
                Vec3 c = new Vec3(Mth.lerp(pt, f.ox, f.x), Mth.lerp(pt, f.oy, f.y), Mth.lerp(pt, f.oz, f.z));
                // The orientation depends only on t, so cubes of the same age tumble identically.
                Quaternionf q = new Quaternionf().rotateXYZ(t * 0.21f, t * 0.33f, t * 0.17f);
                Vec3 ax = vec(q.transform(new Vector3f(1, 0, 0)));
                Vec3 ay = vec(q.transform(new Vector3f(0, 1, 0)));
                Vec3 az = vec(q.transform(new Vector3f(0, 0, 1)));
                // The dark pass draws one opaque cube of half-size 0.5. The glow pass draws a
                // bright inner cube and a faint shell at 0.58.
                if (pass == DARK) {
                    DRAW.obox(c, ax, ay, az, 0.5, 0.5, 0.5, 0x4E8F2A, 0.95f);
                    break;
                }
                DRAW.obox(c, ax, ay, az, 0.32, 0.32, 0.32, 0x5DFF3A, 0.75f);
                DRAW.obox(c, ax, ay, az, 0.58, 0.58, 0.58, 0x2C3A22, 0.25f);
            }
            case 15 -> drawBlackHole(camera, f, pass, t);
            case 16 -> {
                if (pass != GLOW) break;
                // Reads the same (int) a() as burst. A value of 1 draws a flat frame that grows to
                // 4.5 over 10 ticks and is gone by tick 14; other values draw two expanding boxes,
                // larger for 2.
                int kind = (int) m.a();
                if (kind == 1) {
                    double s = 0.5 + 4.0f * easeOut(Math.min(1f, t / 10f));
                    DRAW.frameFlat(m.x(), m.y() + 0.06, m.z(), s, 0.25, t * 0.05, 0x5DFF3A,
                            Mth.clamp(1f - t / 14f, 0f, 1f));
                    break;
                }
                double big = kind == 2 ? 20.0 : 2.5;
                double flash = kind == 2 ? 6.0 : 1.2;
                float e1 = Mth.clamp(1f - t / 14f, 0f, 1f);
                float e2 = Mth.clamp(1f - t / 8f, 0f, 1f);
                double s1 = 0.5 + big * easeOut(Math.min(1f, t / 14f));
                double s2 = 0.3 + flash * easeOut(Math.min(1f, t / 8f));
                int tint = m.color();
                if (e1 > 0) {
                    DRAW.box(m.x() - s1, m.y() - s1, m.z() - s1, m.x() + s1, m.y() + s1, m.z() + s1,
                            tint != 0 ? tint : 0x5DFF3A, 0.35f * e1);
                }
                if (e2 > 0) {
                    DRAW.box(m.x() - s2, m.y() - s2, m.z() - s2, m.x() + s2, m.y() + s2, m.z() + s2,
                            tint != 0 ? ProphetFx.light(tint, 0.7f) : 0xE8FFE0, 0.8f * e2);
                }
            }
            case 20 -> {
                if (pass != GLOW) break;
                // Kind 20 draws two boxes from 0.5 below the point to 40 above it: a bright core
                // of half-width 0.35 and a faint shell of 0.7.
                float e = env(t, 1, life, 8);
                // a pillar of light
                DRAW.box(m.x() - 0.35, m.y() - 0.5, m.z() - 0.35, m.x() + 0.35, m.y() + 40, m.z() + 0.35, 0xE8FFE0, 0.55f * e);
                DRAW.box(m.x() - 0.7, m.y() - 0.5, m.z() - 0.7, m.x() + 0.7, m.y() + 40, m.z() + 0.7, 0x5DFF3A, 0.18f * e);
                // and a widening frame facing the camera
                Vec3 c = new Vec3(m.x(), m.y() + 0.6, m.z());
                Vec3 toCam = camera.position().subtract(c).normalize();
                // right and up span a plane facing the camera. perp uses a vertical reference
                // unless the view is nearly vertical.
                Vec3 right = perp(toCam), up = toCam.cross(right).normalize();
                DRAW.frame(c, right, up, 0.5 + 3.0f * easeOut(Math.min(1f, t / 10f)), 0.5 + 3.0f * easeOut(Math.min(1f, t / 10f)), 0.18, 0xE8FFE0, e);
            }
            case 35 -> {
                // a spinning sword along its arc, with a fading trail
                if (pass != GLOW) break;
                // DgFx.swordArc gives the sword's centre at t. The tip is placed 7.5 back along
                // the spinning axis, so a unit-scale sword, about 15 long, is centred there.
                Vec3 ctr = DgFx.swordArc(new Vec3(m.x(), m.y(), m.z()), m.a(), m.b(), m.c(), t, life);
                double spin = t * 0.55;
                Vec3 ax = new Vec3(Math.cos(spin), 0, Math.sin(spin));
                float e = env(t, 2, life, 3);
                drawSword(ctr.subtract(ax.scale(7.5)), ax, e, 1.0);
                // The trail draws three earlier positions 0.8 ticks apart, with axes lagging 0.45
                // radians per step.
                for (int k = 1; k <= 3; k++) {
                    Vec3 g = DgFx.swordArc(new Vec3(m.x(), m.y(), m.z()), m.a(), m.b(), m.c(), t - k * 0.8f, life);
                    Vec3 ga = new Vec3(Math.cos(spin - k * 0.45), 0, Math.sin(spin - k * 0.45));
                    drawSword(g.subtract(ga.scale(7.5)), ga, 0.22f * e / k, 1.0);
                }
            }
            // Kinds without a branch here, such as 7 and 18, go to ProphetFx.draw, which receives
            // the raw partial tick rather than t.
            default -> ProphetFx.draw(mc, camera, f, pass, pt);
        }
    }

    /** A sword from its tip: three widening steps, blade, guard, grip and pommel. */
    private static void drawSword(Vec3 tip, Vec3 ax, float a) {
        drawSword(tip, ax, a, SWORD);
    }

    /** {@code k} scales the whole sword. */
    static void drawSword(Vec3 tip, Vec3 ax, float a, double k) {
        // side and nr complete an orthonormal frame around ax. Measured from the tip in units of
        // k: steps at 0.5, 1.5 and 2.5 with half-widths 0.3, 0.6 and 0.9; the blade from 3 to 11;
        // the guard at 11.3; the grip from 11.6 to 14.4; and the pommel at 14.9.
        Vec3 side = perp(ax), nr = side.cross(ax).normalize();
        double along = 0.0;
        for (int s = 0; s < 3; s++) {
            DRAW.obox(tip.add(ax.scale((along + 0.5) * k)), side, ax, nr, 0.3 * (s + 1) * k, 0.5 * k, 0.22 * k, 0x5DFF3A, 0.4f * a);
            along += 1.0;
        }
        Vec3 body = tip.add(ax.scale(7.0 * k));
        DRAW.obox(body, side, ax, nr, 0.9 * k, 4.0 * k, 0.25 * k, 0x5DFF3A, 0.4f * a);  // blade
        DRAW.obox(body, side, ax, nr, 0.18 * k, 4.0 * k, 0.28 * k, 0xE8FFE0, 0.5f * a);  // blade core
        DRAW.obox(tip.add(ax.scale(11.3 * k)), side, ax, nr, 2.6 * k, 0.3 * k, 0.45 * k, 0xD9CBA3, 0.3f * a); // guard
        DRAW.obox(tip.add(ax.scale(13.0 * k)), side, ax, nr, 0.3 * k, 1.4 * k, 0.3 * k, 0x9CFF7A, 0.45f * a); // grip
        DRAW.obox(tip.add(ax.scale(14.9 * k)), side, ax, nr, 0.55 * k, 0.55 * k, 0.55 * k, 0xE8FFE0, 0.55f * a); // pommel
    }

    /** {tip, axis} of a sword falling from the sky onto the message position. */
    private static Vec3[] skySword(Fx f, float t) {
        DgFx.Msg m = f.m;
        // The low ten bits of the seed pick the compass angle of the start point, which lies 24
        // blocks out horizontally and 125 blocks up.
        double th = (m.seed() & 1023) / 1023.0 * Mth.TWO_PI;
        Vec3 end = new Vec3(m.x(), m.y(), m.z());
        double R = 24.0, H = 125.0;
        Vec3 start = end.add(Math.cos(th) * R, H, Math.sin(th) * R);
        Vec3 dir = end.subtract(start).normalize();
        // The end point is moved SWORD * 2.2, that is 3.96, further along the fall, so the tip
        // finishes that far past the target.
        end = end.add(dir.scale(SWORD * 2.2));
        // Squaring u makes the fall accelerate. The returned axis points back toward the start,
        // from tip toward pommel, matching drawSword.
        double u = Mth.clamp(t / m.a(), 0f, 1f);
        return new Vec3[]{start.lerp(end, u * u), dir.scale(-1)};
    }

    /** A dark field on the ground with faint lines, and rising ghost hands and faces. */
    private static void drawField(Minecraft mc, Camera camera, Fx f, int pass, float t) {
        DgFx.Msg m = f.m;
        ClientLevel level = mc.level;
        // Returns while the radius is under 0.5, so nothing is drawn at the start or end of the
        // field's life.
        double rad = fieldRadius(f, t);
        if (rad < 0.5) return;
        // The low 8 bits of the message seed, times 0.1, shift the edge wobble so separate fields
        // differ.
        double cs = 0.5, seed = (m.seed() & 0xFF) * 0.1;
        // The grid reaches 1.12 times the radius, enough to hold the wobbling edge, whose most is
        // 1.01 times the radius.
        int n = (int) Math.ceil(rad * 1.12 / cs);
        for (int i = -n; i <= n; i++) for (int j = -n; j <= n; j++) {
            double x = i * cs, z = j * cs;
            double d = Math.sqrt(x * x + z * z), ang = Math.atan2(z, x);
            // The edge radius wobbles between about 0.75 and 1.01 of rad, with 7 and 13 lobes
            // drifting over time.
            double edge = rad * (0.88 + 0.08 * Math.sin(ang * 7 + t * 0.05 + seed)
                    + 0.05 * Math.sin(ang * 13 - t * 0.08));
            if (d > edge) continue;
            double cx = m.x() + x, cz = m.z() + z, gy = ground(level, cx, cz);
            if (pass == DARK) {
                // Dark alpha ramps from 0.3 at the edge to 0.75 at 1.2 blocks inside, then steps
                // to 0.8 deeper in.
                float a = d > edge - 1.2 ? (float) (0.3 + 0.45 * (edge - d) / 1.2) : 0.8f;
                DRAW.flat(cx, gy + 0.04, cz, cs * 0.5, 0x0D0F0B, a);
            } else if (d < edge - 1.0) {
                // thin lines where the noise crosses zero
                double v = Math.sin(cx * 0.55 + Math.sin(cz * 0.3) * 2 + t * 0.04)
                        * Math.sin(cz * 0.5 - t * 0.03 + Math.sin(cx * 0.25));
                // v is a product of two warped sines. Only cells with |v| under 0.08 are drawn,
                // and those under 0.03 use the brighter colour. Alpha falls from 0.4 toward 0 as
                // |v| nears 0.08.
                if (Math.abs(v) >= 0.08) continue;
                float pulse = 0.6f + 0.4f * Mth.sin(t * 0.15f + (float) d * 0.4f);
                DRAW.flat(cx, gy + 0.05, cz, cs * 0.45,
                        Math.abs(v) < 0.03 ? 0x5DFF3A : 0x2C3A22, (float) (0.4 * (1 - Math.abs(v) / 0.08)) * pulse);
            }
        }
        if (pass != GLOW) return;
        Vec3 cam = camera.position();
        for (float[] gh : f.ghosts) {
            // The ghost's age plus the frame fraction of t. The integer part comes from tickFx.
            float a = gh[3] + (t - (int) t);
            float life = gh[4];
            // Fades in over 10 ticks and out over the last 14.
            float fade = Mth.clamp(Math.min(a / 10f, (life - a) / 14f), 0f, 1f);
            if (fade <= 0) continue;
            double gx = gh[1], gz = gh[2], gy = gh[5];
            Vec3 toCam = new Vec3(cam.x - gx, 0, cam.z - gz);
            // right is horizontal and perpendicular to the direction to the camera, so each ghost
            // is an upright billboard turning about the vertical axis.
            Vec3 right = toCam.lengthSqr() < 1e-4 ? new Vec3(1, 0, 0) : new Vec3(toCam.z, 0, -toCam.x).normalize();
            Vec3 up = new Vec3(0, 1, 0);
            if (gh[0] == 0) {
                // the hand rises out of the ground, swaying, and sinks back
                double c = 0.22;
                // rise eases to 1 over 18 ticks and falls back over the last 14. yOff = (rise - 1)
                // * 2.9 puts the hand 2.9 below ground at 0 and at ground level at 1.
                double rise = easeOut(Mth.clamp(a / 18f, 0f, 1f)) * Mth.clamp((life - a) / 14f, 0f, 1f);
                double yOff = (rise - 1) * 2.9;
                // Row 0 is the top, at height (length - 1 - row) * c. col - 4 centres the nine
                // columns on the ghost.
                for (int row = 0; row < HAND.length; row++) for (int col = 0; col < HAND[row].length(); col++) {
                    if (HAND[row].charAt(col) != 'X') continue;
                    // The sway grows toward the upper rows: the sine times 0.024 * (13 - row).
                    double sway = Math.sin(a * 0.12 + gh[6]) * 0.08 * (HAND.length - row) * 0.3;
                    Vec3 p = new Vec3(gx, gy + yOff + (HAND.length - 1 - row) * c, gz)
                            .add(right.scale((col - 4) * c + sway));
                    DRAW.plane(p, right, up, c * 0.48, c * 0.48,
                            row < 2 ? 0x9CFF7A : 0xE8FFE0, 0.34f * fade);
                }
            } else {
                // the face drifts upward; a drop runs down from each eye
                double c = 0.26;
                // The face climbs from 0.3 to 2.7 blocks over its life.
                double yOff = 0.3 + a / life * 2.4;
                for (int row = 0; row < FACE.length; row++) for (int col = 0; col < FACE[row].length(); col++) {
                    if (FACE[row].charAt(col) != 'X') continue;
                    Vec3 p = new Vec3(gx, gy + yOff + (FACE.length - 1 - row) * c, gz)
                            .add(right.scale((col - 4) * c));
                    DRAW.plane(p, right, up, c * 0.48, c * 0.48, 0xE8FFE0, 0.3f * fade);
                }
                // Offsets the drops by 0.03 along up × right, off the face plane, so they do not
                // share its depth.
                Vec3 fwd = up.cross(right).normalize().scale(0.03);
                for (int eye = 0; eye < 2; eye++) {
                    // Each drop cycles from row 5 down through 6 more rows at 0.22 per tick. The
                    // 2.5 offset keeps the two eyes out of step.
                    double drop = (a * 0.22 + gh[6] + eye * 2.5) % 6.0;
                    Vec3 p = new Vec3(gx, gy + yOff + (FACE.length - 1 - (5 + drop)) * c, gz)
                            .add(right.scale(((eye == 0 ? 2 : 6) - 4) * c)).add(fwd);
                    DRAW.plane(p, right, up, c * 0.3, c * 0.42, 0xE8FFE0, 0.7f * fade);
                }
            }
        }
    }

    /** Screen-distortion lenses for the live black holes. */
    public static List<DgLensing.Lens> lenses(float pt) {
        List<DgLensing.Lens> out = new ArrayList<>();
        for (Fx f : FX) {
            if (f.type != 15) continue;
            DgFx.Msg m = f.m;
            float t = f.age + pt;
            // Uses the same envelope as drawBlackHole: an easeOutBack overshoot over 15 ticks,
            // then a collapse over 10 ticks after b(). Lenses with strength 0.02 or less are left
            // out.
            float grow = t < 15f ? easeOutBack(t / 15f) : 1f;
            float col = t > m.b() ? Mth.clamp(1f - (t - m.b()) / 10f, 0f, 1f) : 1f;
            float s = grow * col;
            if (s > 0.02f) {
                double hz = m.a() * 0.75;
                // The inner radius is 0.75 * a(), the outer radius 1.6 times that, and the
                // strength is s.
                out.add(new DgLensing.Lens(new Vec3(m.x(), m.y(), m.z()), hz, hz * 1.6, s));
            }
        }
        return out;
    }

    /** A black square facing the camera with spinning frames and a tilted accretion disc. */
    private static void drawBlackHole(Camera camera, Fx f, int pass, float t) {
        DgFx.Msg m = f.m;
        // At t 7.5, easeOutBack(0.5) is about 1.088, so the hole briefly grows past its full size.
        float grow = t < 15f ? easeOutBack(t / 15f) : 1f;
        float col = t > m.b() ? Mth.clamp(1f - (t - m.b()) / 10f, 0f, 1f) : 1f;
        float s = grow * col;
        if (s <= 0.01f) return;
        Vec3 c = new Vec3(m.x(), m.y(), m.z());
        Vec3 toCam = camera.position().subtract(c);
        // Returns when the camera is at the centre, where there is no facing direction.
        if (toCam.lengthSqr() < 1e-4) return;
        toCam = toCam.normalize();
        Vec3 right = perp(toCam), up = toCam.cross(right).normalize();
        double h = m.a() * 0.75 * s;
        double rot = t * 0.01;
        // r1 and u1 turn right and up by 0.01 radians per tick. r2 and u2 are their diagonals,
        // forming a second square turned 45 degrees.
        Vec3 r1 = right.scale(Math.cos(rot)).add(up.scale(Math.sin(rot)));
        Vec3 u1 = up.scale(Math.cos(rot)).subtract(right.scale(Math.sin(rot)));
        Vec3 r2 = r1.add(u1).normalize();
        Vec3 u2 = u1.subtract(r1).normalize();
        // The squares are pulled 2.5 blocks from the centre toward the camera.
        Vec3 hc = c.subtract(toCam.scale(2.5));
        if (pass == DARK) {
            DRAW.plane(hc, r1, u1, h, h, 0x0D0F0B, 0.97f);
            DRAW.plane(hc, r2, u2, h * 0.92, h * 0.92, 0x0D0F0B, 0.9f);
            return;
        }
        float flick = 0.85f + 0.15f * Mth.sin(t * 0.9f);
        Vec3 front = hc.add(toCam.scale(0.05));
        DRAW.frame(front, r1, u1, h * 1.03, h * 1.03, 0.22, 0xE8FFE0, 0.9f * s * flick);
        DRAW.frame(front, r2, u2, h * 0.95, h * 0.95, 0.15, 0x5DFF3A, 0.7f * s);
        // Five outer frames, 0.2h apart, alternate their turning direction and speed and grow
        // thinner and fainter outward.
        for (int k = 1; k <= 5; k++) {
            double sk = h * (1.08 + k * 0.2);
            double rk = rot * (k % 2 == 0 ? -1.5 : 1.2) + k * 0.3;
            Vec3 rr = right.scale(Math.cos(rk)).add(up.scale(Math.sin(rk)));
            Vec3 uu = up.scale(Math.cos(rk)).subtract(right.scale(Math.sin(rk)));
            DRAW.frame(hc, rr, uu, sk, sk, 0.1 + 0.04 * (5 - k), k % 2 == 0 ? 0x5DFF3A : 0x9CFF7A,
                    0.5f * s / (k * 0.7f + 0.6f));
        }
        // accretion disc
        Vec3 n = new Vec3(0.18, 1.0, 0.08).normalize();
        Vec3 e1 = perp(n);
        Vec3 e2 = n.cross(e1).normalize();
        double rIn = h * 1.18;
        double rOut = h * 3.0;
        int ring = 0;
        // Rings sit every 0.5 blocks from 1.18h to 3h, with cells about 0.6 apart around each
        // ring. The angular speed w falls as (rIn/r)^1.5, so inner rings turn faster.
        for (double r = rIn; r < rOut; r += 0.5, ring++) {
            int cells = (int) (Mth.TWO_PI * r / 0.6);
            double w = 0.32 * Math.pow(rIn / r, 1.5);
            float heat = (float) ((r - rIn) / (rOut - rIn));
            int colr = heat < 0.15f ? 0xE8FFE0 : heat < 0.45f ? 0x5DFF3A : heat < 0.75f ? 0x4E8F2A : 0x2C3A22;
            for (int k = 0; k < cells; k++) {
                // About 16% of cells are dropped by hash, fixed for each ring and cell index, so
                // the gaps turn with the disc.
                if (hash(ring, k, 11) < 0.16f) continue;
                double th = k * Mth.TWO_PI / cells + w * t + r * 0.7;
                Vec3 radial = e1.scale(Math.cos(th)).add(e2.scale(Math.sin(th)));
                Vec3 p = c.add(radial.scale(r));
                Vec3 rel = p.subtract(c);
                // hidden behind the black square
                if (rel.dot(toCam) < 0) {
                    double lx = rel.dot(r1), ly = rel.dot(u1);
                    double lx2 = rel.dot(r2), ly2 = rel.dot(u2);
                    if (Math.abs(lx) < h && Math.abs(ly) < h || Math.abs(lx2) < h * 0.92 && Math.abs(ly2) < h * 0.92) {
                        continue;
                    }
                }
                Vec3 tan = e2.scale(Math.cos(th)).subtract(e1.scale(Math.sin(th)));
                // Brightens cells whose tangent points toward the camera by up to 55% and dims the
                // opposite side by the same amount.
                float doppler = (float) (1.0 + 0.55 * tan.dot(toCam));
                float a = s * (0.95f - heat * 0.75f) * doppler * (0.7f + 0.3f * Mth.sin(t * 0.3f + k));
                DRAW.plane(p, tan, radial, 0.24, 0.24, colr, Math.min(1f, a));
            }
        }
    }

    private static void renderSky(Vec3 cam, Matrix4fc view) {
        Minecraft mc = Minecraft.getInstance();
        if (skyBroken || mc.level == null) return;
        float pt = mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        // v is the interpolated presence, and dark comes from any sigil effects. With both near
        // zero the sky is left alone.
        float v = Mth.lerp(pt, visO, vis);
        float dark = skyDark(pt);
        if (v <= 0.002f && dark <= 0.002f) return;
        try {

        // tint the whole sky
        DRAW.begin(Vec3.ZERO, "dg_sky_tint", DgPipelines.SKY_MULTIPLY, view);
        // The multiply pipeline scales what lies behind it. At full eclipse with no sigils the
        // factors are 0.40, 0.58 and 0.34, and full sigil darkness multiplies each by a further
        // 0.38.
        float dk = 1f - 0.62f * dark;
        DRAW.skyBoxF(60, Mth.lerp(v, 1f, 0.40f) * dk, Mth.lerp(v, 1f, 0.58f) * dk, Mth.lerp(v, 1f, 0.34f) * dk);
        DRAW.end();

        // World game time plus the partial tick, shared by every animated sky part.
        float t = mc.level.getGameTime() + pt;

        // the eclipse
        if (v > 0.002f && eclipseAnchor != null) {
            float p = Mth.lerp(pt, progO, prog);
            Vec3[] b = eclipseBasis(cam);
            if (b != null) {
                // Phases of progress p: growth over 0 to 0.15, the moon covering from 0.10 to
                // 0.92, and the eclipse texture blending in from 0.30 to 0.90, each smoothed. For
                // example, p 0.5 gives cover = smooth(0.488), about 0.48.
                float grow = smooth(Mth.clamp(p / 0.15f, 0f, 1f));
                float cover = smooth(Mth.clamp((p - 0.10f) / 0.82f, 0f, 1f));
                float green = smooth(Mth.clamp((p - 0.30f) / 0.60f, 0f, 1f));
                double g = 0.6 + 0.4 * grow;
                // The moon starts offset by 2.4 scaled moon half-sizes, split equally between
                // -right and +up, and slides onto the body as cover reaches 1.
                double mo = (1f - cover) * 2.4 * MOON_HALF; // moon offset while covering
                double ms = b[3].x * g;
                Vec3 moon = bodyCentre(b, g)
                        .add(b[1].scale(-mo * 0.7071 * ms)).add(b[2].scale(mo * 0.7071 * ms));

                DRAW.begin(Vec3.ZERO, "dg_corona", DgPipelines.SKY_GLOW, view);
                // The corona's strength is presence times cover.
                corona(b, moon, t, v * cover, g);
                DRAW.end();

                // In order: the glowing sun fades out as green rises, the eclipse texture fades
                // in, and a faint sun glow pulsing between 0.30 and 0.45 of green is laid over it.
                // The moon and totality follow.
                sunTexture(SUN_TEX, b, v * grow * (1f - green), g, true, view);
                sunTexture(ECLIPSE_TEX, b, v * green, g, false, view);
                sunTexture(SUN_TEX, b, v * green * (0.30f + 0.15f * Mth.sin(t * 0.05f)), g, true, view);

                // The moon is drawn through the normal pipeline and fades in over the first 10% of
                // progress.
                DRAW.begin(Vec3.ZERO, "dg_moon", DgPipelines.SKY_NORMAL, view);
                DRAW.plane(moon, b[1], b[2], MOON_HALF * ms, MOON_HALF * ms,
                        0x0D0F0B, v * Math.min(1f, p / 0.10f));
                DRAW.end();

                DRAW.begin(Vec3.ZERO, "dg_totality", DgPipelines.SKY_GLOW, view);
                totality(b, moon, t, v, g, cover);
                DRAW.end();
            }
        }
        // sigils in the darkened sky
        if (dark > 0.002f) {
            DRAW.begin(Vec3.ZERO, "dg_sigils", DgPipelines.SKY_GLOW, view);
            // Only kind 7 effects draw sigils.
            for (Fx f : FX) if (f.type == 7)
                sigils(cam, f, f.age + pt);
            DRAW.end();
        }
        } catch (RuntimeException e) {
            // On error, sky drawing stays off.
            skyBroken = true;
            DRAW.abandon();
            LoggerFactory.getLogger("macabre").error("[macabre] dead god sky disabled after a render error", e);
        }
    }

    /** Camera-relative basis for the eclipse: {centre, right, up, (scale, 0, 0)}, or null when too close. */
    private static Vec3[] eclipseBasis(Vec3 cam) {
        Vec3 e = Vec3.atBottomCenterOf(eclipseAnchor).add(0, ECLIPSE_UP, 0);
        Vec3 d = e.subtract(cam);
        double dist = d.length();
        if (dist < 1.0) return null;
        // Points farther than 110 blocks are pulled in to 110 along the ray, and k shrinks sizes
        // by the same factor, so the apparent size stays fixed. For example, 220 blocks away gives
        // k 0.5.
        double k = Math.min(dist, 110.0) / dist;
        Vec3 n = d.scale(1.0 / dist);
        Vec3 hd = new Vec3(d.x, 0, d.z);
        if (hd.lengthSqr() < 1e-3) hd = new Vec3(0, 0, -1);
        // up is the horizontal heading with its component along the view ray removed. It falls
        // back to perp(n) for a vertical ray, and right completes the basis.
        Vec3 up = hd.subtract(n.scale(hd.dot(n)));
        if (up.lengthSqr() < 1e-6) up = perp(n);
        up = up.normalize();
        Vec3 right = n.cross(up).normalize();
        // The fourth entry carries k in its x component, so callers can scale sizes.
        return new Vec3[]{d.scale(k), right, up, new Vec3(k, 0, 0)};
    }

    /** Centre of the sun body on the texture, camera-relative. */
    private static Vec3 bodyCentre(Vec3[] b, double g) {
        double s = b[3].x * g;
        // The body offset scales with the same size factor as the quad.
        return b[0].add(b[1].scale(BODY_X * s)).add(b[2].scale(BODY_Y * s));
    }

    private static void sunTexture(Identifier tex, Vec3[] b, float a, double g, boolean glow, Matrix4fc view) {
        // Skips nearly invisible layers, below 0.003 alpha.
        if (a < 0.003f) return;
        double h = ECLIPSE_HALF * b[3].x * g;
        Vec3 c = b[0], r = b[1].scale(h), u = b[2].scale(h);
        Vec3 tl = c.subtract(r).add(u), tr = c.add(r).add(u);
        Vec3 br = c.add(r).subtract(u), bl = c.subtract(r).subtract(u);
        // The buffer holds exactly four vertices, and try-with-resources closes it after the draw.
        try (ByteBufferBuilder bytes = new ByteBufferBuilder(
                DefaultVertexFormat.POSITION_TEX_COLOR.getVertexSize() * 4)) {
            BufferBuilder bb = MacabreWorldDraw.begin(bytes, DefaultVertexFormat.POSITION_TEX_COLOR);
            // Corners go top-left, bottom-left, bottom-right, top-right, with UV (0, 0) at
            // top-left. The white colour leaves the texture unchanged except for alpha.
            bb.addVertex((float) tl.x, (float) tl.y, (float) tl.z).setUv(0, 0).setColor(1f, 1f, 1f, a);
            bb.addVertex((float) bl.x, (float) bl.y, (float) bl.z).setUv(0, 1).setColor(1f, 1f, 1f, a);
            bb.addVertex((float) br.x, (float) br.y, (float) br.z).setUv(1, 1).setColor(1f, 1f, 1f, a);
            bb.addVertex((float) tr.x, (float) tr.y, (float) tr.z).setUv(1, 0).setColor(1f, 1f, 1f, a);
            DgPipelines.drawTextured(glow ? "dg_sun_glow" : "dg_sun",
                    glow ? DgPipelines.SKY_TEX_GLOW : DgPipelines.SKY_TEX, bb, view,
                    Minecraft.getInstance().getTextureManager().getTexture(tex));
        }
    }

    /** Corona around the moon: a falloff modulated by angular flares plus eight faint rays. */
    private static void corona(Vec3[] b, Vec3 c, float t, float v, double g) {
        Vec3 right = b[1], up = b[2];
        double cs = b[3].x * g;
        // Strength is presence squared, so partial presence gives a much weaker corona: v 0.5
        // gives 0.25.
        float strength = v * v;
        if (strength < 0.01f) return;
        int nn = 34;
        // A 69 by 69 grid of cells in moon units. Cells within Chebyshev radius 8.4, that is r 8
        // and below, are skipped.
        for (int i = -nn; i <= nn; i++) for (int j = -nn; j <= nn; j++) {
            double r = Math.max(Math.abs(i), Math.abs(j));
            if (r < MOON_HALF) continue;
            double ang = Math.atan2(j, i);
            double flare = Math.max(0, Math.sin(ang * 4 + t * 0.004)
                    + 0.6 * Math.sin(ang * 8 - t * 0.006 + 1.3)
                    + 0.4 * Math.sin(ang * 12 + t * 0.010));
            // Intensity starts at 0.64 on the first ring, r 9, and reaches full strength by r 10.
            // It then decays exponentially over a length of 2.8 plus 3.4 per unit of flare.
            double inten = Math.min(1.0, (r - MOON_HALF + 1.0) / 2.5)
                    * Math.exp(-(r - MOON_HALF) / (2.8 + 3.4 * flare));
            double rayA = ang - t * 0.0015;
            double best = 1;
            // best is the angular distance to the nearest of eight slowly turning rays, times the
            // cell's radius over 0.8, so each ray is about 0.8 cells wide at any radius.
            for (int ray = 0; ray < 8; ray++) {
                double da = Math.abs(Mth.wrapDegrees(Math.toDegrees(rayA - ray * Math.PI / 4))) * Mth.DEG_TO_RAD;
                best = Math.min(best, da * Math.sqrt(i * i + j * j) / 0.8);
            }
            // The rays add up to 0.35 more intensity, decaying over 18 cells.
            inten += Math.max(0, 1 - best) * 0.35 * Math.exp(-(r - MOON_HALF) / 18.0);
            float a = (float) (inten * strength * (0.78 + 0.22 * Math.sin(t * 0.2 + hash(i, j, 21) * 6f)));
            if (a < 0.03f) continue;
            // Colour bands by distance from the rim, in units of 25 cells.
            double dr = (r - MOON_HALF) / 25.0;
            int colr = dr < 0.45 ? 0x5DFF3A : dr < 0.8 ? 0x4E8F2A : 0x2C3A22;
            DRAW.plane(c.add(right.scale(i * cs)).add(up.scale(j * cs)), right, up,
                    cs * 0.5, cs * 0.5, colr, Math.min(1f, a));
        }
    }

    /** Beads along the rim near full cover, the limb glow, and the diamond ring. */
    private static void totality(Vec3[] b, Vec3 moon, float t, float v, double g, float cover) {
        Vec3 right = b[1], up = b[2];
        double cs = b[3].x * g;
        int h = (int) Math.ceil(MOON_HALF);
        // For example, cover 0.95 gives beads 1 - 0.05/0.07, about 0.29; ring about 0.27; and limb
        // 0, since cover is below 0.96.
        float beads = v * Math.max(0, 1f - Math.abs(cover - 0.90f) / 0.07f);
        float ring = v * Math.max(0, 1f - Math.abs(cover - 0.972f) / 0.03f);
        float limb = v * smooth(Mth.clamp((cover - 0.96f) / 0.04f, 0f, 1f));
        for (int k = -h; k <= h; k++) {
            // Beads appear on about 55% of the k values by hash, along the right and bottom edges
            // at 8.9 cells, brighter toward k = h.
            if (beads > 0.01f && hash(k, 0, 51) > 0.45f) {
                float flick = 0.5f + 0.5f * Mth.sin(t * 0.9f + hash(k, 3, 77) * 20f);
                float a = beads * flick * (0.55f + 0.45f * (k + h) / (2f * h));
                int col = k % 3 == 0 ? 0xE8FFE0 : 0x5DFF3A;
                DRAW.plane(moon.add(right.scale(8.9 * cs)).add(up.scale(-k * cs)), right, up,
                        cs * 0.5, cs * 0.5, col, a);
                DRAW.plane(moon.add(right.scale(k * cs)).add(up.scale(-8.9 * cs)), right, up,
                        cs * 0.5, cs * 0.5, col, a);
            }
            // The limb glow lines all four edges at 8.9 once cover passes 0.96.
            if (limb > 0.01f) {
                float a = limb * (0.22f + 0.12f * Mth.sin(t * 0.08f + k * 0.4f));
                for (int side = 0; side < 4; side++) {
                    double x = side < 2 ? (side == 0 ? -1 : 1) * 8.9 : k;
                    double y = side < 2 ? k : (side == 2 ? -1 : 1) * 8.9;
                    DRAW.plane(moon.add(right.scale(x * cs)).add(up.scale(y * cs)), right, up,
                            cs * 0.5, cs * 0.5, 0x5DFF3A, a);
                }
            }
        }
        if (ring > 0.01f) {
            // The diamond ring sits at the bottom-right corner: a 1.5-cell flash and six rays,
            // four straight ones 12 cells long and two diagonal ones 6 cells long, fading outward.
            Vec3 corner = moon.add(right.scale(MOON_HALF * cs)).add(up.scale(-MOON_HALF * cs));
            DRAW.plane(corner, right, up, cs * 1.5, cs * 1.5, 0xE8FFE0, ring);
            Vec3[] dirs = {right, right.scale(-1), up, up.scale(-1), right.subtract(up), up.subtract(right)};
            for (int d = 0; d < dirs.length; d++) {
                int len = d < 4 ? 14 : 8; // straight rays long, diagonals short
                for (int s = 2; s < len; s++) {
                    float a = ring * (1f - (float) s / len) * (0.75f + 0.25f * Mth.sin(t * 0.6f + s));
                    DRAW.plane(corner.add(dirs[d].scale(s * cs)), right, up, cs * 0.5, cs * 0.5,
                            s < 4 ? 0xE8FFE0 : 0x5DFF3A, a);
                }
            }
        }
    }

    private static void sigils(Vec3 cam, Fx f, float t) {
        DgFx.Msg m = f.m;
        // Fades in over 10 ticks and out over the last 25. skyDark uses the same envelope.
        float s = env(t, 10, f.life, 25);
        if (s <= 0f) return;
        Vec3 d = new Vec3(m.x(), m.y() + 70, m.z()).subtract(cam);
        double dist = d.length();
        // The centre sits 70 above the message position, pulled in to at most 100 units away, with
        // sizes scaled by the same k.
        double k = dist < 1 ? 1 : Math.min(dist, 100) / dist;
        Vec3 c = d.scale(k);
        // nested rotating frames
        double[] sizes = {30, 23, 17, 12, 7};
        // Five concentric frames from 30 down to 7, alternating direction, with the inner ones
        // turning faster.
        for (int i = 0; i < sizes.length; i++)
            DRAW.frameFlat(c.x, c.y, c.z, sizes[i] * k, 0.6 * k,
                    (i % 2 == 0 ? 1 : -1) * t * (0.006 + i * 0.003) + i * 0.3,
                    i % 2 == 0 ? 0x5DFF3A : 0x9CFF7A, 0.45f * s);
        // eight pulsing spokes
        for (int sp = 0; sp < 8; sp++) {
            double a = sp * Math.PI / 4 + t * 0.004;
            // Each spoke has 12 squares from 6 to 33.5 in steps of 2.5, with a pulse travelling
            // outward over time.
            for (double r = 6; r < 34; r += 2.5) {
                float pulse = 0.5f + 0.5f * Mth.sin((float) (r * 0.4 - t * 0.25));
                DRAW.flatRot(c.x + Math.cos(a) * r * k, c.y, c.z + Math.sin(a) * r * k,
                        0.35 * k, a, 0xE8FFE0, 0.35f * s * pulse);
            }
        }
        // twinkling stars
        RandomSource r = RandomSource.create(m.seed());
        // A fresh random built from the message seed each frame puts the 70 stars in the same
        // places every frame, 95 units out and 0.15 to 1.45 radians above the horizon. Each star's
        // twinkle rate comes from the same sequence.
        for (int i = 0; i < 70; i++) {
            double yaw = r.nextDouble() * Mth.TWO_PI, pitch = 0.15 + r.nextDouble() * 1.3;
            Vec3 dir = new Vec3(Math.cos(yaw) * Math.cos(pitch), Math.sin(pitch), Math.sin(yaw) * Math.cos(pitch));
            Vec3 p = dir.scale(95);
            Vec3 right = perp(dir), up = right.cross(dir).normalize();
            float a = 0.6f * s * (0.5f + 0.5f * Mth.sin(t * (0.1f + r.nextFloat() * 0.3f) + i));
            DRAW.plane(p, right, up, 0.35, 0.35, i % 3 == 0 ? 0xE8FFE0 : 0x5DFF3A, a);
        }
    }

    /** Strongest sky darkening among the live sigil effects. */
    private static float skyDark(float pt) {
        // Strongest sigil envelope among the live kind 7 effects, or 0 when there are none.
        float d = 0f;
        for (Fx f : FX) {
            if (f.type == 7)
                d = Math.max(d, env(f.age + pt, 10, f.life, 25));
        }
        return d;
    }

    @SubscribeEvent
    public static void onFogColour(ViewportEvent.ComputeFogColor event) {
        // With a partial tick of 1 the lerp returns the current vis.
        float pt = 1f;
        float v = Mth.lerp(pt, visO, vis);
        float d = skyDark(pt);
        if (v <= 0f && d <= 0f) return;
        float dk = 1f - 0.60f * d;
        event.setRed(event.getRed() * (1f - 0.55f * v) * dk);
        // Green is cut less than the other channels and gets an added 0.035 * v, which tints the
        // fog.
        event.setGreen((event.getGreen() * (1f - 0.40f * v) + 0.035f * v) * dk);
        event.setBlue(event.getBlue() * (1f - 0.60f * v) * dk);
    }

    @SubscribeEvent
    public static void onFov(ViewportEvent.ComputeFov event) {
        // Screen effect 1 makes the field of view oscillate by up to 12%.
        float warp = ProphetFx.screen(1, 1f);
        if (warp > 0f) {
            Minecraft mc = Minecraft.getInstance();
            float tt = mc.level == null ? 0f : mc.level.getGameTime() + 1f;
            event.setFOV((float) (event.getFOV() * (1 + warp * 0.12 * Mth.sin(tt * 0.35f))));
        }
        if (FX.isEmpty()) return;
        Vec3 cam = event.getCamera().position();
        float pt = 1f;
        double mul = 1.0;
        // black holes pull the field of view in when close
        for (Fx f : FX) {
            if (f.type != 15) continue;
            float t = f.age + pt;
            // s ramps up over 15 ticks and falls over the 10 ticks after b().
            float s = Mth.clamp(Math.min(t / 15f, (f.m.b() + 10f - t) / 10f), 0f, 1f);
            double d = cam.distanceTo(new Vec3(f.m.x(), f.m.y(), f.m.z()));
            // The strongest pull wins. Within 34 blocks the view narrows by up to 8%: at 17 blocks
            // and full strength the factor is 0.96.
            if (d < 34) mul = Math.min(mul, 1.0 - 0.08 * s * (1 - d / 34.0));
        }
        if (mul < 1.0) event.setFOV((float) (event.getFOV() * mul));
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        // The cutscene angles replace the computed ones first, and the screen and shake offsets
        // below are added on top.
        if (cut != null) { event.setYaw(cutYaw); event.setPitch(cutPitch); }
        float pt = 1f;
        float warp = ProphetFx.screen(1, pt), rage = ProphetFx.screen(4, pt), dbl = ProphetFx.screen(0, pt);
        if (warp + rage + dbl > 0f) {
            float tt = mc.level.getGameTime() + pt;
            event.setRoll(event.getRoll() + warp * 9f * Mth.sin(tt * 0.11f) + dbl * 4f * Mth.sin(tt * 0.07f));
            event.setYaw(event.getYaw() + rage * 1.2f * Mth.sin(tt * 2.7f) + warp * 2.0f * Mth.sin(tt * 0.09f));
            event.setPitch(event.getPitch() + rage * 1.0f * Mth.sin(tt * 3.1f + 1));
        }
        if (FX.isEmpty()) return;
        Vec3 cam = event.getCamera().position();
        float amp = 0f;
        // camera shake, falling off with distance and quadratically over the effect's life
        for (Fx f : FX) if (f.type == 18) {
            double d = cam.distanceTo(new Vec3(f.m.x(), f.m.y(), f.m.z()));
            float fall = (float) Math.max(0, 1 - d / Math.max(1f, f.m.b()));
            float left = Math.max(0f, 1f - (f.age + pt) / f.life);
            amp += f.m.a() * fall * left * left;
        }
        if (amp <= 0.001f) return;
        // The summed amplitude is capped at 2.2, so stacked shakes cannot grow without limit.
        amp = Math.min(amp, 2.2f);
        float tt = mc.level.getGameTime() + pt;
        event.setYaw(event.getYaw() + (Mth.sin(tt * 1.9f) + Mth.sin(tt * 3.7f) * 0.5f) * amp * 1.2f);
        event.setPitch(event.getPitch() + (Mth.sin(tt * 2.3f + 1) + Mth.sin(tt * 4.1f) * 0.5f) * amp);
        event.setRoll(event.getRoll() + Mth.sin(tt * 1.4f + 2) * amp * 0.9f);
    }

    /** The cutscene camera: eases from the player's view to the eclipse, then to the god. */
    @SubscribeEvent
    public static void onFrame(RenderFrameEvent.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer pl = mc.player;
        // Runs before each frame and writes the player's rotation directly, so the view follows
        // the cutscene.
        if (cut == null || pl == null || mc.level == null) return;
        float pt = mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        float t = cut.age + pt;
        Vec3 eye = pl.getEyePosition(pt);
        Vec3 e = new Vec3(cut.m.x(), cut.m.y() + ECLIPSE_UP, cut.m.z());
        Vec3 aim = e;
        Entity g = mc.level.getEntity(cut.m.e1());
        // After 150 ticks the aim moves from the eclipse to 6 above the god over 30 ticks.
        if (g != null && t > 150) aim = e.lerp(g.getPosition(pt).add(0, 6, 0),
                smooth((t - 150) / 30f));
        Vec3 d = aim.subtract(eye);
        // atan2(z, x) minus 90 degrees turns a direction into a yaw. Pitch is the negated
        // elevation, because positive pitch looks down.
        float yaw = (float) (Mth.atan2(d.z, d.x) * Mth.RAD_TO_DEG) - 90f;
        float pitch = (float) -(Mth.atan2(d.y, d.horizontalDistance()) * Mth.RAD_TO_DEG);
        // slight drift
        yaw += Mth.sin(t * 0.05f) * 0.6f;
        pitch = Mth.clamp(pitch + Mth.sin(t * 0.037f) * 0.4f, -89.5f, 89.5f);
        // ease in from the starting view
        float k = smooth(t / 26f);
        yaw = Mth.rotLerp(k, cutYaw0, yaw);
        pitch = Mth.lerp(k, cutPitch0, pitch);
        cutYaw = yaw; cutPitch = pitch;
        pl.setYRot(yaw); pl.setXRot(pitch);
        // The previous rotations are set equal to the new ones, so render interpolation does not
        // blend from last tick's angles.
        pl.yRotO = yaw; pl.xRotO = pitch;
        pl.yHeadRot = yaw; pl.yHeadRotO = yaw;
    }

    /** No movement during the cutscene; inverted movement under screen effect 0. */
    @SubscribeEvent
    public static void onInput(MovementInputUpdateEvent event) {
        if (cut != null) {
            // EMPTY clears every key, so the player cannot move during the cutscene.
            event.getInput().keyPresses = Input.EMPTY;
            return;
        }
        if (ProphetFx.screen(0, 0f) > 0.5f) {
            ClientInput in = event.getInput();
            Input k = in.keyPresses;
            // Input's first four fields are forward, backward, left and right. Passing them
            // swapped reverses both axes, while jump, shift and sprint pass through unchanged.
            in.keyPresses = new Input(k.backward(), k.forward(), k.right(), k.left(),
                    k.jump(), k.shift(), k.sprint());
        }
    }

    @SubscribeEvent
    public static void onInteract(InputEvent.InteractionKeyMappingTriggered event) {
        if (cut != null) {
            // Cancels attack and use during the cutscene and suppresses the hand swing.
            event.setSwingHand(false);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onHand(RenderHandEvent event) {
        if (cut != null) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onGuiLayer(RenderGuiLayerEvent.Pre event) {
        if (cut != null) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onGuiPre(RenderGuiEvent.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        float pt = mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        float v = Mth.lerp(pt, visO, vis);
        GuiGraphicsExtractor g = event.getGuiGraphics();
        int w = g.guiWidth(), h = g.guiHeight();
        // faint wash during the eclipse
        if (v > 0.002f) {
            // A wash of up to 0.075 alpha while the eclipse is present.
            g.fill(0, 0, w, h, argb(0.075f * v, 0x2E6B1C));
        }
        // vignette while the local player is chained
        for (Fx f : FX) {
            // A pulsing vignette while the local player is the e2 target of a chain.
            if (f.type == 11 && f.m.e2() == mc.player.getId()) {
                vignette(g, w, h, 0x5DFF3A,
                        0.32f * (0.6f + 0.4f * Mth.sin((f.age + pt) * 0.3f)) * env(f.age + pt, 4, f.life, 6), 0);
            }
        }
        // screen effect overlays
        float tt = mc.level.getGameTime() + pt;
        // Screen channels 2, 3, 4, 1 and 0 each get their own colour and pulse. The salt picks the
        // gap pattern, and tt / 2 or tt / 3 reshuffles it every few ticks.
        float ent = ProphetFx.screen(2, pt), holy = ProphetFx.screen(3, pt),
              rage = ProphetFx.screen(4, pt), warp = ProphetFx.screen(1, pt),
              dbl = ProphetFx.screen(0, pt);
        if (ent > 0f) {
            g.fill(0, 0, w, h, argb(0.28f * ent, 0x1A0306));
            vignette(g, w, h, 0x3A0008, 0.6f * ent, (int) (tt / 2));
        }
        if (holy > 0f)
            vignette(g, w, h, 0xC9A0FF, 0.45f * holy * (0.7f + 0.3f * Mth.sin(tt * 0.4f)), 3);
        if (rage > 0f)
            vignette(g, w, h, 0xC0173A, 0.50f * rage * (0.6f + 0.4f * Mth.sin(tt * 0.9f)), 5);
        if (warp > 0f)
            vignette(g, w, h, 0xFF6FA0, 0.35f * warp, (int) (tt / 3));
        if (dbl > 0f)
            vignette(g, w, h, 0xF3A9A2, 0.25f * dbl, 9);
    }

    /** Three rings of cells around the screen edge, with hashed gaps, fading inward. */
    static void vignette(GuiGraphicsExtractor g, int w, int h,
                         int rgb, float alpha, int salt) {
        if (alpha <= 0.004f) return;
        // Cells are at least 8 pixels, or w/40: a width of 480 gives 12.
        int cell = Math.max(8, w / 40);
        for (int ring = 0; ring < 3; ring++) {
            // Alpha per ring is full, then two thirds, then one third, moving inward.
            int col = argb(alpha * (1f - ring / 3f), rgb);
            for (int x = 0; x < w; x += cell) {
                // About a quarter of the cells are skipped by hash. The -1 on the far edge leaves
                // a one-pixel gap between cells.
                if (hash(x, ring + salt, 31) < 0.25f) continue;
                g.fill(x, ring * cell, x + cell - 1, ring * cell + cell - 1, col);
                g.fill(x, h - (ring + 1) * cell + 1, x + cell - 1, h - ring * cell, col);
            }
            // Side columns run only between the three top and three bottom rings, so the corners
            // drawn by the rows are not filled twice.
            for (int y = cell * 3; y < h - cell * 3; y += cell) {
                if (hash(y, ring + salt, 37) < 0.25f) continue;
                g.fill(ring * cell, y, ring * cell + cell - 1, y + cell - 1, col);
                g.fill(w - (ring + 1) * cell + 1, y, w - ring * cell, y + cell - 1, col);
            }
        }
    }

    @SubscribeEvent
    public static void onGuiPost(RenderGuiEvent.Post event) {
        if (cut == null) return;
        float t = cut.age + Minecraft.getInstance().getDeltaTracker().getGameTimeDeltaPartialTick(false);
        // letterbox bars easing in and out with the cutscene
        float k = smooth(Math.min(t / 20f, (CUT_RELEASE - t) / 16f));
        GuiGraphicsExtractor g = event.getGuiGraphics();
        int w = g.guiWidth(), h = g.guiHeight();
        int bar = (int) (h * 0.11f * k);
        if (bar > 0) {
            g.fill(0, 0, w, bar, 0xFF000000);
            g.fill(0, h - bar, w, h, 0xFF000000);
        }
    }

    // --- shared math --------------------------------------------------------

    static void sq(Minecraft mc, int rgb, float a, float size, int life, float grav, int mode,
                   double x, double y, double z, double vx, double vy, double vz) {
        // Unpacks the 0xRRGGBB colour into 0–1 floats and passes alpha, size, life, mode and
        // gravity to DgSquare.
        mc.particleEngine.createParticle(new DgSquare(
                ((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f,
                a, size, life, mode, grav, 0f), x, y, z, vx, vy, vz);
    }

    /** A random point on the surface of the cube [-1, 1]^3. */
    static Vec3 cubeShell(RandomSource r) {
        // Each of the six faces is equally likely, and the point is uniform within its face.
        int axis = r.nextInt(3);
        double s = r.nextBoolean() ? 1 : -1, u = r.nextDouble() * 2 - 1, w = r.nextDouble() * 2 - 1;
        return axis == 0 ? new Vec3(s, u, w) : axis == 1 ? new Vec3(u, s, w) : new Vec3(u, w, s);
    }

    private static double waveRadius(Fx f, float t) {
        // A linear wave grows 0.55 per tick from 1, capped at a(), so t 10 gives 6.5. Other waves
        // ease out to a() at 75% of their life.
        return f.m.c() == 1f
                ? Math.min(f.m.a(), 1.0 + 0.55 * t)
                : f.m.a() * easeOut(Mth.clamp(t / (f.life * 0.75f), 0f, 1f));
    }

    private static double fieldRadius(Fx f, float t) {
        // Grows over b() ticks, with a minimum of 1, and shrinks over the last 30. For example, a
        // 12, b 20 and life 200 give 6 at t 10.
        return f.m.a() * Mth.clamp(t / Math.max(1f, f.m.b()), 0f, 1f)
                * Mth.clamp((f.life - t) / 30f, 0f, 1f);
    }

    static double sag(Vec3 a, Vec3 b) {
        // 8% of the distance, at most 3: 20 blocks gives 1.6, and the cap is reached at 37.5.
        return Math.min(3.0, a.distanceTo(b) * 0.08);
    }

    static double ground(ClientLevel level, double x, double z) {
        // Top of the MOTION_BLOCKING column at the floored x and z, used to seat ground effects.
        return level.getHeight(Heightmap.Types.MOTION_BLOCKING, Mth.floor(x), Mth.floor(z));
    }

    static Vec3 perp(Vec3 n) {
        // Uses the vertical reference unless n is nearly vertical, where that cross product would
        // vanish.
        Vec3 ref = Math.abs(n.y) < 0.95 ? new Vec3(0, 1, 0) : new Vec3(0, 0, 1);
        return n.cross(ref).normalize();
    }

    static Vec3 vec(Vector3f v) {
        return new Vec3(v.x, v.y, v.z);
    }

    static float env(float t, float in, float life, float out) {
        // Rises over in ticks and falls over the final out ticks. For example, env(2, 5, 40, 8) =
        // min(0.4, 4.75) = 0.4.
        return Mth.clamp(Math.min(t / in, (life - t) / out), 0f, 1f);
    }

    static float smooth(float x) {
        x = Mth.clamp(x, 0f, 1f);
        // Smoothstep on the clamped input: 0.25 gives 0.156, and 0.5 gives 0.5.
        return x * x * (3 - 2 * x);
    }

    static float easeOut(float x) {
        float u = 1 - Mth.clamp(x, 0f, 1f);
        // Cubic ease-out: 0.5 gives 0.875.
        return 1 - u * u * u;
    }

    static float easeOutBack(float x) {
        x = Mth.clamp(x, 0f, 1f);
        float c = 1.70158f, u = x - 1f;
        // Overshoots before settling at 1. For example, 0.5 gives about 1.088.
        return 1 + (c + 1) * u * u * u + c * u * u;
    }

    /** Deterministic hash of (i, j, salt) to [0, 1). */
    static float hash(int i, int j, int salt) {
        long h = i * 341873128712L + j * 132897987541L + salt * 2654435761L;
        h ^= h >>> 33; h *= -49064778989728563L; h ^= h >>> 29;
        // The top 24 bits of the mixed value, divided by 2^24, give a float from 0 up to, but not
        // including, 1.
        return ((h >>> 40) / (float) (1 << 24));
    }

    static int argb(float a, int rgb) {
        // Alpha is clamped and truncated into the top byte: 0.5 gives 127.
        return ((int) (Mth.clamp(a, 0f, 1f) * 255) << 24) | (rgb & 0xFFFFFF);
    }

    /**
     * Batches quads in world space for one pipeline and submits them in one draw.
     * Vertices are written relative to the camera position.
     */
    static final class DrawBatch {
        /**
         * Valid only between begin and end or abandon. abandon resets it to null.
         */
        private BufferBuilder buffer;
        private ByteBufferBuilder bytes;
        private Vec3 cam = Vec3.ZERO;
        private String name;
        private RenderPipeline pipeline;
        private Matrix4fc view;

        /**
         * Each begin allocates a fresh byte builder, starting at room for 2048 four-vertex quads,
         * and opens a position-colour buffer through MacabreWorldDraw.
         */
        void begin(Vec3 cam, String name, RenderPipeline pipeline, Matrix4fc view) {
            this.cam = cam;
            this.name = name;
            this.pipeline = pipeline;
            this.view = view;
            bytes = new ByteBufferBuilder(DefaultVertexFormat.POSITION_COLOR.getVertexSize() * 4 * 2048);
            buffer = MacabreWorldDraw.begin(bytes, DefaultVertexFormat.POSITION_COLOR);
        }

        /**
         * Submits the whole batch as one draw. finally frees the bytes even if the draw throws.
         */
        void end() {
            try {
                MacabreWorldDraw.draw(name, pipeline, buffer, view, null);
            } finally {
                abandon();
            }
        }

        /** Drop the batch without submitting. */
        void abandon() {
            // Safe to call twice or before begin, because it checks for null.
            if (bytes != null) bytes.close();
            bytes = null;
            buffer = null;
        }

        void vertex(double x, double y, double z, int rgb, float a) {
            // Positions are written relative to cam, keeping float precision for coordinates far
            // from the origin.
            buffer.addVertex((float) (x - cam.x), (float) (y - cam.y), (float) (z - cam.z))
                    .setColor(((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f, a);
        }

        void vertex(Vec3 p, int rgb, float a) { vertex(p.x, p.y, p.z, rgb, a); }

        /**
         * Same as vertex but takes float colour components directly, as the sky tint needs.
         */
        void vertexF(double x, double y, double z, float r, float g, float b, float a) {
            buffer.addVertex((float) (x - cam.x), (float) (y - cam.y), (float) (z - cam.z))
                    .setColor(r, g, b, a);
        }

        void planeF(Vec3 c, Vec3 u, Vec3 w, double hu, double hw,
                    float r, float g, float b, float a) {
            // Corners go c - p - q, c - p + q, c + p + q, c + p - q, giving one quad per call.
            Vec3 p = u.scale(hu), q = w.scale(hw);
            vertexF(c.x - p.x - q.x, c.y - p.y - q.y, c.z - p.z - q.z, r, g, b, a);
            vertexF(c.x - p.x + q.x, c.y - p.y + q.y, c.z - p.z + q.z, r, g, b, a);
            vertexF(c.x + p.x + q.x, c.y + p.y + q.y, c.z + p.z + q.z, r, g, b, a);
            vertexF(c.x + p.x - q.x, c.y + p.y - q.y, c.z + p.z - q.z, r, g, b, a);
        }

        /** A cube of half-size {@code s} around the camera, in one colour. */
        void skyBoxF(double s, float r, float g, float b) {
            // Six faces at distance s along each axis, all at alpha 1. The batch is begun at
            // Vec3.ZERO, so the cube is centred on the camera.
            Vec3 x = new Vec3(1, 0, 0), y = new Vec3(0, 1, 0), z = new Vec3(0, 0, 1);
            planeF(x.scale(s), y, z, s, s, r, g, b, 1);
            planeF(x.scale(-s), y, z, s, s, r, g, b, 1);
            planeF(y.scale(s), x, z, s, s, r, g, b, 1);
            planeF(y.scale(-s), x, z, s, s, r, g, b, 1);
            planeF(z.scale(s), x, y, s, s, r, g, b, 1);
            planeF(z.scale(-s), x, y, s, s, r, g, b, 1);
        }

        /** Horizontal axis-aligned square centred at (x, y, z). */
        void flat(double x, double y, double z, double h, int rgb, float a) {
            // Corners in the order (-h, -h), (-h, +h), (+h, +h), (+h, -h) in x and z.
            vertex(x - h, y, z - h, rgb, a);
            vertex(x - h, y, z + h, rgb, a);
            vertex(x + h, y, z + h, rgb, a);
            vertex(x + h, y, z - h, rgb, a);
        }

        /** Horizontal square turned {@code rot} about the vertical axis. */
        void flatRot(double x, double y, double z, double h, double rot, int rgb, float a) {
            // Each corner is (±h, ±h) turned by rot about the vertical axis.
            double c = Math.cos(rot) * h, s = Math.sin(rot) * h;
            vertex(x - c + s, y, z - s - c, rgb, a);
            vertex(x - c - s, y, z - s + c, rgb, a);
            vertex(x + c - s, y, z + s + c, rgb, a);
            vertex(x + c + s, y, z + s - c, rgb, a);
        }

        /** Horizontal square frame of half-size h and border th, turned {@code rot}. */
        void frameFlat(double x, double y, double z, double h, double th, double rot, int rgb, float a) {
            Vec3 u = new Vec3(Math.cos(rot), 0, Math.sin(rot)), w = new Vec3(-Math.sin(rot), 0, Math.cos(rot));
            frame(new Vec3(x, y, z), u, w, h, h, th, rgb, a);
        }

        /** A rectangular frame centred at c with half-extents hu along u and hw along w, border th. */
        void frame(Vec3 c, Vec3 u, Vec3 w, double hu, double hw, double th, int rgb, float a) {
            // The top and bottom strips span the full width. The side strips are shortened by th
            // so they do not overlap the corners.
            double t2 = th * 0.5;
            plane(c.add(w.scale(hw - t2)), u, w, hu, t2, rgb, a);
            plane(c.subtract(w.scale(hw - t2)), u, w, hu, t2, rgb, a);
            plane(c.add(u.scale(hu - t2)), u, w, t2, hw - th, rgb, a);
            plane(c.subtract(u.scale(hu - t2)), u, w, t2, hw - th, rgb, a);
        }

        /** A quad centred at c with half-extents hu along u and hw along w. */
        void plane(Vec3 c, Vec3 u, Vec3 w, double hu, double hw, int rgb, float a) {
            // The axes are pre-scaled by the half-extents, so the corners are c ± u ± w.
            u = u.scale(hu);
            w = w.scale(hw);
            vertex(c.x - u.x - w.x, c.y - u.y - w.y, c.z - u.z - w.z, rgb, a);
            vertex(c.x - u.x + w.x, c.y - u.y + w.y, c.z - u.z + w.z, rgb, a);
            vertex(c.x + u.x + w.x, c.y + u.y + w.y, c.z + u.z + w.z, rgb, a);
            vertex(c.x + u.x - w.x, c.y + u.y - w.y, c.z + u.z - w.z, rgb, a);
        }

        /** Axis-aligned box between two corners, as six quads. */
        void box(double x0, double y0, double z0, double x1, double y1, double z1,
                 int rgb, float a) {
            // Six faces of four vertices each: bottom, top, z0, z1, x0 and x1.
            vertex(x0, y0, z0, rgb, a); vertex(x1, y0, z0, rgb, a); vertex(x1, y0, z1, rgb, a); vertex(x0, y0, z1, rgb, a);
            vertex(x0, y1, z0, rgb, a); vertex(x0, y1, z1, rgb, a); vertex(x1, y1, z1, rgb, a); vertex(x1, y1, z0, rgb, a);
            vertex(x0, y0, z0, rgb, a); vertex(x0, y1, z0, rgb, a); vertex(x1, y1, z0, rgb, a); vertex(x1, y0, z0, rgb, a);
            vertex(x0, y0, z1, rgb, a); vertex(x1, y0, z1, rgb, a); vertex(x1, y1, z1, rgb, a); vertex(x0, y1, z1, rgb, a);
            vertex(x0, y0, z0, rgb, a); vertex(x0, y0, z1, rgb, a); vertex(x0, y1, z1, rgb, a); vertex(x0, y1, z0, rgb, a);
            vertex(x1, y0, z0, rgb, a); vertex(x1, y1, z0, rgb, a); vertex(x1, y1, z1, rgb, a); vertex(x1, y0, z1, rgb, a);
        }

        /** Oriented box centred at c with axes ax, ay, az and half-extents hx, hy, hz. */
        void obox(Vec3 c, Vec3 ax, Vec3 ay, Vec3 az, double hx, double hy, double hz,
                  int rgb, float a) {
            // Each face is a plane offset by one scaled axis from the centre and spanned by the
            // other two axes.
            Vec3 u = ax.scale(hx), v = ay.scale(hy), w2 = az.scale(hz);
            plane(c.add(u), ay, az, hy, hz, rgb, a);
            plane(c.subtract(u), ay, az, hy, hz, rgb, a);
            plane(c.add(v), ax, az, hx, hz, rgb, a);
            plane(c.subtract(v), ax, az, hx, hz, rgb, a);
            plane(c.add(w2), ax, ay, hx, hy, rgb, a);
            plane(c.subtract(w2), ax, ay, hx, hy, rgb, a);
        }
    }
}
