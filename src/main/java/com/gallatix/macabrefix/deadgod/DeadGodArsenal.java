/*
 * Builds and runs the Dead God's attacks. Each move is an inner class with a tick counter t, and
 * step() fires its telegraphs, part entities, projectiles, block carving and hits on fixed ticks
 * of that counter. offer() hands a chooser fresh moves that fit a target distance, each with a
 * weight, and make() rebuilds a move from its id; each class's id() returns the number make() maps
 * to it. Moves reach the world through the shared brain and the boss entity g, and through the
 * geometry, marking, carving, part and Shards helpers here. The code is written for begin() first,
 * then step() once per tick until it returns true, with end() undoing loops, flying and leftover
 * parts.
 */
package com.gallatix.macabrefix.deadgod;

import com.gallatix.macabrefix.MacabreTelegraph;
import com.gallatix.macabrefix.entity.DeadGodEntity;
import com.gallatix.macabrefix.prophet.PartRegistry;
import com.gallatix.macabrefix.prophet.ProphetPartEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** The Dead God's attacks. */
final class DeadGodArsenal {
    /** Telegraph kind passed to {@link MacabreTelegraph#mark}. */
    static final int DG = 6;
    /**
     * Tint for ghostly parts and many particle bursts; part() gives it to every ghost part,
     * together with a separate glow colour.
     */
    static final int GHOST = 0x9CFF7A;
    /**
     * Pitch and roll that sword() gives every summoned sword; TitanThrust keeps the roll but uses
     * its own THRUST_PITCH.
     */
    static final float SWORD_PITCH = -25.0F;
    static final float SWORD_ROLL = 6.0F;
    static final float THRUST_PITCH = 65.0F;
    /**
     * Pitch WingGuillotine turns its wing by, so the wing lies flat before its run.
     */
    static final float WING_ALONG = 90.0F;
    // Half-lengths of the part models at scale 1.
    static final double SWORD_HALF = 4.2;
    /**
     * A half-length times a part's scale gives where its end sits. TitanThrust uses SWORD_HALF * 3
     * = 12.6 to put the tip at its hilt point, ColossalClaw uses CLAW_HALF * 5 - 1 = 8.2 as the
     * claw's resting height, and WingsOfTheAbyss uses WING_HALF * 1.4 = 10.71.
     */
    static final double CLAW_HALF = 1.84;
    static final double WING_HALF = 7.65;

    /**
     * Shared brain that every move goes through for targets, facing, hits, craters and world
     * queries; g is the brain's boss entity, read once in the constructor so moves can use it
     * directly.
     */
    final DeadGodBrain brain;
    final DeadGodEntity g;

    DeadGodArsenal(DeadGodBrain brain) {
        this.brain = brain;
        this.g = brain.g;
    }

    // ── Move factory ────────────────────────────────────────────────────────

    Move make(int id) {
        // Each call returns a fresh instance with its counter at zero. Ids 21 to 45 each give the
        // class whose id() returns that same number; any other id gives null, which the caller has
        // to handle.
        return switch (id) {
            case 21 -> new PhantomStep();
            case 22 -> new CrescentFlurry();
            case 23 -> new WingScythe();
            case 24 -> new RisingReaver();
            case 25 -> new GraveLunge();
            case 26 -> new BoneRake();
            case 27 -> new ShadowFeint();
            case 28 -> new BladeDance();
            case 29 -> new PommelBreak();
            case 30 -> new FeatherKnives();
            case 31 -> new ExecutionCross();
            case 32 -> new RavenLance();
            case 33 -> new ReapingHook();
            case 34 -> new ExecutionersDescent();
            case 35 -> new GraveRift();
            case 36 -> new CathedralOfBlades();
            case 37 -> new WingsOfTheAbyss();
            case 38 -> new ColossalClaw();
            case 39 -> new WingGuillotine();
            case 40 -> new TitanThrust();
            case 41 -> new OssuaryStorm();
            case 42 -> new RequiemHalo();
            case 43 -> new EclipseCollapse();
            case 44 -> new MurderOfRavens();
            case 45 -> new SoulfireNova();
            default -> null;
        };
    }

    /** Offers every move whose range fits the distance {@code d}, with its weight. */
    void offer(double d, BiConsumer<Move, Integer> add) {
        // Each passing range test hands add a new move and its weight, so one call can offer many
        // moves and none of them share state. The bounds are strict: at d = 20 the offers are
        // PhantomStep, ShadowFeint, FeatherKnives, RavenLance and ten of the twelve boss moves
        // (all but MurderOfRavens and SoulfireNova), fourteen in all with weights summing to 31.
        // At d of 40 or more no test passes and add is never called.
        if (d < 7) add.accept(new CrescentFlurry(), 4);
        if (d < 9) add.accept(new WingScythe(), 3);
        if (d < 8) add.accept(new RisingReaver(), 3);
        if (d < 7) add.accept(new BoneRake(), 3);
        if (d < 6) add.accept(new PommelBreak(), 3);
        if (d < 10) add.accept(new ExecutionCross(), 3);
        if (d < 24) add.accept(new PhantomStep(), 3);
        if (d < 24) add.accept(new ShadowFeint(), 2);
        if (d < 18) add.accept(new BladeDance(), 2);
        // Moves with a lower bound need the target to stand off. At d = 5, ReapingHook is left out
        // because 5 > 5 fails, while PommelBreak (d < 6) is still offered.
        if (d > 6 && d < 16) add.accept(new GraveLunge(), 3);
        if (d > 5 && d < 18) add.accept(new ReapingHook(), 3);
        if (d > 6 && d < 30) add.accept(new FeatherKnives(), 3);
        if (d > 8 && d < 26) add.accept(new RavenLance(), 2);
        if (d > 6 && d < 26) add.accept(new GraveRift(), 3);
        if (d < 40) add.accept(new ExecutionersDescent(), 2);
        if (d < 30) add.accept(new CathedralOfBlades(), 2);
        if (d < 30) add.accept(new WingsOfTheAbyss(), 2);
        if (d < 36) add.accept(new ColossalClaw(), 2);
        if (d < 30) add.accept(new WingGuillotine(), 2);
        if (d > 8 && d < 32) add.accept(new TitanThrust(), 2);
        if (d < 32) add.accept(new OssuaryStorm(), 2);
        if (d < 36) add.accept(new RequiemHalo(), 2);
        if (d < 40) add.accept(new EclipseCollapse(), 2);
        if (d < 20) add.accept(new MurderOfRavens(), 2);
        if (d < 18) add.accept(new SoulfireNova(), 2);
    }

    // ── Shared helpers ──────────────────────────────────────────────────────

    ServerLevel level() { return brain.level(); }

    /**
     * Drops the vertical part and normalizes. A direction that is nearly straight up or down
     * (squared horizontal length under 1.0E-6) falls back to +Z, so callers always get a unit
     * horizontal vector.
     */
    static Vec3 flat(Vec3 v) {
        Vec3 f = new Vec3(v.x, 0, v.z);
        return f.lengthSqr() < 1.0E-6 ? new Vec3(0, 0, 1) : f.normalize();
    }

    /**
     * Turns a horizontal direction a quarter turn about the vertical axis and keeps its length:
     * (0,0,1) becomes (-1,0,0). Moves use it as the across-axis for lanes, slabs, strips and
     * doubles.
     */
    static Vec3 side(Vec3 dir) {
        return new Vec3(-dir.z, 0, dir.x);
    }

    /** Yaw in degrees that faces along {@code dir}. */
    static float yawOf(Vec3 dir) {
        // Uses the game's yaw convention, where 0 faces +Z; for dir (1,0,0), atan2(-1, 0) gives
        // -90 degrees.
        return (float) Math.toDegrees(Math.atan2(-dir.x, dir.z));
    }

    /** Smoothstep. */
    static float ease(float u) {
        // Clamping first makes values past the ends hold at 0 or 1. In between, u = 0.25 gives
        // 0.15625 and u = 0.5 gives 0.5, so motion is slow at both ends and fast in the middle.
        u = Mth.clamp(u, 0f, 1f);
        return u * u * (3 - 2 * u);
    }

    /** Flat direction to the target, or forward when there is none. */
    Vec3 dirTo(LivingEntity tg) {
        // Falling back to the brain's forward direction keeps a move running when it has no
        // target.
        return tg != null ? flat(tg.position().subtract(g.position())) : brain.forward();
    }

    /** The floor under the target, or {@code ahead} blocks in front of us when there is none. */
    Vec3 feet(LivingEntity tg, double ahead) {
        // Both branches pass through brain.onGround, so the result is the ground point under the
        // target, or under the spot ahead blocks in front when there is none.
        return brain.onGround(tg != null ? tg.position() : g.position().add(brain.forward().scale(ahead)));
    }

    /**
     * Tick delay between placing a telegraph and its strike; moves add it to the tick they mark
     * on, so each strike waits as long as its warning lasts.
     */
    int lead(float r) { return MacabreTelegraph.leadFor(1, r); }

    void mark(Vec3 at, float r, int lead) {
        // Every mark from these moves uses telegraph kind DG with radius r and the given lead;
        // ExecutionCross, for one, sets its detonation tick to the mark tick plus this lead.
        MacabreTelegraph.mark(level(), g, DG, 1, r, 0, lead, null, at);
    }

    /** Telegraph a strip of discs along {@code dir}. */
    void markLane(Vec3 from, Vec3 dir, double len, float r, int lead) {
        // Discs start one radius in and are spaced 1.7 radii apart. For r = 2 and len = 20 they
        // sit at 2, 5.4, 8.8, 12.2, 15.6 and 19.0 along dir, six in all, each snapped to the
        // ground.
        for (double s = r; s <= len; s += r * 1.7) {
            mark(brain.onGround(from.add(dir.scale(s))), r, lead);
        }
    }

    void sound(Vec3 p, SoundEvent s, float vol, float pitch) {
        // A null player argument plays the sound for everyone nearby, in the hostile category.
        level().playSound(null, p.x, p.y, p.z, s, SoundSource.HOSTILE, vol, pitch);
    }

    /** Living things inside an oriented box ahead of {@code a} along {@code dir}. */
    List<LivingEntity> lane(Vec3 a, Vec3 dir, double len, double width, double height) {
        // Works in the horizontal plane with dir taken as a unit horizontal vector: f is the
        // distance along the lane and lat the distance across it. Candidates come from a sphere
        // around the lane's midpoint, large enough to cover its corners; for len 12 and width 1.6
        // that is radius 9.6 around the point 6 ahead.
        List<LivingEntity> out = new ArrayList<>();
        for (LivingEntity e : brain.victims(a.add(dir.scale(len / 2)), len / 2 + width + 2)) {
            Vec3 o = e.position().subtract(a);
            double f = o.x * dir.x + o.z * dir.z;
            double lat = Math.abs(o.z * dir.x - o.x * dir.z);
            // The box reaches width past both ends of the lane and widens by half the entity's own
            // width at the sides. Vertically it spans from 2.5 below a to height above it, with
            // both bounds exclusive.
            if (f < -width || f > len + width) continue;
            if (lat > width + e.getBbWidth() * 0.5) continue;
            if (o.y <= -2.5 || o.y >= height) continue;
            out.add(e);
        }
        return out;
    }

    /** Break one block a move cuts through, if the brain allows it. Returns true when it was broken. */
    boolean carve(BlockPos p, float maxHardness, int n) {
        // Nothing is broken unless brain.breakable accepts the block under this hardness limit.
        ServerLevel level = level();
        BlockState s = level.getBlockState(p);
        if (!brain.breakable(p, s, maxHardness)) return false;
        // n is how many blocks the caller has broken so far, so particles show on the first break
        // and on every fourth one after it, which keeps large cuts from flooding particles.
        if ((n & 3) == 0) {
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, s),
                    p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5,
                    3, 0.3, 0.3, 0.3, 0.15);
        }
        // Flag 3 both updates neighbours and sends the change to clients.
        level.setBlock(p, Blocks.AIR.defaultBlockState(), 3);
        return true;
    }

    /**
     * Carve a slab across {@code dir}, {@code w} to each side and {@code y0..y1} up,
     * at most {@code cap} blocks. Returns how many were broken.
     */
    int carveAcross(Vec3 at, Vec3 dir, double w, int y0, int y1, float hardness, int cap) {
        // Returns 0 at once when the brain disallows griefing, so callers can add up the result
        // without their own check.
        if (!brain.griefing()) return 0;
        Vec3 sd = side(dir);
        int n = 0;
        // Samples the across-axis every 0.7 blocks, and each whole height from y0 to y1 above at's
        // height. Several samples can land in one block, and the cap stops both loops once cap
        // blocks are gone. With w = 1.4 about five columns are tried, each six heights tall for y0
        // = 1 and y1 = 6.
        for (double l = -w; l <= w && n < cap; l += 0.7) {
            for (int y = y0; y <= y1 && n < cap; y++) {
                Vec3 p = at.add(sd.scale(l));
                if (carve(BlockPos.containing(p.x, at.y + y, p.z), hardness, n)) n++;
            }
        }
        return n;
    }

    /** A burst of shadow. */
    void puff(Vec3 at) {
        // Two layers are sent five blocks above the point: a dense one drifting with fall(-0.01F)
        // and a sparser one. Both spread three blocks vertically, so the burst covers a tall body.
        level().sendParticles(DgSquare.of(0x0D0F0B, 0.9F, 0.8F, 30).fall(-0.01F),
                at.x, at.y + 5, at.z, 30, 1.2, 3, 1.2, 0.05);
        level().sendParticles(DgSquare.of(0x2C3A22, 0.8F, 0.4F, 26),
                at.x, at.y + 5, at.z, 14, 1.4, 3, 1.4, 0.08);
    }

    /** Teleport, behind a burst. Refuses when the spot is occupied. */
    boolean blink(Vec3 to) {
        Vec3 from = g.position();
        // The current bounding box, shifted by the move offset, stands in for where the boss would
        // be. If anything collides there the teleport is refused with no effects, so callers can
        // try another spot.
        AABB box = g.getBoundingBox().move(to.subtract(from));
        if (!level().noCollision(g, box)) return false;
        puff(from);
        g.teleportTo(to.x, to.y, to.z);
        // Clearing velocity keeps speed from before the jump from carrying over to the new place.
        g.setDeltaMovement(Vec3.ZERO);
        puff(to);
        sound(to, SoundEvents.ENDERMAN_TELEPORT, 2.5F, 0.35F);
        return true;
    }

    /** Spawn one part entity. The caller moves it. */
    ProphetPartEntity part(String key, Vec3 at, float yaw, float scale, int life, boolean ghost) {
        // The registry's create can return null; then nothing spawns and null is returned. Every
        // caller must cope with a null part, and place and fade both do.
        ProphetPartEntity p = PartRegistry.PART.create(level(), EntitySpawnReason.MOB_SUMMONED);
        if (p == null) return null;
        // Ghost parts get the GHOST tint and a glow. The lifetime lets a part expire by itself if
        // a move never fades or dissolves it.
        p.setup(key, scale).lifetime(life);
        if (ghost) p.ghost(0.55F, GHOST).glow(0x3E7A30);
        // Pitch starts at zero; sword() and TitanThrust set a tilt afterwards with turn.
        p.snapTo(at.x, at.y, at.z, yaw, 0);
        level().addFreshEntity(p);
        return p;
    }

    ProphetPartEntity sword(Vec3 at, float yaw, float scale, int life) {
        ProphetPartEntity p = part("dg_sword", at, yaw, scale, life, true);
        // Only a part that actually spawned is tilted.
        if (p != null) p.turn(SWORD_PITCH, SWORD_ROLL);
        return p;
    }

    static void place(ProphetPartEntity p, Vec3 at, float yaw) {
        // Skips null and dead parts, so moves can keep calling it after a part expired, failed to
        // spawn or was discarded.
        if (p != null && p.isAlive()) p.snapTo(at.x, at.y, at.z, yaw, 0);
    }

    /** Dissolve a piece into a spectral burst instead of popping out of existence. */
    void fade(ProphetPartEntity p) {
        if (p != null && p.isAlive()) {
            // The particle spread grows with partScale, so a scale 4 sword bursts over about 4.8
            // blocks across and 10 tall, while a scale 0.45 halo sword stays small.
            level().sendParticles(DgSquare.of(GHOST, 0.9F, 0.35F, 30).fall(-0.01F),
                    p.getX(), p.getY(), p.getZ(), 40, p.partScale() * 1.2, p.partScale() * 2.5,
                    p.partScale() * 1.2, 0.05);
            p.discard();
        }
    }

    /** A beam effect from {@code from} to {@code to}. */
    void beam(Vec3 from, Vec3 to, float width, int life, int color) {
        // Coordinates are cast to float for the effect call.
        DgFx.send(level(), 21, life, from,
                (float) to.x, (float) to.y, (float) to.z, width, -1, 0, color);
    }

    /** Projectiles stepped on the server, each drawn by a matching effect. */
    final class Shards {
        /**
         * Each entry is {x, y, z, vx, vy, vz, alive}. alive drops to 0 on impact; the entry then
         * stays in the list but is skipped.
         */
        final List<double[]> list = new ArrayList<>();
        /**
         * dmg, gravity and radius are shared by every shard in the set. Gravity is taken off
         * vertical speed each tick, and radius is how close a living thing must be for a shard to
         * strike.
         */
        final float dmg;
        final double gravity, radius;

        Shards(float dmg, double gravity, double radius) {
            this.dmg = dmg;
            this.gravity = gravity;
            this.radius = radius;
        }

        /** Fire one from {@code from} along {@code v} (blocks/tick), drawn for {@code life} ticks. */
        void fire(Vec3 from, Vec3 v, int life, int size, int color) {
            // The drawn effect gets the same start, velocity and gravity the server entry steps
            // with. life bounds only the drawing; the server entry has no lifetime and is stepped
            // until it strikes or the move stops ticking it.
            DgFx.send(level(), 29, life, from, (float) v.x, (float) v.y, (float) v.z,
                    (float) gravity, 1, size, color);
            list.add(new double[] {from.x, from.y, from.z, v.x, v.y, v.z, 1});
        }

        /** Step, collide, cull. Finished ones return their impact point. */
        List<Vec3> tick() {
            ServerLevel level = level();
            List<Vec3> hits = new ArrayList<>();
            // Each live shard moves first and then loses gravity from its vertical speed, so
            // gravity first shows one tick after firing.
            for (double[] s : list) {
                if (s[6] == 0) continue;
                s[0] += s[3];
                s[1] += s[4];
                s[2] += s[5];
                s[4] -= gravity;
                Vec3 p = new Vec3(s[0], s[1], s[2]);
                BlockPos bp = BlockPos.containing(p);
                List<LivingEntity> in = brain.victims(p, radius);
                // A shard flies on while no victim is within radius, the block at its position has
                // an empty collision shape, and it is not below the level's minimum Y. Any one of
                // those failing ends it.
                if (in.isEmpty() && level.getBlockState(bp).getCollisionShape(level, bp).isEmpty()
                        && !(s[1] < level.getMinY())) continue;
                // Every victim in radius takes dmg with a push of 0.4 times the shard's horizontal
                // velocity and 0.3 upward. The impact point is returned so a move such as
                // RequiemHalo can crater it.
                for (LivingEntity e : in) brain.hit(e, dmg, new Vec3(s[3] * 0.4, 0.3, s[5] * 0.4));
                brain.burst(p, 0xE8FFE0, 8, 0.4, 0.18F);
                s[6] = 0;
                hits.add(p);
            }
            return hits;
        }
    }

    // ── The base ────────────────────────────────────────────────────────────

    abstract class Move {
        /**
         * Tick counter that each move schedules its steps by. Most moves increment it once per
         * step() and finish when it reaches a fixed or lead-dependent tick.
         */
        int t;

        abstract int id();
        /**
         * Value each move reports through rest(); 240 unless a subclass returns its own.
         */
        int rest() { return 240; }
        /**
         * begin and end are optional hooks; moves that set loops or flying, or spawn parts,
         * override end to undo them.
         */
        void begin() {}
        /** One tick. Returns true when finished. */
        abstract boolean step();
        void end() {}

        /** The brain's current target. */
        LivingEntity tg() { return brain.target(); }
    }

    // ═════════════════════════════════════════ COMMON ═══════════════════════

    /** Vanish behind a burst, reappear behind the target and sweep. */
    class PhantomStep extends Move {
        /**
         * Runs 32 steps: a burst at begin, the blink at tick 5 and the cone strike at tick 14.
         */
        int id() { return 21; }
        int rest() { return 160; }

        void begin() {
            brain.clip("dash");
            brain.cue("takes/attack_02", 2.6F);
            puff(g.position());
        }

        boolean step() {
            LivingEntity tg = tg();

            if (t == 5 && tg != null) {
                Vec3 look = flat(tg.getLookAngle());
                // Tries five blocks back from where the target faces, then five to its side. If
                // both spots collide the boss stays put, but still turns and strikes at tick 14.
                if (!blink(brain.onGround(tg.position().subtract(look.scale(5))))) {
                    blink(brain.onGround(tg.position().add(side(look).scale(5)))); // beside
                }
                brain.face(tg.position());
                brain.clip("sweep");
                DgFx.send(level(), 8, 26, g.position(),
                        0, 0, 0, 0, g.getId(), -1);
            }
            if (t == 14) { // strike
                if (tg != null) brain.face(tg.position());
                // The strike also runs when there is no target at tick 14, in whatever direction
                // the boss faces.
                brain.coneHit(8.5, 80.0, 20.0F, 1.0);
                sound(g.position(), SoundEvents.PLAYER_ATTACK_SWEEP, 2.5F, 0.5F);
            }
            return ++t >= 32;
        }
    }

    /** Four quick sweeping cuts, stepping forward with each. */
    class CrescentFlurry extends Move {
        /**
         * Cut ticks come from cuts. The target is faced through tick 21, the last cut, and the
         * move ends after 34 steps.
         */
        int id() { return 22; }
        int rest() { return 140; }

        final int[] cuts = {4, 10, 15, 21};

        void begin() {
            brain.clip("dg_flurry");
            brain.cue("takes/attack_01", 2.6F);
        }

        boolean step() {
            LivingEntity tg = tg();
            if (t < 22 && tg != null) brain.face(tg.position());

            for (int k = 0; k < cuts.length; k++) {
                if (t != cuts[k]) continue;
                Vec3 f = brain.forward();
                // Each cut sets horizontal speed to 0.35 along the current facing but keeps
                // vertical speed, so a falling boss still falls.
                g.setDeltaMovement(f.x * 0.35, g.getDeltaMovement().y, f.z * 0.35);
                brain.coneHit(7.5, 65.0, 7.0F, 0.3);
                // Pitch rises 0.08 with each cut: 0.55, 0.63, 0.71 and 0.79.
                sound(g.position(), SoundEvents.PLAYER_ATTACK_SWEEP, 2.2F, 0.55F + k * 0.08F);
                // Particles where the swing lands.
                Vec3 tip = g.position().add(f.scale(4.0)).add(0, 4, 0);
                level().sendParticles(DgSquare.of(k % 2 == 0 ? 0xE8FFE0 : GHOST, 0.9F, 0.25F, 14),
                        tip.x, tip.y, tip.z, 14, 2.2, 1.2, 2.2, 0.05);
            }
            return ++t >= 34;
        }
    }

    /** A spinning wing sweep that drifts toward the target. */
    class WingScythe extends Move {
        /**
         * The spin covers ticks 3 to 25. Drift, hits, effects and carving only run inside that
         * span, and the move ends after 36 steps.
         */
        int id() { return 23; }
        int rest() { return 220; }

        void begin() {
            brain.clip("dg_spin");
            brain.cue("takes/wing_01", 3.0F);
        }

        /**
         * Hit count per entity id for this run of the move, capping each victim at four spin hits.
         */
        final Map<Integer, Integer> hits = new HashMap<>();

        boolean step() {
            ServerLevel level = level();
            LivingEntity tg = tg();

            if (t >= 3 && t <= 25) { // spin
                // Velocity is set each tick to 0.18 blocks toward the target, so the spin homes in
                // slowly; without a target it holds still horizontally.
                Vec3 to = tg != null
                        ? flat(tg.position().subtract(g.position())).scale(0.18) : Vec3.ZERO;
                g.setDeltaMovement(to.x, g.getDeltaMovement().y, to.z);

                // t % 4 == 1 picks ticks 5, 9, 13, 17, 21 and 25, six passes in all, so a victim
                // in range the whole time is hit four times and then spared by its count.
                if (t % 4 == 1) {
                    for (LivingEntity e : brain.victims(g.position(), 9.5)) {
                        Vec3 o = e.position().subtract(g.position());
                        // Distance is floored at 0.5 so the outward push, o divided by d, stays
                        // bounded for someone at the centre.
                        double d = Math.max(0.5, o.horizontalDistance());
                        int n = hits.getOrDefault(e.getId(), 0);
                        if (d < 9.0 && n < 4) {
                            hits.put(e.getId(), n + 1);
                            brain.hit(e, 6.0F, new Vec3(o.x / d * 0.5, 0.25, o.z / d * 0.5));
                        }
                    }
                    DgFx.send(level, 9, 8, g.position(), 9.0F, 180,
                            g.getYRot() + t * 32, 1, g.getId(), -1);
                    sound(g.position(), SoundEvents.PLAYER_ATTACK_SWEEP, 2.4F, 0.45F + t * 0.01F);
                    // Blocks around the spin are cut away.
                    if (brain.griefing()) {
                        // Each pass tries up to 12 random directions 4 to 8.5 blocks out, six
                        // heights each, and stops after 24 broken blocks.
                        int n = 0;
                        for (int k = 0; k < 12 && n < 24; k++) {
                            double a = g.getRandom().nextDouble() * Mth.TWO_PI;
                            double r = 4 + g.getRandom().nextDouble() * 4.5;
                            for (int y = 1; y <= 6 && n < 24; y++) {
                                if (carve(BlockPos.containing(g.getX() + Math.cos(a) * r, g.getY() + y,
                                        g.getZ() + Math.sin(a) * r), 3.5F, n)) n++;
                            }
                        }
                    }
                }
                // Shadow swirling around the spin.
                for (int i = 0; i < 6; i++) {
                    // With a count of zero, sendParticles treats the offset as a velocity, so each
                    // speck moves along the circle's tangent at 0.7 blocks per tick.
                    double a = g.getRandom().nextDouble() * Mth.TWO_PI;
                    double r = 3 + g.getRandom().nextDouble() * 6;
                    Vec3 v = new Vec3(-Math.sin(a), 0, Math.cos(a)).scale(0.7);
                    level.sendParticles(DgSquare.of(i % 3 == 0 ? 0x2C3A22 : 0x0D0F0B, 0.85F, 0.3F, 16),
                            g.getX() + Math.cos(a) * r, g.getY() + 2 + g.getRandom().nextDouble() * 5,
                            g.getZ() + Math.sin(a) * r, 0, v.x, 0.02, v.z, 1);
                }
            }
            return ++t >= 36;
        }

        void end() {
            // Stops the spin's drift from carrying past the move.
            g.setDeltaMovement(Vec3.ZERO);
        }
    }

    /** A rising cut that launches, then a follow-up that slams the launched back down. */
    class RisingReaver extends Move {
        /**
         * Faces the target through tick 7, cuts at 9, rises from 11 to 16, stops at 17, slams the
         * launched at 19 and ends after 34 steps.
         */
        int id() { return 24; }
        int rest() { return 200; }

        /**
         * Entities launched by the cut at tick 9; the slam at tick 19 only revisits these.
         */
        final List<LivingEntity> launched = new ArrayList<>();

        void begin() {
            brain.clip("dg_uppercut");
            brain.cue("takes/attack_03", 2.8F);
        }

        boolean step() {
            ServerLevel level = level();
            LivingEntity tg = tg();
            if (t < 8 && tg != null) brain.face(tg.position());

            if (t == 9) { // cut
                Vec3 f = brain.forward();
                Vec3 tip = brain.onGround(g.position().add(f.scale(4.5)));
                DgFx.send(level, 3, 22, tip, 10, 2.2F);
                for (LivingEntity e : brain.victims(g.position(), 9)) {
                    Vec3 o = e.position().subtract(g.position());
                    double d = o.horizontalDistance();
                    // A victim counts as in front when it is within 7.5 blocks horizontally and
                    // the cosine between its direction and forward exceeds 0.55, about 57 degrees
                    // either side. d > 0.01 avoids dividing by zero for someone at the centre.
                    if (d < 7.5 && d > 0.01 && (o.x * f.x + o.z * f.z) / d > 0.55) {
                        brain.hit(e, 16.0F, new Vec3(0, 1.45, 0));
                        launched.add(e);
                    }
                }
                sound(tip, SoundEvents.PLAYER_ATTACK_KNOCKBACK, 2.5F, 0.4F);
                brain.burst(tip.add(0, 1, 0), GHOST, 24, 1, 0.25F);
            }
            // Leap up after them.
            if (t == 11) g.setFlying(true);

            if (t >= 11 && t < 17) {
                // For six ticks after flying is switched on, the boss rises at 1 block per tick
                // with a slight forward drift of 0.1.
                g.setDeltaMovement(brain.forward().x * 0.1, 1, brain.forward().z * 0.1);
            }
            if (t == 17) g.setDeltaMovement(Vec3.ZERO);
            if (t == 19) {
                DgFx.send(level, 8, 20, g.position(), 0, 0, 0, 0, g.getId(), -1);
                brain.cue("takes/attack_01", 2.6F);
                for (LivingEntity e : launched) {
                    // Only launched entities still alive and within 16 blocks (checked squared
                    // against 256) are slammed.
                    if (e.isAlive() && e.distanceToSqr(g) < 16 * 16) {
                        brain.hit(e, 12.0F, new Vec3(0, -1.6, 0)); // slams home
                        brain.burst(e.position().add(0, e.getBbHeight() * 0.5, 0), 0xE8FFE0, 16, 0.5, 0.2F);
                    }
                }
            }
            return ++t >= 34;
        }
    }

    /** A long lunge that cuts a corridor through blocks. */
    class GraveLunge extends Move {
        /**
         * Faces the target through tick 5, dashes from tick 6 to 12, slows at 13 and ends after 26
         * steps. end clears flying in case the move stops mid-dash.
         */
        int id() { return 25; }
        int rest() { return 160; }

        /**
         * Ids already cut in this lunge, so a victim is struck once however many dash ticks it
         * spends in the box.
         */
        final Set<Integer> cut = new HashSet<>();
        Vec3 dir;

        void begin() {
            brain.clip("dg_lunge");
            brain.cue("takes/attack_02", 2.8F);
        }

        boolean step() {
            ServerLevel level = level();
            LivingEntity tg = tg();
            if (t < 6 && tg != null) brain.face(tg.position());

            if (t == 6) {
                // The direction is fixed once here; the dash does not steer after the target.
                dir = dirTo(tg);
                g.setFlying(true);
                DgFx.send(level, 33, 20, g.position(), 0, 0, 0, 0, g.getId(), -1, GHOST);
                sound(g.position(), SoundEvents.TRIDENT_RIPTIDE_3.value(), 2.5F, 0.5F);
            }
            int end = 13;
            if (t >= 6 && t < end) {
                // Vertical speed closes 40 percent of the gap to 0.3 above the ground each tick,
                // so the boss hugs uneven terrain. Horizontal speed is 2 blocks per tick, about 14
                // blocks over the seven dash ticks.
                double hover = brain.groundY(g.getX(), g.getZ()) + 0.3;
                g.setDeltaMovement(dir.x * 2.0, (hover - g.getY()) * 0.4, dir.z * 2.0);
                brain.face(g.position().add(dir));
                Vec3 sd = side(dir);
                for (LivingEntity e : brain.victims(g.position(), 6)) {
                    Vec3 o = e.position().subtract(g.position());
                    double fwd = o.x * dir.x + o.z * dir.z;
                    double lat = Math.abs(o.x * sd.x + o.z * sd.z);
                    // The hit box runs from 1 block behind to 4.5 ahead and 2.4 to each side.
                    // cut.add returns false for an id already in the set, which skips repeat hits.
                    if (fwd > -1 && fwd < 4.5 && lat < 2.4 && cut.add(e.getId())) {
                        brain.hit(e, 22.0F, new Vec3(dir.x * 2.4, 0.5, dir.z * 2.4));
                        DgFx.send(level, 18, 10, e.position(), 0.7F, 18);
                    }
                }
                // Each dash tick carves a slab three blocks ahead, 1.4 to each side and 1 to 6
                // high, breaking at most 20 blocks.
                carveAcross(g.position().add(dir.scale(3)), dir, 1.4, 1, 6, 3.5F, 20);
            }
            if (t == end) {
                // Leaves a small forward glide of 0.3 and no vertical speed as flying ends.
                g.setDeltaMovement(dir.x * 0.3, 0, dir.z * 0.3);
                g.setFlying(false);
            }
            return ++t >= 26;
        }

        void end() { g.setFlying(false); }
    }

    // ═════════════════════════════════════════ RARE ═════════════════════════

    /** Three raking claw slashes in a cone. */
    class BoneRake extends Move {
        /**
         * Rakes land at ticks 5, 12 and 20. The target is faced through tick 19 and the move ends
         * after 32 steps.
         */
        int id() { return 26; }
        int rest() { return 150; }

        final int[] rakes = {5, 12, 20};

        void begin() {
            brain.clip("dg_rake");
            brain.cue("takes/armor_01", 2.6F);
        }

        boolean step() {
            ServerLevel level = level();
            LivingEntity tg = tg();
            if (t < 20 && tg != null) brain.face(tg.position());

            for (int k = 0; k < rakes.length; k++) {
                if (t != rakes[k]) continue;
                // tilt is -18, 0 and +18 degrees for the three rakes, so they fan from one side to
                // the other.
                float tilt = (k - 1) * 18;

                // Claw marks along the ground; replaceable plants in the way are cleared.
                Vec3 f = brain.forward().yRot(tilt * Mth.DEG_TO_RAD);
                Vec3 sd = side(f);
                // Three parallel lanes 0.9 apart, sampled every half block from 1 to 7 ahead:
                // thirteen ground-snapped points per lane.
                for (int lane = -1; lane <= 1; lane++) {
                    for (double s = 1; s <= 7; s += 0.5) {
                        Vec3 p = brain.onGround(g.position().add(sd.scale(lane * 0.9)).add(f.scale(s)));
                        level.sendParticles(DgSquare.of(lane == 0 ? 0xD9CBA3 : 0x4E8F2A, 0.9F, 0.2F, 40),
                                p.x, p.y + 0.12, p.z, 1, 0.05, 0, 0.05, 0);
                        BlockPos above = BlockPos.containing(p);
                        // Only blocks that can be replaced and are not air are cleared, and only
                        // with griefing on; solid blocks are left alone.
                        if (brain.griefing() && level.getBlockState(above).canBeReplaced()
                                && !level.getBlockState(above).isAir()) {
                            level.setBlock(above, Blocks.AIR.defaultBlockState(), 3);
                        }
                    }
                }
                for (LivingEntity e : brain.victims(g.position(), 8)) {
                    Vec3 o = e.position().subtract(g.position());
                    double d = o.horizontalDistance();
                    // Same front test as RisingReaver, with 7 blocks and a cosine of 0.57, along
                    // this rake's tilted direction. The third rake (k == 2) also adds Wither for
                    // 60 ticks.
                    if (d < 7 && d > 0.01 && (o.x * f.x + o.z * f.z) / d > 0.57) {
                        brain.hit(e, 9.0F, f.scale(0.4).add(0, 0.2, 0));
                        if (k == 2) e.addEffect(new MobEffectInstance(MobEffects.WITHER, 60, 0));
                    }
                }
                sound(g.position(), SoundEvents.PLAYER_ATTACK_SWEEP, 2, 0.7F);
                sound(g.position(), SoundEvents.SKELETON_HURT, 2, 0.4F);
            }
            return ++t >= 32;
        }
    }

    /**
     * Two shadow doubles appear at the target's sides and lunge at it, while the
     * real one blinks in front of the target and strikes.
     */
    class ShadowFeint extends Move {
        /**
         * Doubles appear at tick 6, lunge from 14 to 19 and vanish at 20. The boss blinks in at
         * 16, faces the target until 27, strikes at 28, and the move ends after 46 steps.
         */
        int id() { return 27; }
        int rest() { return 320; }

        /**
         * fakes and from are filled together and a failed spawn adds to neither, so index i in one
         * always matches i in the other.
         */
        final List<DgProjectionEntity> fakes = new ArrayList<>();
        final List<Vec3> from = new ArrayList<>();
        /**
         * Target position captured at tick 6; the doubles aim here even if the target moves.
         */
        Vec3 aim;

        void begin() {
            brain.clip("crows");
            brain.cue("takes/special_03", 2.8F);
        }

        boolean step() {
            ServerLevel level = level();
            LivingEntity tg = tg();

            if (t == 6) {
                // Without a target at tick 6 the move finishes at once, before any double spawns.
                if (tg == null) return true;
                aim = tg.position();
                Vec3 sd = side(dirTo(tg));
                for (int s = -1; s <= 1; s += 2) {
                    // Doubles stand 9 blocks to each side of the target, across the boss-to-target
                    // line, 1.5 above the ground.
                    Vec3 at = brain.onGround(aim.add(sd.scale(s * 9))).add(0, 1.5, 0);
                    DgProjectionEntity p = DgRegistry.PROJECTION.create(level, EntitySpawnReason.MOB_SUMMONED);
                    // A failed spawn is skipped without touching either list.
                    if (p == null) continue;
                    p.snapTo(at.x, at.y, at.z, yawOf(aim.subtract(at)), 0);
                    level.addFreshEntity(p);
                    fakes.add(p);
                    from.add(at);
                    DgFx.send(level, 16, 20, at.add(0, 1, 0), 0, 0);
                }
            }

            // The doubles face the marked spot, lunge most of the way to it, then vanish.
            for (int i = 0; i < fakes.size(); i++) {
                DgProjectionEntity p = fakes.get(i);
                // Doubles that were discarded or removed some other way are passed over.
                if (!p.isAlive()) continue;
                float yaw = yawOf(aim.subtract(p.position()));
                p.setYRot(yaw);
                p.yBodyRot = yaw;
                p.yHeadRot = yaw;

                if (t == 14) {
                    DgFx.send(level, 33, 14, p.position(),
                            0, 0, 0, 0, p.getId(), -1, 0x0D0F0B);
                }
                if (t >= 14 && t <= 19) {
                    // Lerps from the start toward aim by the eased fraction times 0.85. At tick
                    // 19, ease(5/6) is about 0.926, so a double gets about 79 percent of the way
                    // before vanishing at tick 20.
                    Vec3 at = from.get(i).lerp(aim, ease((t - 14) / 6f) * 0.85);
                    p.setPos(at.x, at.y, at.z);
                }
                if (t == 20) {
                    // puff draws five blocks above its point, so lowering it by three puts the
                    // burst two blocks above the double.
                    puff(p.position().subtract(0, 3, 0));
                    p.discard();
                }
            }

            if (t == 16 && tg != null) {
                // The real one appears where the target is looking, or behind it when blocked.
                Vec3 look = flat(tg.getLookAngle());
                // First tries 5.5 blocks ahead of where the target looks. If that collides, it
                // tries the point 5.5 blocks from the target back along the line toward the boss.
                if (!blink(brain.onGround(tg.position().add(look.scale(5.5))))) {
                    blink(brain.onGround(tg.position().subtract(dirTo(tg).scale(5.5))));
                }
                brain.face(tg.position());
                brain.clip("strike");
            }
            if (t > 16 && t < 28 && tg != null) brain.face(tg.position());
            if (t == 28) {
                // The real strike lands at tick 28, twelve ticks after the blink; the doubles
                // themselves deal no damage.
                brain.coneHit(8.5, 70.0, 22.0F, 1.1);
                brain.cue("takes/attack_01", 2.8F);
            }
            return ++t >= 46;
        }

        void end() {
            // Removes doubles still alive if the move stops before tick 20.
            for (DgProjectionEntity p : fakes) if (p.isAlive()) p.discard();
        }
    }

    /** Five blinking dashes through the target from different angles. */
    class BladeDance extends Move {
        /**
         * Five dashes of EACH = 8 ticks each: at tick 17, k = 2 and u = 1, a still tick of the
         * third dash. After tick 40 the move holds for 14 ticks and ends after 54 steps.
         */
        int id() { return 28; }
        int rest() { return 320; }

        static final int DASHES = 5;
        static final int EACH = 8;
        final Set<Integer> cut = new HashSet<>();
        /**
         * Dash direction, recomputed at every blink; +Z until the first one.
         */
        Vec3 dir = new Vec3(0, 0, 1);
        /**
         * Random start angle, so the dash pattern differs between uses.
         */
        double baseA;

        void begin() {
            g.setFlying(true);
            g.setLoop("dash");
            brain.cue("takes/attack_02", 2.8F);
            baseA = g.getRandom().nextDouble() * Mth.TWO_PI;
        }

        boolean step() {
            ServerLevel level = level();
            LivingEntity tg = tg();
            // Losing the target ends the move at once; end() then clears the loop and flying.
            if (tg == null) return true;

            int k = t / EACH;
            int u = t % EACH;
            if (k >= DASHES) {
                // Runs once, on the first tick after the last dash, to land and play the closing
                // sweep.
                if (t == DASHES * EACH) {
                    g.setLoop("");
                    g.setFlying(false);
                    g.setDeltaMovement(Vec3.ZERO);
                    brain.clip("sweep");
                }
                return ++t >= DASHES * EACH + 14;
            }

            double hover = brain.groundY(g.getX(), g.getZ()) + 0.8;
            if (u == 0) { // blink to a new angle around the target
                // Each dash turns 2.4 radians (about 137.5 degrees) around the target, spreading
                // the five entry angles. The blink puts the boss 7 blocks out and 0.8 up.
                double a = baseA + k * 2.4;
                blink(brain.onGround(tg.position().add(Math.cos(a) * 7, 0, Math.sin(a) * 7)).add(0, 0.8, 0));
                // The direction comes from wherever the boss actually is, so after a refused blink
                // it still dashes at the target from its old spot.
                dir = flat(tg.position().subtract(g.position()));
                brain.face(tg.position());
                // Clearing cut lets each dash hit the same victim once, up to five hits over the
                // move.
                cut.clear();
                DgFx.send(level, 8, 16, g.position(), 0, 0, 0, 0, g.getId(), -1);
                DgFx.send(level, 33, 8, g.position(), 0, 0, 0, 0, g.getId(), -1, GHOST);
            }
            // Two ticks of stillness, then the dash for the rest of the window.
            if (u >= 2) {
                // Six dash ticks at 2.6 blocks per tick cover 15.6 blocks, enough to pass through
                // a target 7 away and out the other side. Vertical speed holds 0.8 above the
                // ground as in GraveLunge.
                g.setDeltaMovement(dir.x * 2.6, (hover - g.getY()) * 0.4, dir.z * 2.6);
                brain.face(g.position().add(dir));
                Vec3 sd = side(dir);
                for (LivingEntity e : brain.victims(g.position(), 5)) {
                    Vec3 o = e.position().subtract(g.position());
                    double fwd = o.x * dir.x + o.z * dir.z;
                    double lat = Math.abs(o.x * sd.x + o.z * sd.z);
                    // The box runs from 1 behind to 3.5 ahead and 2.2 to each side.
                    if (fwd > -1 && fwd < 3.5 && lat < 2.2 && cut.add(e.getId())) {
                        brain.hit(e, 6.0F, dir.scale(0.6).add(0, 0.35, 0));
                        sound(e.position(), SoundEvents.PLAYER_ATTACK_CRIT, 2, 0.6F);
                    }
                }
                // Cuts a slab 2.5 ahead, 1 to each side and 1 to 6 high, with hardness limit 2 and
                // at most 10 blocks per tick.
                carveAcross(g.position().add(dir.scale(2.5)), dir, 1, 1, 6, 2, 10);
                if (u == 2) sound(g.position(), SoundEvents.PLAYER_ATTACK_SWEEP, 2.4F, 0.6F + k * 0.07F);
            } else {
                g.setDeltaMovement(Vec3.ZERO);
            }
            // The counter is incremented here because the finishing branch above does its own
            // increment.
            t++;
            return false;
        }

        void end() {
            g.setLoop("");
            g.setFlying(false);
        }
    }

    /** A pommel blow that slows, then a thrust along a line. */
    class PommelBreak extends Move {
        /**
         * Blow at tick 7, clip change at 10, thrust at 17. The target is faced through tick 15, so
         * the thrust goes where the boss last aimed; the move ends after 36 steps.
         */
        int id() { return 29; }
        int rest() { return 160; }

        void begin() {
            brain.clip("strike");
            brain.cue("takes/attack_05", 2.6F);
        }

        boolean step() {
            ServerLevel level = level();
            LivingEntity tg = tg();
            if (t < 16 && tg != null) brain.face(tg.position());

            if (t == 7) {
                Vec3 f = brain.forward();
                for (LivingEntity e : brain.victims(g.position(), 7)) {
                    Vec3 o = e.position().subtract(g.position());
                    double d = o.horizontalDistance();
                    // Front test within 5.5 blocks and a cosine above 0.5, 60 degrees either side.
                    // Victims also get Slowness at amplifier 3 for 40 ticks.
                    if (d < 5.5 && d > 0.01 && (o.x * f.x + o.z * f.z) / d > 0.5) {
                        brain.hit(e, 8.0F, f.scale(1.6).add(0, 0.3, 0));
                        e.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 3));
                    }
                }
                Vec3 at = g.position().add(f.scale(3)).add(0, 3, 0);
                brain.burst(at, 0xD9CBA3, 20, 0.8, 0.25F);
                DgFx.send(level, 18, 8, at, 0.6F, 16);
                sound(at, SoundEvents.ANVIL_LAND, 1.6F, 0.5F);
            }
            if (t == 10) brain.clip("dg_lunge");

            // The thrust, hitting along a line.
            if (t == 17) {
                Vec3 f = brain.forward();
                // The beam starts two blocks ahead at height 3.5 and runs 12 blocks. The damage
                // lane starts at the boss's feet and is 12 long, 1.6 wide and 6 tall, so it also
                // covers the two blocks before the beam begins.
                Vec3 from = g.position().add(0, 3.5, 0).add(f.scale(2));
                beam(from, from.add(f.scale(12)), 0.5F, 8, 0xE8FFE0);
                for (LivingEntity e : lane(g.position(), f, 12, 1.6, 6)) {
                    brain.hit(e, 18.0F, f.scale(1.6).add(0, 0.4, 0));
                }
                sound(from, SoundEvents.TRIDENT_HIT, 2.5F, 0.4F);
            }
            return ++t >= 36;
        }
    }

    /** Two fans of thrown feather blades. */
    class FeatherKnives extends Move {
        int id() { return 30; }
        int rest() { return 240; }

        void begin() {
            brain.clip("dg_wingslam");
            brain.cue("takes/wing_01", 3.0F);
        }

        /**
         * Knives deal 5, have no gravity and strike within 1.2 blocks.
         */
        final Shards knives = new Shards(5.0F, 0, 1.2);

        boolean step() {
            LivingEntity tg = tg();
            if (t < 11 && tg != null) brain.face(tg.position());
            if (t == 12) fan(tg, 15, 35.0, 0);
            if (t == 20) fan(tg, 12, 30.0, 0.5);
            // Ticked every step, before and after the volleys, so knives keep flying until the
            // move ends after 64 steps; impact points are ignored here.
            knives.tick();
            return ++t >= 64;
        }

        void fan(LivingEntity tg, int n, double half, double offset) {
            // Knives leave from seven blocks above the boss. Without a target they aim 16 blocks
            // ahead and 6 down, one block above the boss's feet.
            Vec3 from = g.position().add(0, 7, 0);
            Vec3 aim = tg != null ? tg.position().add(0, tg.getBbHeight() * 0.6, 0)
                    : from.add(brain.forward().scale(16.0)).subtract(0, 6, 0);
            Vec3 dir = aim.subtract(from).normalize();
            // Angles are spread evenly over -half..+half: 15 knives over 35 degrees each side step
            // 5 degrees. The second fan's 12 knives step 60/11, about 5.45 degrees, and offset 0.5
            // shifts them half a step, so its last knife sits near 32.7 degrees.
            double step = (2 * half) / (n - 1);
            for (int i = 0; i < n; i++) {
                double a = Math.toRadians(-half + (i + offset) * step);
                // A random vertical jitter of up to 0.06 either way is added before normalizing to
                // 1.25 blocks per tick. The launch point is 1.5 ticks of flight out along the
                // path.
                Vec3 v = dir.yRot((float) a)
                        .add(0, (g.getRandom().nextDouble() - 0.5) * 0.12, 0)
                        .normalize().scale(1.25);
                knives.fire(from.add(v.scale(1.5)), v, 40, 70, i % 3 == 0 ? 0xE8FFE0 : GHOST);
            }
            sound(from, SoundEvents.PHANTOM_FLAP, 3, 0.5F);
        }
    }

    /** Two crossing cuts, then the crossing point detonates. */
    class ExecutionCross extends Move {
        /**
         * The first cut at tick 7 records the crossing and the second at 17 marks it; boom is 17
         * plus the lead. The move ends 12 steps after the detonation tick.
         */
        int id() { return 31; }
        int rest() { return 260; }

        /**
         * x is the crossing point six blocks ahead. d1 and d2 are forward plus and minus the side,
         * normalized, so each arm lies 45 degrees off forward and the two cross at right angles.
         */
        Vec3 x, d1, d2;
        /**
         * -1 until the second cut sets it, which keeps the finish test false until then.
         */
        int boom = -1;

        void begin() {
            brain.clip("dg_cross");
            brain.cue("takes/attack_01", 2.8F);
        }

        boolean step() {
            ServerLevel level = level();
            LivingEntity tg = tg();
            if (t < 6 && tg != null) brain.face(tg.position());

            if (t == 7) { // first cut
                brain.coneHit(9.0, 60.0, 12.0F, 0.35);
                Vec3 f = brain.forward();
                Vec3 sd = side(f);
                x = brain.onGround(g.position().add(f.scale(6)));
                d1 = f.add(sd).normalize();
                d2 = f.subtract(sd).normalize();
            }
            if (t == 17) {
                brain.coneHit(9.0, 60.0, 12.0F, 0.35); // second cut
                int lead = lead(4.5F);
                mark(x, 4.5F, lead);
                boom = 17 + lead;
            }
            // Particles along the cross arms until it detonates.
            if (x != null && t >= 7 && (boom < 0 || t < boom) && t % 3 == 0) {
                // Every third tick from 7 until detonation, particles trace the arms 3.5 blocks
                // either side of x. The second arm joins only from tick 17, when the colour also
                // changes.
                for (Vec3 d : new Vec3[] {d1, d2}) {
                    if (t >= 17 || d == d1) { // the second arm shows after the second cut
                        for (double s = -3.5; s <= 3.5; s += 0.5) {
                            Vec3 p = x.add(d.scale(s));
                            level.sendParticles(DgSquare.of(t >= 17 ? 0x5DFF3A : GHOST, 0.9F, 0.22F, 10),
                                    p.x, p.y + 1.6, p.z, 1, 0.04, 0.04, 0.04, 0);
                        }
                    }
                }
            }
            if (t == boom) {
                brain.crater(x, 2.5, 1.5);
                for (LivingEntity e : brain.victims(x, 5.0)) {
                    Vec3 o = e.position().subtract(x);
                    // The detonation hits within 4.5 blocks horizontally for 16, pushing out at
                    // 0.7 and up at 1.1. Distance is floored at 0.5 to keep the push bounded.
                    double d = Math.max(0.5, o.horizontalDistance());
                    if (d < 4.5) brain.hit(e, 16.0F, new Vec3(o.x / d * 0.7, 1.1, o.z / d * 0.7));
                }
                DgFx.send(level, 6, 16, x, 7.0F, 0.8F, 0, 0, -1, -1);
                DgFx.send(level, 16, 24, x.add(0, 1.6, 0), 0, 0, 0, 0, -1, -1, 0x5DFF3A);
                DgFx.send(level, 18, 10, x, 0.7F, 24);
                sound(x, SoundEvents.GENERIC_EXPLODE.value(), 1.6F, 0.7F);
            }
            t++;
            // boom > 0 keeps the early ticks, where boom is -1, from finishing; after that the
            // move ends once t passes boom + 12.
            return boom > 0 && t > boom + 12;
        }
    }

    /** Ravens dive along a marked lane. */
    class RavenLance extends Move {
        /**
         * The lane is set at tick 10. Ravens dive in the 8 ticks before impact at 10 + lead, the
         * lane is hit on impact, and the move ends when the counter reaches impact + 20.
         */
        int id() { return 32; }
        int rest() { return 320; }

        void begin() {
            brain.clip("crows");
            brain.cue("takes/attack_04", 3.0F);
        }

        Vec3 from, dir;
        double len;
        /**
         * -1 until the lane is set, which makes step only count ticks.
         */
        int lead = -1;

        boolean step() {
            ServerLevel level = level();
            LivingEntity tg = tg();

            if (t == 10) {
                from = g.position();
                dir = dirTo(tg);
                // The lane reaches 8 blocks past the target, clamped to 14..30: a target 10 away
                // gives 18, one 25 away gives 30, and no target gives 20.
                len = Mth.clamp(tg != null ? Math.sqrt(g.distanceToSqr(tg)) + 8 : 20,
                        14.0, 30.0);
                lead = lead(2.0F);
                markLane(from, dir, len, 2.0F, lead);
            }
            if (lead < 0) {
                t++;
                return false;
            }
            int hit = 10 + lead;

            // Ravens diving onto the lane before it hits.
            if (t >= hit - 8 && t < hit) {
                Vec3 o = g.position().add(0, 7, 0);
                for (int i = 0; i < 3; i++) {
                    // Each dive aims at a random point in the far 70 percent of the lane, lifted
                    // 0.8, at 2.4 blocks per tick from seven blocks above the boss's current spot.
                    Vec3 end = brain.onGround(from.add(dir.scale(len * (0.3 + g.getRandom().nextDouble() * 0.7))))
                            .add(0, 0.8, 0);
                    Vec3 v = end.subtract(o).normalize().scale(2.4);
                    DgFx.send(level, 29, 20, o, (float) v.x, (float) v.y, (float) v.z,
                            0, 1, 50, i == 0 ? 0xD9CBA3 : 0x0D0F0B);
                }
                if (t % 2 == 0) sound(o, SoundEvents.PHANTOM_SWOOP, 2.5F, 0.6F);
            }
            if (t == hit) {
                // The lane stays where it was marked, even if the boss has moved; it is 2 wide and
                // 5 tall.
                for (LivingEntity e : lane(from, dir, len, 2.0, 5)) {
                    brain.hit(e, 18.0F, dir.scale(1.2).add(0, 0.4, 0));
                }
                // Feathers along the lane.
                for (double s = 2; s <= len; s += 2) {
                    Vec3 p = brain.onGround(from.add(dir.scale(s)));
                    // s % 4 alternates the colour of feather bursts two blocks apart.
                    level.sendParticles(DgSquare.of(s % 4 == 0 ? 0xD9CBA3 : 0x0D0F0B, 0.9F, 0.35F, 26).fall(0.02F),
                            p.x, p.y + 1, p.z, 6, 0.8, 0.6, 0.8, 0.12);
                }
                brain.spawnCrows(3, from.add(dir.scale(len)).add(0, 2, 0));
                brain.cue("takes/attack_04", 2.4F);
            }
            return ++t >= hit + 20;
        }
    }

    /** Chain the target, reel it in, then stab. */
    class ReapingHook extends Move {
        /**
         * Catch at tick 9, hurt and reel from 12 to 36, stab clip at 20, strike at 38, end after
         * 50 steps.
         */
        int id() { return 33; }
        int rest() { return 260; }

        /**
         * Set only if the target is within 20 blocks (400 squared) and in line of sight at tick 9.
         * While null the reel is skipped, but the stab still lands.
         */
        LivingEntity caught;

        void begin() {
            brain.clip("sweep");
            brain.cue("takes/attack_06", 2.8F);
        }

        boolean step() {
            ServerLevel level = level();
            LivingEntity tg = tg();
            if (t < 9 && tg != null) brain.face(tg.position());

            if (t == 9 && tg != null && g.distanceToSqr(tg) < 400.0
                    && g.hasLineOfSight(tg)) {
                caught = tg;
                Vec3 blade = g.position().add(0, 6, 0).add(brain.forward().scale(3));
                DgFx.send(level, 24, 30, tg.position(), (float) blade.x, (float) blade.y,
                        (float) blade.z, 0.18F, tg.getId(), 0, 0xE8FFE0);
                sound(blade, SoundEvents.CHAIN_PLACE, 3, 0.5F);
            }
            if (caught != null && caught.isAlive()) {
                if (t == 12) {
                    // This damage goes directly through the boss's mob attack source rather than
                    // brain.hit, so it carries no push.
                    caught.hurtOrSimulate(g.damageSources().mobAttack(g), 6.0F);
                    brain.burst(caught.position().add(0, caught.getBbHeight() * 0.6, 0), 0xE8FFE0,
                            12, 0.4, 0.2F);
                }
                // Reel in toward the blade.
                if (t >= 12 && t <= 36) {
                    // Pulls toward a point 4.5 blocks in front of the boss at 0.25 times the gap,
                    // capped at 1.3 per tick. At 8 blocks the cap applies, at 3 blocks the speed
                    // is 0.75, and within 1 block the pull stops.
                    Vec3 to = g.position().add(brain.forward().scale(4.5)).subtract(caught.position());
                    double d = to.horizontalDistance();
                    if (d > 1) {
                        Vec3 v = new Vec3(to.x, 0, to.z).normalize().scale(Math.min(1.3, d * 0.25));
                        // Vertical speed keeps any larger upward value but is at least 0.08;
                        // needsSync flags the new velocity for syncing.
                        caught.setDeltaMovement(v.x, Math.max(caught.getDeltaMovement().y, 0.08), v.z);
                        caught.needsSync = true;
                    }
                }
            }
            if (t > 20 && caught != null && caught.isAlive()) brain.face(caught.position());
            if (t == 20) brain.clip("stab");
            if (t == 38) {
                // A narrow 35 degree cone of 7.5 blocks for 22, aimed along the boss's facing,
                // which has followed the caught victim since tick 21.
                brain.coneHit(7.5, 35, 22, 1.3);
                brain.cue("takes/attack_01", 2.8F);
            }
            return ++t >= 50;
        }
    }

    // ═════════════════════════════════════════ BOSS ═════════════════════════

    /** A giant sword falls on the target's spot. */
    class ExecutionersDescent extends Move {
        /**
         * Marks at tick 20. The sword strikes at 20 + lead, sinks from hit + 31 to hit + 40 and
         * fades at hit + 40, and the move ends when the counter reaches hit + 46.
         */
        int id() { return 34; }
        int rest() { return 520; }

        /**
         * Sword scale; SWORD_HALF times this is the 16.8 used for the resting height.
         */
        static final float S = 4f;
        Vec3 spot;
        int lead = -1;
        ProphetPartEntity sword;
        float yaw;

        void begin() {
            brain.clip("summon");
            brain.cue("takes/special_03", 3.0F);
        }

        boolean step() {
            ServerLevel level = level();
            LivingEntity tg = tg();

            if (t == 20) {
                // The spot is the ground under the target, or ten blocks ahead without one.
                spot = feet(tg, 10);
                lead = lead(7.0F);
                mark(spot, 7.0F, lead);
                // Hold the summoning pose while the sword falls.
                g.setLoop("call_hold");
                yaw = yawOf(dirTo(tg));
                // Lifetime lead + 90 outlasts the fall, impact and sinking, which are over by hit
                // + 40.
                sword = sword(spot.add(0, 70, 0), yaw, S, lead + 90);
                level.playSound(null, spot.x, spot.y + 30, spot.z,
                        SoundEvents.BEACON_ACTIVATE, SoundSource.HOSTILE, 4, 0.4F);
            }
            if (lead < 0) {
                t++;
                return false;
            }
            int hit = 20 + lead;
            // The sword drops until it rests, partly sunk, on the spot.
            double rest = spot.y + 16.8 - 3;
            // rest is the sword centre's final height: one half-length (SWORD_HALF * S = 16.8)
            // above the spot, lowered by 3.
            if (t > 20 && t <= hit) {
                // Height is rest + 66(1 - u³), slow at first and fast at the end. At u = 0.5 the
                // sword is still 57.75 above rest, and it reaches rest exactly at u = 1 on the hit
                // tick.
                float u = (float) (t - 20) / lead;
                place(sword, new Vec3(spot.x, rest + 66 * (1 - u * u * u), spot.z), yaw);
                if (t % 2 == 0) {
                    level.sendParticles(DgSquare.of(GHOST, 0.85F, 0.4F, 24),
                            spot.x, rest + 66 * (1 - u * u * u) + 8, spot.z, 6, 1.4, 8, 1.4, 0.02);
                }
            }
            // Releases the held pose and starts the stab clip 19 ticks before impact.
            if (t == hit - 19) {
                g.setLoop("");
                brain.clip("stab");
            }
            if (t == hit) {
                brain.cueAt(spot, "takes/special_02", 4);
                brain.crater(spot, 7, 4);
                for (LivingEntity e : brain.victims(spot, 10.0)) {
                    Vec3 o = e.position().subtract(spot);
                    double d = Math.max(0.5, o.horizontalDistance());
                    // Damage falls off as 30(1 - d/12) out to 8.5 blocks: 28.75 at the centre (d
                    // floored at 0.5), 15 at 6 blocks, 9 at 8.4.
                    if (d < 8.5) {
                        brain.hit(e, (float) (30.0 * (1 - d / 12.0)),
                                new Vec3(o.x / d * 1.6, 1.0, o.z / d * 1.6));
                    }
                }
                DgFx.send(level, 6, 24, spot, 18.0F, 1, 0, 0, -1, -1);
                DgFx.send(level, 6, 30, spot, 28, 0.6F, 0, 0, -1, -1);
                DgFx.send(level, 18, 26, spot, 1.5F, 56.0F);
                brain.burst(spot.add(0, 0.5, 0), GHOST, 90, 4.0, 0.35F);
                sound(spot, SoundEvents.GENERIC_EXPLODE.value(), 3, 0.5F);
            }
            // After thirty ticks at rest the sword sinks 1.4 blocks per tick for ten ticks, 14
            // blocks in all, before fading.
            if (t > hit + 30 && t <= hit + 40 && sword != null && sword.isAlive()) {
                place(sword, new Vec3(spot.x, rest - (t - (hit + 30)) * 1.4, spot.z), yaw);
            }
            if (t == hit + 40) fade(sword);
            return ++t >= hit + 46;
        }

        void end() {
            // Clears the pose and fades the sword if the move stops early; fade skips a sword that
            // is already gone.
            g.setLoop("");
            fade(sword);
        }
    }

    /** A crack runs through the ground toward the target, with spikes erupting behind it. */
    class GraveRift extends Move {
        /**
         * The origin is set at tick 19. The crack then runs one block per tick for 26 ticks,
         * spikes follow LAG = 10 ticks behind, and the move ends after 67 steps.
         */
        int id() { return 35; }
        int rest() { return 300; }

        static final int LEN = 26;
        static final int LAG = 10;

        Vec3 o, dir;
        /**
         * Ids struck by spikes, one hit each over the whole rift.
         */
        final Set<Integer> hits = new HashSet<>();

        void begin() {
            brain.clip("stab");
            brain.cue("takes/armor_02", 2.8F);
        }

        boolean step() {
            ServerLevel level = level();
            LivingEntity tg = tg();
            if (t < 17 && tg != null) brain.face(tg.position());

            if (t == 19) {
                o = brain.onGround(g.position().add(brain.forward().scale(4.5)));
                // The direction runs from the crack's origin, 4.5 ahead of the boss, to the
                // target, not from the boss itself.
                dir = tg != null ? flat(tg.position().subtract(o)) : brain.forward();
                DgFx.send(level, 1, 30, o, 1.6F, 0);
                DgFx.send(level, 12, 50, o, (float) dir.x, (float) dir.z, 1, 0, -1, -1);
                DgFx.send(level, 18, 10, o, 0.6F, 24);
            }
            // Before tick 19 the move only counts ticks.
            if (o == null) {
                t++;
                return false;
            }
            int s = t - 19;

            // The crack running forward.
            if (s >= 1 && s <= LEN) {
                Vec3 p = brain.onGround(o.add(dir.scale(s)));
                BlockState under = level.getBlockState(BlockPos.containing(p).below());
                // The particles copy the block under the crack and are skipped over air.
                if (!under.isAir()) {
                    level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, under),
                            p.x, p.y + 0.2, p.z, 10, 0.4, 0.1, 0.4, 0.15);
                }
                brain.crater(p, 1.1, 1);
                if (s % 3 == 0) sound(p, SoundEvents.DEEPSLATE_BREAK, 1.8F, 0.5F);
            }
            // Spikes erupt LAG ticks behind the crack.
            int e = s - LAG;
            // Spikes rise on even steps only, at 2, 4, ..., 26 blocks out, thirteen in all; s =
            // 12, for example, gives the spike at 2.
            if (e >= 1 && e <= LEN && e % 2 == 0) {
                Vec3 p = brain.onGround(o.add(dir.scale(e)));
                DgFx.send(level, 3, 18, p, 6.0F, 1.6F);
                for (LivingEntity v : brain.victims(p, 2.6)) {
                    // A victim is hit when within 2.1 blocks horizontally and less than 6 above
                    // the spike's base.
                    if (v.position().subtract(p).horizontalDistance() < 2.1
                            && v.getY() - p.y < 6 && hits.add(v.getId())) {
                        brain.hit(v, 16.0F, new Vec3(0, 1.2, 0));
                    }
                }
                if (e % 4 == 0) sound(p, SoundEvents.TRIDENT_RIPTIDE_1.value(), 2, 0.6F);
            }
            return ++t >= 67;
        }
    }

    /** Walls of blades close in on a square around the target, leaving one gap. */
    class CathedralOfBlades extends Move {
        /**
         * Set up at tick 20. The walls close over CLOSE = 46 ticks and meet at tick 66, and the
         * move ends after 80 steps.
         */
        int id() { return 36; }
        int rest() { return 450; }

        static final double HALF = 10;
        static final int CLOSE = 46;

        Vec3 c;
        /**
         * gapSide picks one of the four sides. gapAt is a fraction in [-0.5, 0.5) along that side,
         * which stays proportional as the square shrinks.
         */
        int gapSide;
        float gapAt;
        /**
         * blades and slots stay index-aligned: sword() can return null, but null is still added,
         * and place and fade skip it.
         */
        final List<ProphetPartEntity> blades = new ArrayList<>();
        // [side, fraction along that side].
        final List<double[]> slots = new ArrayList<>();
        final Set<Integer> hits = new HashSet<>();

        void begin() {
            brain.clip("summon");
            brain.cue("takes/special_03", 3.0F);
        }

        /** Point {@code u} along side {@code side} of a square of half-size {@code half} around {@code c}. */
        Vec3 onSide(int side, double u, double half) {
            // Walks the square's perimeter by side: 0 is the -Z edge with u along +X, 1 the +X
            // edge with u along +Z, 2 the +Z edge with u along -X, and 3 the -X edge with u along
            // -Z. The hit test below uses the same mapping to find a victim's side and its
            // along-value.
            double px = side == 0 ? u : side == 1 ? half : side == 2 ? -u : -half;
            double pz = side == 0 ? -half : side == 1 ? u : side == 2 ? half : -u;
            return new Vec3(c.x + px, c.y, c.z + pz);
        }

        boolean step() {
            ServerLevel level = level();
            LivingEntity tg = tg();

            if (t == 20) {
                c = feet(tg, 8);
                gapSide = g.getRandom().nextInt(4);
                gapAt = g.getRandom().nextFloat() - 0.5F;
                DgFx.send(level, 22, CLOSE, c, (float) HALF, gapSide, gapAt, 2.5F, -1, -1, GHOST);
                for (int side = 0; side < 4; side++) {
                    for (double f : new double[] {-0.66, 0, 0.66}) {
                        // Blades within 0.3 of the gap are left out. gapAt 0.1 drops the middle
                        // blade and gapAt -0.4 drops the one at -0.66, while gapAt -0.33 drops
                        // none, leaving the gap only in the hit test.
                        if (side == gapSide && Math.abs(f - gapAt) < 0.3) continue;
                        slots.add(new double[] {side, f});
                        // Spawned buried; they rise next.
                        Vec3 p = brain.onGround(onSide(side, f * HALF, HALF));
                        // Each blade spawns 1.8 below the ground, facing side times 90 degrees,
                        // with lifetime CLOSE + 40.
                        blades.add(sword(p.add(0, -6 * 0.3, 0), side * 90f, 1.0F, CLOSE + 40));
                    }
                }
                sound(c, SoundEvents.BELL_RESONATE, 4, 0.5F);
            }
            if (c == null) {
                t++;
                return false;
            }
            int u0 = t - 20;
            if (u0 >= 0 && u0 <= CLOSE) {
                float u = u0 / (float) CLOSE;
                // half shrinks as 10(1 - u²), slowly at first: 7.5 at u0 = 23 and 0 at u0 = 46.
                // rise goes from 0 to 1 over the first six ticks, lifting each blade from 1.3
                // below the ground to 4.7 above it.
                double half = HALF * (1 - u * u); // the walls gather
                double rise = Math.min(1, u0 / 6.0);
                for (int i = 0; i < blades.size(); i++) {
                    double[] s = slots.get(i);
                    Vec3 p = brain.onGround(onSide((int) s[0], s[1] * half, half));
                    place(blades.get(i), p.add(0, 4.7 - 6.0 * (1 - rise), 0), (int) s[0] * 90f);
                }
                // Hit anything on a closing wall, except in the gap.
                for (LivingEntity e : brain.victims(c, HALF + 2)) {
                    double dx = e.getX() - c.x;
                    double dz = e.getZ() - c.z;
                    // edge is the larger of |dx| and |dz|, the half-size of the square the entity
                    // stands on. The dominant axis and its sign pick the side, matching onSide.
                    double edge = Math.max(Math.abs(dx), Math.abs(dz));
                    int side = Math.abs(dz) >= Math.abs(dx) ? (dz < 0 ? 0 : 2) : (dx > 0 ? 1 : 3);
                    double along = side == 0 ? dx : side == 1 ? dz : side == 2 ? -dx : -dz;
                    // The gap test scales gapAt by the current half, so the opening moves in with
                    // the walls; 1.2 blocks either way are spared.
                    boolean gap = side == gapSide && Math.abs(along - gapAt * half) < 1.2;
                    // A victim is struck when within one block of the moving wall and less than
                    // five above the centre, once per entity over the whole closing, and pushed
                    // toward the centre.
                    if (!gap && Math.abs(edge - half) < 1.0 && e.getY() - c.y < 5 && hits.add(e.getId())) {
                        double d = Math.max(0.5, Math.sqrt(dx * dx + dz * dz));
                        brain.hit(e, 18.0F, new Vec3(-dx / d * 0.8, 0.3, -dz / d * 0.8));
                    }
                }
                if (u0 % 8 == 0) sound(c, SoundEvents.PLAYER_ATTACK_SWEEP, 2.5F, 0.4F + u * 0.5F);
            }
            // The final hit within 3 blocks ignores the hits set, so an earlier wall victim can be
            // struck again.
            if (u0 == CLOSE) {
                // The walls meet in the middle.
                for (LivingEntity e : brain.victims(c, 3)) {
                    brain.hit(e, 20.0F, new Vec3(0, 1.2, 0));
                }
                DgFx.send(level, 16, 24, c.add(0, 2, 0), 0, 0, 0, 0, -1, -1, GHOST);
                DgFx.send(level, 6, 18, c, 9.0F, 0.8F, 0, 0, -1, -1);
                DgFx.send(level, 18, 12, c, 0.8F, 26);
                brain.cueAt(c, "takes/special_02", 3);
                for (ProphetPartEntity p : blades) fade(p);
            }
            return ++t >= CLOSE + 34;
        }

        void end() {
            for (ProphetPartEntity p : blades) fade(p);
        }
    }

    /** Two giant wings slam down on either side of a lane, then clap together. */
    class WingsOfTheAbyss extends Move {
        /**
         * Marks at tick 6. The wings fall until hit = 6 + lead, slam, close in from hit + 9 to the
         * clap at hit + 14, and dissolve at hit + 30; the move ends after hit + 36.
         */
        int id() { return 37; }
        int rest() { return 480; }

        /**
         * Wing scale; halfH = WING_HALF * S = 10.71. OFF is how far each strip lies to the side of
         * the lane.
         */
        static final float S = 1.4F;
        static final double OFF = 4.5;

        Vec3 c, dir, sd;
        /**
         * Point off blocks to side s (-1 or +1) of the centre, across the lane.
         */
        Vec3 strip(int s, double off) { return c.add(sd.scale(s * off)); }
        int lead = -1;
        float yaw;
        final ProphetPartEntity[] wings = new ProphetPartEntity[2];

        void begin() {
            brain.clip("dg_wingslam");
            brain.cue("takes/wing_01", 3.0F);
        }

        boolean step() {
            ServerLevel level = level();
            LivingEntity tg = tg();
            double halfH = WING_HALF * S;

            if (t == 6) {
                c = feet(tg, 10);
                dir = dirTo(tg);
                sd = side(dir);
                lead = lead(3.5F);
                for (int s = -1; s <= 1; s += 2) {
                    for (int k = -2; k <= 2; k++) {
                        // Five discs per strip spaced 3.2 blocks along the lane, from -6.4 to
                        // +6.4, ten in all.
                        mark(brain.onGround(strip(s, OFF).add(dir.scale(k * 3.2))), 2.2F, lead);
                    }
                }
                yaw = yawOf(dir) + 90;
                for (int i = 0; i < 2; i++) {
                    // Index 0 uses side -1 and index 1 side +1. Each wing starts 40 + halfH above
                    // its strip, 42 above where its fall ends.
                    wings[i] = part("dg_wing", strip(i * 2 - 1, OFF).add(0, 40 + halfH, 0),
                            yaw, S, lead + 60, false);
                }
            }
            if (lead < 0) {
                t++;
                return false;
            }
            int hit = 6 + lead;

            if (t > 6 && t <= hit) { // the wings come down
                float u = (float) (t - 6) / lead;
                for (int i = 0; i < 2; i++) {
                    // Drops by 40(1 - u³) toward a centre halfH - 2 above the strip, speeding up
                    // toward the hit tick.
                    place(wings[i], strip(i * 2 - 1, OFF).add(0, halfH - 2 + 40 * (1 - u * u * u), 0), yaw);
                }
            }
            if (t == hit) { // the slam
                for (int s = -1; s <= 1; s += 2) {
                    Vec3 p = strip(s, OFF);
                    for (int k = -3; k <= 3; k++) brain.crater(p.add(dir.scale(k * 1.6)), 1.6, 2);
                    // Each strip's lane starts 5.6 behind the centre and runs 11.2; lane() also
                    // adds its width past both ends. Victims are pushed outward along sd by the
                    // strip's sign.
                    for (LivingEntity e : lane(p.subtract(dir.scale(5.6)), dir,
                            11.2, 1.6, 12)) {
                        brain.hit(e, 24.0F, sd.scale(s * 1.2).add(0, 0.6, 0));
                    }
                    DgFx.send(level, 6, 18, p, 8.0F, 0.8F, 0, 0, -1, -1);
                }
                DgFx.send(level, 18, 16, c, 1.2F, 40);
                brain.cueAt(c, "takes/special_02", 3.5F);
                sound(c, SoundEvents.GENERIC_EXPLODE.value(), 2.5F, 0.5F);
                // Mark the middle for the clap.
                for (int k = -2; k <= 2; k++) {
                    // The lead here is (hit + 14) - hit = 14, the same 14 ticks the clap takes.
                    mark(brain.onGround(c.add(dir.scale(k * 3.2))), 2.2F, (hit + 14) - hit);
                }
            }
            int clap = hit + 14;
            if (t > hit + 8 && t <= clap) { // the wings close in
                // Over six ticks the strips' offset eases from 4.5 to 0.6, so the wings nearly
                // meet over the middle.
                float u = ease((t - (hit + 8)) / 6f);
                for (int i = 0; i < 2; i++) {
                    place(wings[i], strip(i * 2 - 1, OFF - 3.9 * u).add(0, halfH - 2, 0), yaw);
                }
            }
            if (t == clap) {
                // The clap lane is 1.8 wide about the centre line and sends victims straight up.
                for (LivingEntity e : lane(c.subtract(dir.scale(5.6)), dir,
                        11.2, 1.8, 12)) {
                    brain.hit(e, 22.0F, new Vec3(0, 1, 0));
                }
                DgFx.send(level, 16, 20, c.add(0, 3, 0), 0, 0, 0, 0, -1, -1, 0xD9CBA3);
                DgFx.send(level, 18, 12, c, 0.9F, 30);
                sound(c, SoundEvents.ANVIL_LAND, 2.5F, 0.4F);
            }
            // The null checks cover wings that failed to spawn.
            if (t == clap + 16) for (ProphetPartEntity w : wings) { if (w != null) w.dissolve(); }
            return ++t >= clap + 22;
        }

        void end() {
            for (ProphetPartEntity w : wings) { if (w != null && w.isAlive()) w.dissolve(); }
        }
    }

    /** A giant claw grabs what is under it, lifts it and slams it down. */
    class ColossalClaw extends Move {
        /**
         * Marks at tick 18 and reaches down until hit = 18 + lead, then grabs. It lifts from hit +
         * 7 to slam = hit + 26, drops for four ticks, opens at slam + 4 and dissolves at slam +
         * 22; the move ends after slam + 28.
         */
        int id() { return 38; }
        int rest() { return 480; }

        static final float S = 5f;

        Vec3 c;
        int lead = -1;
        float yaw;
        ProphetPartEntity claw;
        /**
         * Entities grabbed on the hit. They are dragged to the palm on each lifting or dropping
         * tick, and the list is cleared when the claw opens or the move ends.
         */
        final List<LivingEntity> held = new ArrayList<>();

        void begin() {
            brain.clip("summon");
            brain.cue("takes/special_01", 3.0F);
        }

        boolean step() {
            ServerLevel level = level();
            LivingEntity tg = tg();
            // rest = 1.84 * 5 - 1 = 8.2 is the claw centre's height above the spot when down, so
            // the palm (rest below the centre, plus 0.5) is half a block above the spot.
            double rest = CLAW_HALF * S - 1.0;

            if (t == 18) {
                c = feet(tg, 10);
                lead = lead(5.0F);
                mark(c, 5.0F, lead);
                // The yaw faces back toward the boss: the boss-to-spot direction turned 180
                // degrees.
                yaw = yawOf(c.subtract(g.position())) + 180;
                claw = part("dg_claw", c.add(0, 55, 0), yaw, S, lead + 90, false);
                if (claw != null) claw.pose("spread");
            }
            if (lead < 0) {
                t++;
                return false;
            }
            int hit = 18 + lead;
            int lift = hit + 6;
            int slam = hit + 6 + 20;

            if (t > 18 && t <= hit) { // reaching down
                float u = (float) (t - 18) / lead;
                // Falls from 50 above rest on the same cubic curve as the other summons and
                // reaches rest on the hit tick.
                place(claw, c.add(0, rest + 50 * (1 - u * u * u), 0), yaw);
            }
            if (t == hit) { // the claw closes
                if (claw != null) claw.pose("grab");
                brain.crater(c, 5.0, 3);
                // Grab what is close; knock back the rest in reach.
                for (LivingEntity e : brain.victims(c, 6.5)) {
                    Vec3 o = e.position().subtract(c);
                    double d = Math.max(0.5, o.horizontalDistance());
                    // Within 3.2 blocks anyone but a creative player is held and takes 14 with no
                    // push. From 3.2 to 5.5 blocks, and creative players within 3.2, victims take
                    // 22 and are pushed outward.
                    if (d < 3.2 && (!(e instanceof Player p) || !p.isCreative())) {
                        held.add(e);
                        brain.hit(e, 14.0F, null);
                    } else if (d < 5.5) {
                        brain.hit(e, 22.0F, new Vec3(o.x / d * 1.0, 0.5, o.z / d * 1.0));
                    }
                }
                DgFx.send(level, 6, 20, c, 12.0F, 1, 0, 0, -1, -1);
                DgFx.send(level, 18, 20, c, 1.3F, 44);
                brain.cueAt(c, "takes/special_02", 3.5F);
                sound(c, SoundEvents.GENERIC_EXPLODE.value(), 2.5F, 0.5F);
            }
            // Up slowly, hold, then down fast.
            double clawY = Double.NaN;
            // From lift + 1 to slam the claw climbs 0.6 per tick, 12 blocks in 20 ticks; from slam
            // + 1 to slam + 4 it drops 3 per tick back to rest. On other ticks clawY stays NaN and
            // the claw is not moved.
            if (t > lift && t <= lift + 20) {
                clawY = c.y + rest + (t - lift) * 0.6;
            } else if (t > slam && t <= slam + 4) {
                clawY = c.y + rest + 12 - (t - slam) * 3; // and down, fast
            } else if (t > lift + 20 && t <= slam) {
                clawY = c.y + rest + 12;
            }
            if (!Double.isNaN(clawY)) {
                place(claw, new Vec3(c.x, clawY, c.z), yaw);
                // Held targets follow the palm.
                Vec3 palm = new Vec3(c.x, clawY - rest + 0.5, c.z);
                for (LivingEntity e : held) {
                    if (e.isAlive()) {
                        // Each tick a held entity gets half its gap to the palm as velocity, and
                        // its fall distance is reset while it is carried.
                        e.setDeltaMovement(palm.subtract(e.position()).scale(0.5));
                        e.needsSync = true;
                        e.fallDistance = 0;
                    }
                }
            }
            if (t == slam + 4) { // and it opens
                if (claw != null) claw.pose("spread");
                for (LivingEntity e : held) {
                    // The release hits each held survivor for 8 and drives it down, then empties
                    // the list so end() has nothing left to drop.
                    if (e.isAlive()) brain.hit(e, 8.0F, new Vec3(0, -1.5, 0));
                }
                held.clear();
                brain.crater(c, 3.5, 2);
                DgFx.send(level, 6, 16, c, 9.0F, 0.8F, 0, 0, -1, -1);
                DgFx.send(level, 18, 14, c, 1.0F, 30);
                sound(c, SoundEvents.ANVIL_LAND, 2.5F, 0.4F);
            }
            if (t == slam + 22 && claw != null) claw.dissolve();
            return ++t >= slam + 28;
        }

        void end() {
            held.clear();
            if (claw != null && claw.isAlive()) claw.dissolve();
        }
    }

    /** Wing-blade run along the ground, cutting as it goes. */
    class WingGuillotine extends Move {
        /**
         * Set up at tick 14. The run goes from go = 14 + lead - 8 to stop = go + 14, the wing
         * dissolves at stop + 10, and the move ends after stop + 16.
         */
        int id() { return 39; }
        int rest() { return 380; }

        static final float S = 1.3F;
        /**
         * SPAN is the length of the sweep, WIDE the blade's reach along the lane direction, and
         * HALF_W how far the leading edge sits ahead of the wing's centre.
         */
        static final double SPAN = 32.0;
        static final double WIDE = 19.89;
        static final double HALF_W = 5.2;

        Vec3 c, along, sweep;
        /**
         * edge starts far negative, so the first cut tick counts everything behind the starting
         * edge. y is the cutting height, 0.85 above the spot.
         */
        double edge = -1e9, y;
        int lead = -1;
        float yaw;
        ProphetPartEntity wing;
        final Set<Integer> hits = new HashSet<>();

        void begin() {
            brain.clip("summon");
            brain.cue("takes/wing_01", 3.0F);
        }

        boolean step() {
            LivingEntity tg = tg();

            if (t == 14) {
                c = feet(tg, 10);
                y = c.y + 0.85;
                along = dirTo(tg);
                // The sweep crosses the boss-to-target line, starting from a random side.
                sweep = side(along).scale(g.getRandom().nextBoolean() ? 1 : -1);
                lead = lead(3.0F);
                mark(c, 3.0F, lead);
                yaw = yawOf(along);
                // The wing spawns half a span to the starting side and three blocks under the
                // spot.
                wing = part("dg_wing", c.subtract(sweep.scale(SPAN / 2)).add(0, -3, 0),
                        yaw, S, lead + 60, false);
                if (wing != null) wing.turn(WING_ALONG, 0); // laid down
            }
            if (lead < 0) {
                t++;
                return false;
            }
            int go = 14 + lead - 8;
            int stop = go + 14;

            if (t > 14 && t < go) { // rise from under the floor at the start of the run
                // Eases up over ten ticks to the cutting height, with a slight 0.08 bob.
                float u = ease((t - 14) / 10f);
                place(wing, c.subtract(sweep.scale(SPAN / 2)).add(0, -3 + (y - c.y + 3) * u
                        + Math.sin(t * 1.3) * 0.08, 0), yaw);
            }
            if (t >= go && t <= stop) { // the cut
                // s eases from -16 to +16 over 14 ticks, so the wing moves slowly at both ends and
                // fastest in the middle.
                double u = ease((float) (t - go) / (stop - go));
                double s = -SPAN / 2 + SPAN * u; // progress along the sweep, -SPAN/2 .. SPAN/2
                Vec3 at = c.add(sweep.scale(s));
                place(wing, new Vec3(at.x, y, at.z), yaw);

                // Everything the leading edge has passed since last tick, for the length of the blade.
                double prev = edge;
                // Each tick hits the band between last tick's leading edge and this one, so fast
                // ticks leave no gaps. A victim is hit when its sweep coordinate lies in (prev,
                // edge], it is within WIDE/2 of the centre along the lane and below y + 0.1, once
                // per move.
                edge = s + HALF_W;
                for (LivingEntity e : brain.victims(at, WIDE)) {
                    Vec3 o = e.position().subtract(c);
                    double ps = o.x * sweep.x + o.z * sweep.z;
                    double pl = o.x * along.x + o.z * along.z;
                    if (Math.abs(pl) < WIDE / 2 && ps > prev && ps <= edge
                            && e.getY() < y + 0.1 && hits.add(e.getId())) {
                        brain.hit(e, 20.0F, sweep.scale(1.4).add(0, 0.5, 0));
                    }
                }
                if (brain.griefing()) {
                    Vec3 front = c.add(sweep.scale(edge));
                    int n = 0;
                    // With griefing on, carves a line at the leading edge across WIDE every 0.8
                    // blocks at the cutting height, up to 30 blocks per tick.
                    for (double l = -WIDE / 2; l <= WIDE / 2 && n < 30; l += 0.8) {
                        if (carve(BlockPos.containing(front.x + along.x * l, y, front.z + along.z * l), 3.5F, n)) n++;
                    }
                }
                if (t % 3 == 0) sound(at, SoundEvents.PLAYER_ATTACK_SWEEP, 3, 0.4F);
            }
            if (t == stop + 10 && wing != null) wing.dissolve();
            return ++t >= stop + 16;
        }

        void end() {
            if (wing != null && wing.isAlive()) wing.dissolve();
        }
    }

    /** A giant sword thrusts along a marked lane beside him. */
    class TitanThrust extends Move {
        /**
         * Set up at tick 16. The sword charges until go = 16 + lead, thrusts over nine ticks to
         * stop = go + 8, and fades at stop + 20; the move ends after stop + 26.
         */
        int id() { return 40; }
        int rest() { return 420; }

        static final float S = 3.0F;
        /**
         * Length of the thrust, measured from the hilt point.
         */
        static final double RUN = 34.0;

        Vec3 o, dir;
        int lead = -1;
        float yaw;
        ProphetPartEntity sword;
        final Set<Integer> hits = new HashSet<>();

        void begin() {
            brain.clip("summon");
            brain.cue("takes/special_04", 3.0F);
        }

        /** The sword's centre when its tip is {@code run} along the lane. */
        Vec3 centreAt(double run) { return o.add(dir.scale(run - SWORD_HALF * S)); }

        boolean step() {
            ServerLevel level = level();
            LivingEntity tg = tg();

            if (t == 16) {
                dir = dirTo(tg);
                // The hilt point o is 4.5 to the side, 3 behind and 2.4 above the boss; dir is
                // then re-aimed from o to the target.
                o = g.position().add(side(dir).scale(4.5)).subtract(dir.scale(3.0)).add(0, 2.4, 0);
                // The lane runs from the hilt point to the target, so the thrust can reach him.
                if (tg != null) dir = flat(tg.position().subtract(o));
                lead = lead(2.5F);
                markLane(brain.onGround(o), dir, RUN, 2.2F, lead);
                yaw = yawOf(dir);
                // centreAt(0) puts the centre SWORD_HALF * S = 12.6 behind o, so the tip starts at
                // the hilt point.
                sword = part("dg_sword", centreAt(0), yaw, S, lead + 50, true);
                if (sword != null) sword.turn(THRUST_PITCH, SWORD_ROLL);
                DgFx.send(level, 16, 24, o, 0, 0, 0, 0, -1, -1, 0x0D0F0B);
            }
            if (lead < 0) {
                t++;
                return false;
            }
            int go = 16 + lead;
            int stop = go + 8;

            if (t < go) { // charging ring around the hilt
                // Eight particles on a circle of radius 2.6 in the upright plane across the lane,
                // turning 0.35 radians per tick.
                double a = t * 0.35;
                for (int i = 0; i < 8; i++) {
                    double k = i / 8.0 * Mth.TWO_PI + a;
                    double r = 2.6;
                    Vec3 sd = side(dir);
                    Vec3 p = o.add(sd.scale(Math.cos(k) * r)).add(0, Math.sin(k) * r, 0);
                    level.sendParticles(DgSquare.of(i % 2 == 0 ? 0x0D0F0B : 0x2C3A22, 0.9F, 0.45F, 12),
                            p.x, p.y, p.z, 1, 0.05, 0.05, 0.05, 0);
                }
                // While held, the sword trembles up to 0.15 blocks along the lane.
                place(sword, centreAt(Math.sin(t * 0.9) * 0.15), yaw); // trembling, held
            }
            if (t == go) {
                DgFx.send(level, 18, 14, o, 1, 40);
                brain.cueAt(o, "takes/special_02", 3.5F);
            }
            if (t >= go && t <= stop) { // the thrust
                // run eases from 0 to 34 over eight ticks, reaching 17 at go + 4.
                double run = RUN * ease((t - go) / 8f);
                place(sword, centreAt(run), yaw);
                // The hit lane grows with run from the ground under o and is 1.8 wide and 4.5
                // tall; each victim is struck once.
                for (LivingEntity e : lane(brain.onGround(o), dir, run, 1.8, 4.5)) {
                    if (hits.add(e.getId())) brain.hit(e, 24.0F, dir.scale(2.6).add(0, 0.6, 0));
                }
                if (brain.griefing()) {
                    Vec3 tip = o.add(dir.scale(run));
                    double back = 0;
                    // Slabs at 0, 0.8, ..., 4.0 blocks behind the tip and 1.5 below it are carved
                    // with the remaining allowance 40 - n, so at most 40 blocks break per tick.
                    for (int n = 0; back < 4.5; back += 0.8) {
                        n += carveAcross(tip.subtract(dir.scale(back)).subtract(0, 1.5, 0),
                                dir, 1.2, 0, 3, 50, 40 - n);
                        if (n >= 40) break;
                    }
                }
                if (t % 2 == 0) sound(o.add(dir.scale(run)), SoundEvents.TRIDENT_RIPTIDE_3.value(), 2.5F, 0.4F);
            }
            if (t == stop + 20) fade(sword);
            return ++t >= stop + 26;
        }

        void end() { fade(sword); }
    }

    /** A bone whirlwind that follows the target and drags in what is near. */
    class OssuaryStorm extends Move {
        /**
         * Marks at tick 14. The storm runs LIFE = 80 ticks from on = 14 + lead and bursts at off,
         * and the move ends ten ticks later.
         */
        int id() { return 41; }
        int rest() { return 460; }

        static final int LIFE = 80;

        Vec3 c;
        int lead = -1;
        /**
         * Tick of each entity's last storm damage, keyed by id.
         */
        final Map<Integer, Integer> last = new HashMap<>();

        void begin() {
            brain.clip("wheel");
            brain.cue("takes/special_03", 3.0F);
        }

        boolean step() {
            ServerLevel level = level();
            LivingEntity tg = tg();

            if (t == 14) {
                c = feet(tg, 10);
                lead = lead(4.0F);
                mark(c, 4.0F, lead);
            }
            if (lead < 0) {
                t++;
                return false;
            }
            int on = 14 + lead;
            int off = on + LIFE;

            // Bones gather toward the marked spot.
            if (t > 14 && t < on && t % 2 == 0) {
                // Every other tick before the storm, six specks start 5 to 8 blocks out and, with
                // count zero, fly inward at 0.06 of their offset.
                for (int i = 0; i < 6; i++) {
                    double a = g.getRandom().nextDouble() * Mth.TWO_PI;
                    double r = 5.0 + g.getRandom().nextDouble() * 3;
                    Vec3 p = c.add(Math.cos(a) * r, 0.3, Math.sin(a) * r);
                    Vec3 v = c.subtract(p).scale(0.06).add(0, 0.04, 0);
                    level.sendParticles(DgSquare.of(i % 2 == 0 ? 0xD9CBA3 : 0x0D0F0B, 0.85F, 0.2F, 24),
                            p.x, p.y, p.z, 0, v.x, v.y, v.z, 1);
                }
            }
            if (t >= on && t < off) {
                // The storm drifts toward the target.
                if (tg != null) {
                    Vec3 to = flat(tg.position().subtract(c));
                    // Drifts 0.12 blocks per tick toward the target, snapped to the ground.
                    c = brain.onGround(c.add(to.scale(0.12)));
                }
                for (int i = 0; i < 16; i++) {
                    double h = g.getRandom().nextDouble() * 15;
                    double a = g.getRandom().nextDouble() * Mth.TWO_PI;
                    // Particles fill a cone up to 15 high, with radius 0.8 at the base and 5 at
                    // the top.
                    double r = 0.8 + h * 0.28; // wider higher up
                    Vec3 p = c.add(Math.cos(a) * r, h, Math.sin(a) * r);
                    // Swirling around the column, slightly upward.
                    Vec3 v = new Vec3(-Math.sin(a), 0.12, Math.cos(a)).scale(0.55 + h * 0.03);
                    int col = i % 4 == 0 ? 0xD9CBA3 : i % 4 == 1 ? 0x2C3A22 : 0x0D0F0B;
                    level.sendParticles(DgSquare.of(col, 0.85F, 0.18F + g.getRandom().nextFloat() * 0.35F, 22),
                            p.x, p.y, p.z, 0, v.x, v.y, v.z, 1);
                }
                for (LivingEntity e : brain.victims(c, 10.0)) {
                    Vec3 o = c.subtract(e.position()).multiply(1, 0, 1);
                    // The pull per tick is 0.07(1.2 - d/10) toward the centre, added to current
                    // velocity: 0.07 at 2 blocks, 0.028 at 8, 0.014 at 10, plus 0.09 of lift
                    // inside 3 blocks. An entity exactly at the centre gets no pull, because
                    // normalizing a zero vector gives zero.
                    double d = Math.max(0.5, o.length());
                    // Pulled toward the centre, and lifted near it.
                    e.setDeltaMovement(e.getDeltaMovement()
                            .add(o.normalize().scale(0.07 * (1.2 - d / 10.0)))
                            .add(0, d < 3 ? 0.09 : 0, 0));
                    e.needsSync = true;
                    // Within 3.5 blocks an entity takes 3 at most once every ten ticks; the
                    // default of -99 lets the first contact hurt at once.
                    if (d < 3.5 && t - last.getOrDefault(e.getId(), -99) >= 10) {
                        last.put(e.getId(), t);
                        e.hurtOrSimulate(g.damageSources().mobAttack(g), 3.0F);
                    }
                }
                if (brain.griefing() && t % 3 == 0) {
                    double a = g.getRandom().nextDouble() * Mth.TWO_PI;
                    double r = g.getRandom().nextDouble() * 3;
                    // Every third tick, one random block within three blocks of the centre, at its
                    // height or one above.
                    carve(BlockPos.containing(c.x + Math.cos(a) * r, c.y + g.getRandom().nextInt(2),
                            c.z + Math.sin(a) * r), 3.5F, 0);
                }
                if (t % 10 == 0) brain.cueAt(c, "takes/wing_01", 2.2F);
            }
            if (t == off) { // the final burst
                for (LivingEntity e : brain.victims(c, 7)) {
                    Vec3 o = e.position().subtract(c).multiply(1, 0, 1);
                    // The burst pushes outward at 1.4 and up at 0.8 within 7 blocks.
                    brain.hit(e, 10.0F, o.normalize().scale(1.4).add(0, 0.8, 0));
                }
                DgFx.send(level, 16, 24, c.add(0, 4, 0), 0, 0, 0, 0, -1, -1, 0xD9CBA3);
                brain.spawnCrows(2, c.add(0, 4, 0));
            }
            return ++t >= off + 10;
        }
    }

    /** Swords around him, turning, then loosed one by one. */
    class RequiemHalo extends Move {
        /**
         * The ring spawns at tick 8, and one sword is loosed every 3 ticks from tick 24 to 69; the
         * move ends after 102 steps.
         */
        int id() { return 42; }
        int rest() { return 380; }

        static final int N = 16;
        static final int FIRST = 24;
        static final int EVERY = 3;

        final ProphetPartEntity[] halo = new ProphetPartEntity[N];
        /**
         * Loosed blades deal 8, fly straight and strike within 1.4 blocks.
         */
        final Shards blades = new Shards(8.0F, 0, 1.4);

        void begin() {
            g.setLoop("call_hold");
            brain.cue("takes/special_03", 3.0F);
        }

        /** Where ring slot i sits this tick, circling above the boss. */
        Vec3 slot(int i) {
            // The slot angle advances 0.05 radians a tick and follows the boss, 6 blocks out and
            // 13 up. It reads the current t, so spawning and placing agree within one tick.
            double a = i * Mth.TWO_PI / N + t * 0.05;
            return g.position().add(Math.cos(a) * 6.0, 13, Math.sin(a) * 6.0);
        }

        boolean step() {
            LivingEntity tg = tg();

            if (t == 8) {
                for (int i = 0; i < N; i++) {
                    // Scale 0.45 swords with lifetime 82, which outlasts the last launch at tick
                    // 69.
                    halo[i] = sword(slot(i), i * 360f / N, 0.45F, 82);
                }
            }
            // Turning.
            if (t > 8) {
                // Each sword also spins 3 degrees per tick on top of its slot yaw.
                for (int i = 0; i < N; i++) place(halo[i], slot(i), i * 360f / N + t * 3);
            }
            for (int i = 0; i < N; i++) {
                // Sword i leaves at tick 24 + 3i. A sword that failed to spawn, or is gone, is
                // skipped and fires nothing.
                if (t != FIRST + i * EVERY || halo[i] == null || !halo[i].isAlive()) continue;
                Vec3 from = halo[i].position();
                Vec3 aim = tg != null ? tg.position().add(0, tg.getBbHeight() * 0.5, 0)
                        : from.add(brain.forward().scale(16.0)).subtract(0, 13, 0);
                blades.fire(from, aim.subtract(from).normalize().scale(1.7),
                        40, 110, 0xE8FFE0);
                // The part is removed outright once its projectile takes over; end's fade then
                // skips it.
                halo[i].discard();
                sound(from, SoundEvents.TRIDENT_THROW.value(), 2.2F, 0.5F + i * 0.02F);
            }
            // Each impact point gets a small crater.
            for (Vec3 p : blades.tick()) brain.crater(p, 1.0, 0.6);
            return ++t >= FIRST + N * EVERY + 30;
        }

        void end() {
            g.setLoop("");
            for (ProphetPartEntity p : halo) fade(p);
        }
    }

    /** Five pillars of light fall, one after another, where the target is heading. */
    class EclipseCollapse extends Move {
        /**
         * Pillars are marked at ticks 20, 30, 40, 50 and 60, and each falls lead ticks after its
         * mark. With a lead of 20 they strike from tick 40 to 80 and the move ends after 96 steps.
         */
        int id() { return 43; }
        int rest() { return 500; }

        static final int N = 5;
        static final int GAP = 10;

        final Vec3[] spots = new Vec3[N];
        int lead = -1;

        void begin() {
            brain.clip("summon");
            brain.cue("takes/special_03", 3.0F);
        }

        boolean step() {
            ServerLevel level = level();
            LivingEntity tg = tg();

            if (t == 20) {
                // Hold the summoning pose while the pillars fall.
                g.setLoop("call_hold");
                lead = lead(3.5F);
                // The effect lasts 40 + lead + 30 ticks, covering the marking span, the last fall
                // and a tail after it.
                DgFx.send(level, 7, 40 + lead + 30, g.position(), 0, 0);
            }
            if (lead < 0) {
                t++;
                return false;
            }

            for (int k = 0; k < N; k++) {
                if (t == 20 + k * GAP) {
                    // Aims where the target would be after ten ticks at its current horizontal
                    // speed. The first pillar falls right there, and later ones 2 to 6 blocks off
                    // in a random direction.
                    Vec3 base = tg != null ? tg.position().add(tg.getDeltaMovement().multiply(10, 0, 10))
                            : g.position().add(brain.forward().scale(10));
                    double r = k == 0 ? 0 : 2 + g.getRandom().nextDouble() * 4;
                    double a = g.getRandom().nextDouble() * Mth.TWO_PI;
                    spots[k] = brain.onGround(base.add(Math.cos(a) * r, 0, Math.sin(a) * r));
                    mark(spots[k], 3.5F, lead);
                }
                // spots[k] is set by then, since the strike tick is its mark tick plus lead.
                if (t == 20 + k * GAP + lead) { // and down it comes
                    Vec3 s = spots[k];
                    beam(s.add(0, 70, 0), s, 3, 14, 0x5DFF3A);
                    brain.crater(s, 3.5, 3);
                    for (LivingEntity e : brain.victims(s, 4.5)) {
                        Vec3 o = e.position().subtract(s);
                        double d = Math.max(0.5, o.horizontalDistance());
                        if (d < 4.0) {
                            // Within 4 blocks: 22 damage, an outward push and three seconds of
                            // fire.
                            brain.hit(e, 22.0F, new Vec3(o.x / d * 0.8, 0.9, o.z / d * 0.8));
                            e.igniteForSeconds(3);
                        }
                    }
                    DgFx.send(level, 6, 16, s, 10.0F, 0.8F, 0, 0, -1, -1, 0x5DFF3A);
                    DgFx.send(level, 18, 12, s, 1.0F, 30);
                    sound(s, SoundEvents.GENERIC_EXPLODE.value(), 2.2F, 0.6F);
                }
            }
            return ++t >= 20 + (N - 1) * GAP + lead + 16;
        }

        void end() { g.setLoop(""); }
    }

    /** A wall of ravens that comes toward you, shredding on the way. */
    class MurderOfRavens extends Move {
        /**
         * The direction is set at tick 16, the wall advances for RUN = 24 ticks and crows appear
         * at tick 40; the move ends after 50 steps.
         */
        int id() { return 44; }
        int rest() { return 400; }

        static final double RANGE = 22;
        static final double HALF = 35;
        static final int RUN = 24;

        Vec3 dir;
        final Map<Integer, Integer> last = new HashMap<>();

        void begin() {
            brain.clip("crows");
            brain.cue("takes/attack_04", 3.0F);
        }

        boolean step() {
            ServerLevel level = level();
            LivingEntity tg = tg();

            if (t == 16) dir = dirTo(tg);
            if (dir != null && t >= 16 && t < 16 + RUN) {
                // front grows from 2 to about 23.1 blocks, by 22/24 per tick.
                double front = 2 + (t - 16) * (RANGE / RUN);
                // cos(35 degrees) is about 0.819, bounding a wedge 70 degrees wide around dir.
                double cos = Math.cos(Math.toRadians(HALF));
                for (LivingEntity e : brain.victims(g.position(), RANGE + 2)) {
                    Vec3 o = e.position().subtract(g.position());
                    double d = o.horizontalDistance();
                    // A victim is hit when inside the wedge and within 1.6 of the wall's current
                    // radius, at most once every six ticks per entity: 3 damage, a push along dir
                    // and 40 ticks of Blindness.
                    if (d > 0.01 && (o.x * dir.x + o.z * dir.z) / d > cos && Math.abs(d - front) < 1.6) {
                        if (t - last.getOrDefault(e.getId(), -99) >= 6) {
                            last.put(e.getId(), t);
                            brain.hit(e, 3.0F, dir.scale(0.5).add(0, 0.2, 0));
                            e.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 40, 0)); // in the eyes
                        }
                    }
                }
                // The wall, arriving.
                for (int i = 0; i < 26; i++) {
                    // 26 specks per tick at random angles within the wedge, up to a block either
                    // side of the wall and 1 to 7 high; a third of them are lighter and smaller.
                    double a = Math.toRadians((g.getRandom().nextDouble() * 2 - 1) * HALF);
                    double r = front + (g.getRandom().nextDouble() - 0.5) * 2;
                    Vec3 d = dir.yRot((float) a);
                    Vec3 p = g.position().add(d.scale(r)).add(0, 1 + g.getRandom().nextDouble() * 6, 0);
                    Vec3 v = d.scale(0.6);
                    boolean body = i % 3 != 0;
                    level.sendParticles(DgSquare.of(body ? 0x0D0F0B : 0xD9CBA3, 0.9F,
                            body ? 0.3F + g.getRandom().nextFloat() * 0.2F : 0.12F, 14),
                            p.x, p.y, p.z, 0, v.x, (g.getRandom().nextDouble() - 0.5) * 0.2, v.z, 1);
                }
                if (t % 4 == 0) sound(g.position().add(dir.scale(front)), SoundEvents.PHANTOM_FLAP, 3, 0.6F);
            }
            // Crows appear 13.2 blocks along the wall's path once it has run out.
            if (dir != null && t == 16 + RUN) brain.spawnCrows(4, g.position().add(dir.scale(13.2)).add(0, 3, 0));
            return ++t >= 16 + RUN + 10;
        }
    }

    /** Alternating low and high rings spread out from a point, then it bursts. */
    class SoulfireNova extends Move {
        /**
         * The centre is set at tick 19 and stays marked for 73 ticks, exactly until BURST = 92.
         * Rings start at 26, 40, 54 and 68 and each lives 44 ticks, so they overlap; the move ends
         * after 104 steps.
         */
        int id() { return 45; }
        int rest() { return 420; }

        // Start tick of each ring.
        static final int[] RINGS = {26, 40, 54, 68};
        /**
         * LIFE is each ring's lifetime and BURST the tick of the final blast.
         */
        static final int LIFE = 44, BURST = 92;

        Vec3 c;
        /**
         * One set of struck ids per ring, so each ring hits a victim once but a later ring can hit
         * it again; the warning covers creating a generic array.
         */
        @SuppressWarnings("unchecked")
        final Set<Integer>[] hits = new Set[] {new HashSet<>(), new HashSet<>(), new HashSet<>(), new HashSet<>()};

        void begin() {
            brain.clip("stab");
            brain.cue("takes/armor_01", 2.8F);
        }

        boolean step() {
            ServerLevel level = level();
            LivingEntity tg = tg();
            if (t < 17 && tg != null) brain.face(tg.position());

            if (t == 19) {
                c = brain.onGround(g.position().add(brain.forward().scale(4.5)));
                DgFx.send(level, 1, 73, c, 1.6F, 0);
                DgFx.send(level, 26, 73, c, 6.0F, 0, 0, 0, -1, -1, GHOST);
                mark(c, 6.0F, 73);
            }
            if (c == null) { t++; return false; }

            for (int k = 0; k < RINGS.length; k++) {
                int s = t - RINGS[k];
                // Even rings, starting at 26 and 54, are low; odd rings, at 40 and 68, are high.
                boolean low = k % 2 == 0; // low rings are jumped, high ones ducked
                if (s == 0) {
                    if (low) DgFx.send(level, 6, LIFE, c, 24.0F, 1, 1, 0, -1, -1);
                    else     DgFx.send(level, 13, LIFE, c, 0, 180,
                            0.55F, 0, -1, -1);
                    sound(c, SoundEvents.WARDEN_SONIC_CHARGE, 2, low ? 0.6F : 0.9F);
                }
                if (s < 0 || s >= LIFE) continue;
                // A low ring's radius is 1 + 0.55s, capped at 24 from s = 42 on; a high ring's is
                // 0.55s, up to 23.65 at s = 43.
                double r = low
                        ? Math.min(24.0, 1 + 0.55 * s)
                        : 0.55 * s;
                for (LivingEntity e : brain.victims(c, r + 2)) {
                    double d = e.position().subtract(c).horizontalDistance();
                    // Only entities within 0.8 of the ring's radius horizontally count, and ones
                    // this ring already hit are skipped.
                    if (Math.abs(d - r) > 0.8 || hits[k].contains(e.getId())) continue;
                    // A low ring misses anyone more than 0.6 above the ground beneath them; a high
                    // ring misses anyone crouching or shorter than 1.4. Dodgers are not recorded,
                    // so the same ring can still hit them on a later tick while they stay on its
                    // band.
                    boolean dodged = low
                            ? e.getY() - brain.groundY(e.getX(), e.getZ()) > 0.6
                            : e.isCrouching() || e.getBbHeight() < 1.4;
                    if (dodged) continue;
                    hits[k].add(e.getId());
                    Vec3 o = e.position().subtract(c).multiply(1, 0, 1).normalize();
                    brain.hit(e, 8.0F, o.scale(0.6).add(0, 0.4, 0));
                }
            }
            if (t == BURST) {
                brain.crater(c, 3, 2);
                // The burst hits within 6 blocks for 18, pushing outward at 1.5 and up at 0.8.
                for (LivingEntity e : brain.victims(c, 7)) {
                    Vec3 o = e.position().subtract(c);
                    double d = Math.max(0.5, o.horizontalDistance());
                    if (d < 6) brain.hit(e, 18.0F, new Vec3(o.x / d * 1.5, 0.8, o.z / d * 1.5));
                }
                DgFx.send(level, 16, 26, c.add(0, 1, 0), 0, 0, 0, 0, -1, -1, GHOST);
                DgFx.send(level, 6, 22, c, 14.0F, 1, 0, 0, -1, -1);
                DgFx.send(level, 18, 16, c, 1.2F, 36);
                brain.cueAt(c, "takes/special_02", 3.5F);
            }
            return ++t >= BURST + 12;
        }
    }
}
