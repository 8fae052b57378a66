/*
 * Runs a boss's server-side behaviour one tick at a time. Before the intro finishes it plays a
 * scripted descent from the sky. After that it walks toward a chosen player, counts down a
 * cooldown, and then starts a single ability, either from a weighted random pick or a queued
 * tether. Each ability is an inner class with its own frame counter. tick calls step() until it
 * returns true, and finish then records when the move was used and rolls a new cooldown. Health
 * thresholds queue tethers, and the tether state changes how incoming damage is scaled and
 * mirrored. Moves that break or place blocks first check the mob griefing game rule.
 */
package com.gallatix.macabrefix.deadgod;

import com.gallatix.macabrefix.MacabreAudio;
import com.gallatix.macabrefix.MacabreDeadGodEgg;
import com.gallatix.macabrefix.MacabreEphemeral;
import com.gallatix.macabrefix.entity.DeadGodEntity;
import com.gallatix.macabrefix.prophet.ProphetMoves;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Dead God's mind. Between abilities he walks at the target; then a
 * weighted roll picks the next ability from those in range and off rest.
 * One ability runs at a time, frame-indexed, and every hit, crater and beam
 * is decided here on the server.
 */
public final class DeadGodBrain {
    /**
     * The entity passed to the constructor. Every ability reads its position and writes its
     * motion, rotation and animation state through this field.
     */
    final DeadGodEntity g;

    /**
     * Saved by save and restored by load. Until it is true, tick runs only the intro and incoming
     * cancels all ordinary damage.
     */
    private boolean introDone;
    /**
     * Intro frame counter. save does not write it.
     */
    private int introT;
    /**
     * The running ability. Null means idle: tick then walks, counts down the cooldown and may
     * start a new move.
     */
    private Ability current;

    /**
     * Idle ticks left before the next pick. It starts at 30, the intro's end sets it to 20, and
     * finish rolls 28 to 53.
     */
    private int cooldown = 30;
    /**
     * Id of the last finished move, or -1 for none. pick skips this id, so a picked move never
     * repeats back to back.
     */
    private int last = -1;
    /**
     * Consecutive ticks spent blocked while still more than 8 blocks from the target.
     */
    private int stuck;
    /**
     * Count of health thresholds already crossed, used as an index into THRESHOLDS. It is saved,
     * so crossed thresholds do not fire again after a reload.
     */
    private int stage;
    /**
     * Set when a threshold is crossed. The next start uses a Tether instead of a weighted pick,
     * and the flag is then cleared.
     */
    private boolean tetherQueued;
    /**
     * Tick count at which each ability id last finished, indexed by id. Entries start at 0, so a
     * move only becomes eligible once tickCount exceeds its rest. For example, Cocoon (rest 600)
     * cannot be picked before tick 601.
     */
    private final int[] lastUsed = new int[48];
    /**
     * Supplies extra moves by id, both for devForce and for the weighted pool in pick.
     */
    private final DeadGodArsenal arsenal;
    /** Dev override: act only on forced abilities, never walk or attack on his own. */
    public boolean devPuppet;

    /** The player bound by the tether and the projection tied to it. */
    UUID tetherPlayer;
    /**
     * Ticks left on the active tether. Any value above zero means a player is bound, and both
     * incoming and mirror check this.
     */
    int tetherTicks;
    /**
     * Entity id of the tether's projection, or -1 when there is none. Only snap resets it.
     */
    int projectionId = -1;

    /** Set while cocooned; incoming damage is heavily reduced. */
    boolean resist;

    /**
     * Health fractions in descending order. tick compares against only the next one, so a large
     * drop advances at most one stage per tick. At 55% health from stage 0, one tick reaches stage
     * 1 (0.55 <= 0.80) and the next reaches stage 2 (0.55 <= 0.60). Both set the same boolean, so
     * only one tether results.
     */
    private static final float[] THRESHOLDS = {0.80f, 0.60f, 0.40f, 0.20f, 0.05f};

    public DeadGodBrain(DeadGodEntity g) {
        this.g = g;
        // The arsenal gets this brain so its moves can use the shared helpers.
        this.arsenal = new DeadGodArsenal(this);
    }

    /**
     * The brain only runs on the server, so the level is cast without a check.
     */
    ServerLevel level() {
        return (ServerLevel) g.level();
    }

    /**
     * Only the intro flag and the stage persist. The running ability, cooldown and tether are not
     * written.
     */
    public void save(CompoundTag tag) {
        tag.putBoolean("DgIntroDone", introDone);
        tag.putInt("DgStage", stage);
    }

    public void load(CompoundTag tag) {
        introDone = tag.getBooleanOr("DgIntroDone", false);
        stage = tag.getIntOr("DgStage", 0);
        // A finished intro is restored as standing on the ground, with no intro frame and no
        // flight.
        if (introDone) {
            g.setIntro(-1);
            g.setFlying(false);
        }
    }

    /**
     * Order matters: the intro replaces everything, then the tether ages, then thresholds are
     * checked, and only after that does a running ability or the idle logic get the tick.
     */
    public void tick() {
        if (!introDone) {
            intro();
            return;
        }
        // Tether bookkeeping runs before the ability branch, so it keeps counting down and
        // checking break conditions while any move is running.
        tickTether();
        // Current health divided by maximum health. It is compared against the next unfired
        // threshold only.
        float frac = g.getHealth() / g.getMaxHealth();
        if (stage < THRESHOLDS.length && frac <= THRESHOLDS[stage]) {
            stage++;
            tetherQueued = true;
        }
        // While a move runs, nothing else happens this tick: no walking, no cooldown and no new
        // pick.
        if (current != null) {
            if (current.step()) {
                finish();
            }
            return;
        }
        LivingEntity target = target();
        // A move that left him flying is finished by settle bringing him down. A dev puppet only
        // turns toward the target.
        if (g.flying()) {
            settle();
        } else if (!devPuppet) {
            walk(target);
        } else if (target != null) {
            face(target.position());
        }
        // Without a target, or as a puppet, the cooldown does not tick down, so he never starts a
        // move on his own.
        if (target == null || devPuppet) return;
        if (cooldown > 0) {
            cooldown--;
            return;
        }
        // If pick returns null, start ignores it and the cooldown stays at zero, so the pick is
        // retried every idle tick.
        start(tetherQueued ? new Tether() : pick(target));
        tetherQueued = false;
    }

    /** Dev hook: run ability {@code id} now, clearing any current one. */
    public void devForce(int id) {
        // Before the intro has finished, forcing is ignored.
        if (!introDone) return;
        // Finishing the running move first lets its end() clean up spawned entities and
        // resistance. It also records its use and rolls a cooldown.
        if (current != null) finish();
        Ability a = switch (id) {
            case 0 -> new Cleave();
            case 1 -> new PortalStab();
            case 2 -> new SkySwords();
            case 3 -> new LeapSlam();
            case 4 -> new WingDash();
            case 5 -> new Combo();
            case 6 -> new Crows();
            case 7 -> new Cocoon();
            case 8 -> new Tether();
            case 9 -> new HeadWave();
            case 10 -> new RotBombs();
            case 11 -> new BlackHole();
            case 12 -> new Wheel();
            case 14 -> new EclipseJudgement();
            case 15 -> new SoulHarvest();
            case 16 -> new BoneCage();
            case 17 -> new GraveVolley();
            case 18 -> new WingStorm();
            case 19 -> new BoomerangBlade();
            case 20 -> new ShadowCourt();
            // Any other id is an arsenal move, run through the adapter.
            default -> wrap(arsenal.make(id));
        };
        // A null from the arsenal for an unknown id is dropped by start.
        start(a);
    }

    /**
     * Makes a an active move. It turns him to face the target before begin(), so moves that aim
     * from forward() during begin (PortalStab, BoneCage) use the facing toward the target.
     */
    private void start(Ability a) {
        if (a == null) return;
        current = a;
        g.setBusy(true);
        LivingEntity t = target();
        if (t != null) {
            face(t.position());
        }
        a.begin();
    }

    /**
     * Calls end() first, then records the id and tick for the rest check in pick. It clears the
     * busy flag and loop animation and rolls a cooldown of 28 plus 0 to 25 ticks.
     */
    private void finish() {
        current.end();
        lastUsed[current.id()] = g.tickCount;
        last = current.id();
        current = null;
        g.setBusy(false);
        g.setLoop("");
        cooldown = 28 + g.getRandom().nextInt(26);
    }

    /**
     * Builds a pool of moves whose distance bands contain d, the straight-line distance to t. A
     * move is dropped if it was the last one used or is still within its rest. One is then drawn
     * with probability proportional to its weight.
     */
    private Ability pick(LivingEntity t) {
        double d = Math.sqrt(g.distanceToSqr(t));
        List<Ability> pool = new ArrayList<>();
        List<Integer> weights = new ArrayList<>();
        BiConsumer<Ability, Integer> add = (a, w) -> {
            // A move with rest 200 last used at tick 1000 becomes eligible again at tick 1201.
            if (a.id() != last && g.tickCount - lastUsed[a.id()] > a.rest()) {
                pool.add(a);
                weights.add(w);
            }
        };

        if (d < 8) add.accept(new Combo(), 6);
        if (d < 9) add.accept(new Cleave(), 4);
        if (d < 30) add.accept(new PortalStab(), 4);
        if (d < 40) add.accept(new SkySwords(), 3);
        if (d < 35) add.accept(new LeapSlam(), 3);
        if (d > 6 && d < 32) add.accept(new WingDash(), 4);
        // Crows are offered only while fewer than four bone crows are in a box reaching 48 blocks
        // around him.
        if (d < 40 && level().getEntitiesOfClass(BoneCrowEntity.class, g.getBoundingBox().inflate(48)).size() < 4) {
            add.accept(new Crows(), 3);
        }
        if (d < 24) add.accept(new Cocoon(), 2);
        if (d < 26) add.accept(new HeadWave(), 4);
        if (d < 30) add.accept(new RotBombs(), 3);
        if (d < 28) add.accept(new BlackHole(), 2);
        if (d < 36) add.accept(new Wheel(), 2);
        if (d < 60) add.accept(new EclipseJudgement(), 2);
        // Soul Harvest needs more than two living entities in the box 18 blocks around him.
        if (d < 18 && level().getEntitiesOfClass(LivingEntity.class, g.getBoundingBox().inflate(18)).size() > 2) {
            add.accept(new SoulHarvest(), 2);
        }
        if (d < 28) add.accept(new BoneCage(), 3);
        if (d > 8 && d < 36) add.accept(new GraveVolley(), 3);
        if (d < 14) add.accept(new WingStorm(), 3);
        if (d > 6 && d < 26) add.accept(new BoomerangBlade(), 3);
        if (d < 34) add.accept(new ShadowCourt(), 2);
        // Arsenal moves join the same weighted pool.
        arsenal.offer(d, (m, w) -> add.accept(wrap(m), w));

        if (pool.isEmpty()) return null;
        // Weighted roll. With weights 6, 4, 4 the sum is 14. A roll of 7 goes 7-6=1, then 1-4=-3 <
        // 0, so the second move is chosen.
        int sum = weights.stream().mapToInt(Integer::intValue).sum();
        int r = g.getRandom().nextInt(sum);
        for (int i = 0; i < pool.size(); i++) {
            if ((r -= weights.get(i)) < 0) return pool.get(i);
        }
        return pool.get(0);
    }

    /** Adapt an arsenal move to the brain's Ability contract. */
    private Ability wrap(DeadGodArsenal.Move m) {
        return m == null ? null : new Ability() {
            @Override int id() { return m.id(); }
            @Override int rest() { return m.rest(); }
            @Override void begin() { m.begin(); }
            @Override boolean step() { return m.step(); }
            @Override void end() { m.end(); }
        };
    }

    /**
     * Keeps the current target while it is alive, in the same level, closer than 80 blocks and not
     * a creative or spectator player. Otherwise it switches to the nearest survival-style player
     * within 64 blocks. Because 64 is less than 80, a player must come closer to be picked up than
     * to stay targeted. The result may be null.
     */
    LivingEntity target() {
        LivingEntity t = g.getTarget();
        if (t == null || !t.isAlive() || t.level() != g.level() || t.distanceToSqr(g) >= 80 * 80
                || (t instanceof Player p && (p.isCreative() || p.isSpectator()))) {
            Player nearest = level().getNearestPlayer(g.getX(), g.getY(), g.getZ(), 64,
                    e -> e instanceof Player p && !p.isCreative() && !p.isSpectator());
            g.setTarget(nearest);
            t = nearest;
        }
        return t;
    }

    /**
     * Steps toward the target at 0.13 blocks per tick while more than 8 blocks away horizontally,
     * keeping vertical motion. Inside 8 blocks it halves horizontal speed each tick. With no
     * target it also halves horizontal speed.
     */
    private void walk(LivingEntity t) {
        if (t == null) {
            g.setDeltaMovement(g.getDeltaMovement().multiply(0.5, 1, 0.5));
            return;
        }
        face(t.position());
        Vec3 to = t.position().subtract(g.position());
        double d = to.horizontalDistance();
        Vec3 v = g.getDeltaMovement();
        if (d > 8) {
            Vec3 dir = new Vec3(to.x, 0, to.z).normalize().scale(0.13);
            g.setDeltaMovement(dir.x, v.y, dir.z);
        } else {
            // Close enough: bleed off horizontal speed.
            g.setDeltaMovement(v.x * 0.5, v.y, v.z * 0.5);
        }
        // Counts consecutive ticks of horizontal collision while still far away. Any tick without
        // that resets the count, so 26 straight blocked ticks are needed to trigger a Hop.
        stuck = g.horizontalCollision && d > 8 ? stuck + 1 : 0;
        if (stuck > 25) {
            stuck = 0;
            start(new Hop());
        }
    }

    /**
     * Sinks him at 0.35 blocks per tick while he is more than 0.4 above the heightmap ground. Once
     * he is within 0.4 he stops flying and plays the landing animation.
     */
    private void settle() {
        double ground = groundY(g.getX(), g.getZ());
        if (g.getY() - ground > 0.4) {
            g.setDeltaMovement(g.getDeltaMovement().x * 0.8, -0.35, g.getDeltaMovement().z * 0.8);
        } else {
            g.setFlying(false);
            g.setAnimation("land");
        }
    }

    /**
     * Converts a horizontal offset to game yaw: atan2 gives degrees from +x, and subtracting 90
     * makes 0 face +z. A point straight along +z gives atan2 = 90 degrees, so yaw is 0. Offsets
     * under 0.01 blocks are skipped so the angle does not jitter.
     */
    void face(Vec3 p) {
        double dx = p.x - g.getX();
        double dz = p.z - g.getZ();
        if (dx * dx + dz * dz < 1.0E-4d) return;
        float yaw = (float) (Mth.atan2(dz, dx) * 57.2957763671875) - 90;
        g.setYRot(yaw);
        g.yBodyRot = yaw;
        g.yHeadRot = yaw;
    }

    /**
     * Unit horizontal vector for the current yaw, the inverse of face: yaw 0 gives (0, 0, 1).
     */
    Vec3 forward() {
        float yaw = g.getYRot() * Mth.DEG_TO_RAD;
        return new Vec3(-Mth.sin(yaw), 0, Mth.cos(yaw));
    }

    /**
     * The heightmap value is the first free y above the surface, ignoring leaves. Callers treat it
     * as ground height.
     */
    double groundY(double x, double z) {
        return level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(x), Mth.floor(z));
    }

    Vec3 onGround(Vec3 p) {
        return new Vec3(p.x, groundY(p.x, p.z), p.z);
    }

    // ---- Intro ----------------------------------------------------------

    private void intro() {
        ServerLevel level = level();
        if (introT == 0) {
            // The anchor is the ground position under his spawn point. Eclipse Judgement later
            // aims its beam from above it.
            BlockPos a = BlockPos.containing(g.getX(), groundY(g.getX(), g.getZ()), g.getZ());
            g.setAnchor(a);
            g.setFlying(true);
            g.setPermanentlyInvulnerable(true);
            g.setPos(a.getX() + 0.5, a.getY() + 80, a.getZ() + 0.5);
            g.setLoop("fly_idle");
            DgFx.send(level, 17, 312, Vec3.atBottomCenterOf(a), 0, 0, 0, 0, g.getId(), -1);
            cueAt(Vec3.atCenterOf(a), "takes/summon_01", 4f);
        }
        BlockPos a = g.anchor();
        // The frame is published to the entity every tick before the counter advances.
        int t = introT++;
        g.setIntro(t);
        // Motion is held at zero so only the setPos calls below move him.
        g.setDeltaMovement(0, 0, 0);
        if (t >= 150 && t < 260) {
            if (t == 150) cueAt(Vec3.atCenterOf(a), "takes/summon_02", 4f);
            float f = (t - 150) / 110f;
            // Cubic ease-out. At t=205, f=0.5 gives e=0.875, so he is 80×0.125 = 10 blocks above
            // the anchor, and most of the drop happens early.
            double e = 1 - Math.pow(1 - f, 3);
            g.setPos(a.getX() + 0.5, a.getY() + 80 * (1 - e), a.getZ() + 0.5);
            if (t % 3 == 0) {
                level.sendParticles(DgSquare.of(0x0D0F0B, 0.7f, 0.6f, 40).fall(-0.02f),
                        g.getX(), g.getY() + 4, g.getZ(), 6, 1.6, 2.5, 1.6, 0.02);
            }
        }
        if (t == 260) {
            g.setPos(a.getX() + 0.5, a.getY(), a.getZ() + 0.5);
            g.setLoop("");
            g.setFlying(false);
            g.setAnimation("land");
            cueAt(Vec3.atCenterOf(a), "takes/summon_03", 4f);
            Vec3 c = Vec3.atBottomCenterOf(a);
            DgFx.send(level, 6, 30, c, 18, 0.9f, 0, 0, -1, -1);
            DgFx.send(level, 18, 20, c, 1f, 40);
            burst(c.add(0, 0.2, 0), 0x9CFF7A, 60, 3.0, 0.25f);
        }
        // From tick 312 on, normal damage applies again through incoming.
        if (t >= 312) {
            introDone = true;
            g.setIntro(-1);
            g.setPermanentlyInvulnerable(false);
            cooldown = 20;
        }
    }

    // ---- Helpers shared by every signature ------------------------------

    void clip(String c) {
        g.setAnimation(c);
    }

    /**
     * Plays a take under the boss's audio path from the entity itself.
     */
    void cue(String take, float vol) {
        MacabreAudio.cue(g, "dead_god/" + take, vol);
    }

    /**
     * Plays a take at a fixed point. If the sound cannot be resolved, nothing plays.
     */
    void cueAt(Vec3 p, String take, float vol) {
        Holder<SoundEvent> h = MacabreAudio.holder("fixmacabre:audio/mobs/dead_god/" + take);
        if (h != null) {
            level().playSeededSound(null, p.x, p.y, p.z, h, SoundSource.HOSTILE,
                    vol, 1f, level().getRandom().nextLong());
        }
    }

    boolean griefing() {
        return level().getGameRules().get(GameRules.MOB_GRIEFING);
    }

    /**
     * Returns living entities in a cube of half-width r around p. Callers apply their own distance
     * or shape test. It excludes the boss, dead entities, bone crows, projections and creative or
     * spectator players.
     */
    List<LivingEntity> victims(Vec3 p, double r) {
        return level().getEntitiesOfClass(LivingEntity.class, new AABB(p, p).inflate(r),
                e -> e != g && e.isAlive() && !(e instanceof BoneCrowEntity)
                        && !(e instanceof DgProjectionEntity)
                        && !(e instanceof Player pl && (pl.isCreative() || pl.isSpectator())));
    }

    /**
     * Knockback is applied only when the hit actually landed and push is given. It replaces the
     * victim's velocity rather than adding to it, and needsSync makes the new motion reach the
     * client.
     */
    void hit(LivingEntity e, float dmg, Vec3 push) {
        if (e.hurtOrSimulate(g.damageSources().mobAttack(g), dmg) && push != null) {
            e.setDeltaMovement(push);
            e.needsSync = true;
        }
    }

    /**
     * Particle cloud with half the horizontal spread vertically.
     */
    void burst(Vec3 p, int color, int n, double spread, float size) {
        level().sendParticles(DgSquare.of(color, 0.9f, size, 26).fall(0.02f),
                p.x, p.y, p.z, n, spread, spread * 0.5, spread, 0.18);
    }

    // ---- Base kit -------------------------------------------------------

    /**
     * Whether an attack may break this block: not air, no fluid, no block
     * entity, and a hardness within the limit. Bedrock's hardness is
     * negative, so it never passes.
     */
    boolean breakable(BlockPos p, BlockState s, float maxHardness) {
        if (s.isAir()) return false;
        if (!s.getFluidState().isEmpty()) return false;
        if (level().getBlockEntity(p) != null) return false;
        float h = s.getDestroySpeed(level(), p);
        return h >= 0 && h <= maxHardness;
    }

    /**
     * Digs a bowl under the given centre. Each column within radius loses about depth×(1−h²)+1
     * cells from the surface down, where h is the column's distance over the radius. With radius
     * 2.6 and depth 2, the centre column scans 4 cells and the rim scans 2. Blocks harder than 50
     * and blocks with fluid or block entities are left alone.
     */
    void crater(Vec3 c, double radius, double depth) {
        if (!griefing()) return;
        ServerLevel level = level();
        int r = Mth.ceil(radius);
        int n = 0;
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                double h = Math.sqrt(dx * dx + dz * dz) / radius;
                if (h > 1) continue;
                int deep = (int) Math.round(depth * (1 - h * h)) + 1;
                int top = (int) groundY(c.x + dx, c.z + dz);
                // The scan starts at the heightmap y, the first free cell, and goes down deep+1
                // cells. Air at the top is skipped by breakable.
                for (int y = top; y > top - deep - 1; y--) {
                    BlockPos p = BlockPos.containing(c.x + dx, y, c.z + dz);
                    BlockState s = level.getBlockState(p);
                    if (!breakable(p, s, 50)) continue;
                    // Only every fourth broken block emits particles, to limit packet volume.
                    if ((n++ & 3) == 0) {
                        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, s),
                                p.getX() + 0.5, p.getY() + 1, p.getZ() + 0.5, 3, 0.3, 0.3, 0.3, 0.2);
                    }
                    level.setBlock(p, Blocks.AIR.defaultBlockState(), 3);
                }
                // The cell at the old surface height is cleared as well when it is replaceable.
                BlockPos above = BlockPos.containing(c.x + dx, top, c.z + dz);
                if (level.getBlockState(above).canBeReplaced()) {
                    level.setBlock(above, Blocks.AIR.defaultBlockState(), 3);
                }
            }
        }
    }

    /** Every move the Dead God has. Frame-indexed; {@link #step()} returns true when done. */
    abstract class Ability {
        /**
         * Frame counter. Each step normally advances it once, and its value selects what happens.
         */
        int t;

        abstract int id();

        /** Ticks after use before this move can be picked again. */
        int rest() {
            return 200;
        }

        void begin() {
        }

        abstract boolean step();

        void end() {
        }

        /**
         * Re-evaluates the target on every call, so a move can switch to a new player partway
         * through.
         */
        LivingEntity tgt() {
            return target();
        }
    }

    // ---- 0: Cleave ------------------------------------------------------

    class Cleave extends Ability {
        @Override int id() { return 0; }

        @Override int rest() { return 60; }

        @Override
        void begin() {
            clip("strike");
            cue("takes/attack_01", 2.5f);
        }

        @Override
        boolean step() {
            // The single hit lands on frame 12 in a 140 degree wedge 8.5 blocks deep. The move
            // ends on frame 40.
            if (t == 12) coneHit(8.5, 70, 20, 0.9);
            return ++t >= 40;
        }
    }

    /**
     * Hits every victim within range horizontally whose bearing is within halfAngle of his facing.
     * A victim at offset (3, 3) with facing +z is 4.24 away at 45 degrees, so a 70 degree cone
     * hits it. Knockback is kb straight away from him plus 0.45 up. The query reaches two blocks
     * further because victims only returns a box.
     */
    void coneHit(double range, double halfAngle, float dmg, double kb) {
        Vec3 f = forward();
        for (LivingEntity e : victims(g.position(), range + 2)) {
            Vec3 to = e.position().subtract(g.position());
            double d = to.horizontalDistance();
            // The lower bound skips anything standing at his exact centre, where the bearing is
            // undefined.
            if (d > range || d < 0.01) continue;
            double ang = Math.toDegrees(Math.acos(Mth.clamp((to.x * f.x + to.z * f.z) / d, -1, 1)));
            if (ang <= halfAngle) {
                hit(e, dmg, new Vec3(to.x / d * kb, 0.45, to.z / d * kb));
            }
        }
        DgFx.send(level(), 9, 10, g.position(), (float) range, (float) halfAngle, g.getYRot(), 0, g.getId(), -1);
    }

    // ---- 1: Portal Stab --------------------------------------------------

    /** He plants the blade, a rift tears open under the target, and the sword erupts skyward. */
    class PortalStab extends Ability {
        Vec3 spot;

        @Override int id() { return 1; }

        @Override
        void begin() {
            clip("stab");
            cue("takes/attack_01", 2.8f);
            LivingEntity t = tgt();
            // The rift spot is fixed here, so moving after the wind-up escapes the eruption. With
            // no target it lands 8 blocks ahead.
            spot = onGround(t != null ? t.position() : g.position().add(forward().scale(8)));
        }

        @Override
        boolean step() {
            ServerLevel level = level();
            if (t == 19) {
                Vec3 tip = onGround(g.position().add(forward().scale(4.5)));
                DgFx.send(level, 1, 40, tip, 1.6f, 0);
                burst(tip.add(0, 0.2, 0), 0x9CFF7A, 30, 0.8, 0.2f);
                level.playSound(null, tip.x, tip.y, tip.z, SoundEvents.END_PORTAL_FRAME_FILL, SoundSource.HOSTILE, 2, 0.5f);
            }
            if (t == 22) {
                DgFx.send(level, 2, 50, spot, 6.5f, 12);
                level.playSound(null, spot.x, spot.y, spot.z, SoundEvents.END_PORTAL_SPAWN, SoundSource.HOSTILE, 1.5f, 0.6f);
            }
            if (t == 34) {
                cueAt(spot, "takes/special_02", 3f);
                DgFx.send(level, 3, 34, spot, 18, 6.5f);
                DgFx.send(level, 18, 12, spot, 0.6f, 30);
                for (LivingEntity e : victims(spot.add(0, 6, 0), 10)) {
                    // The blade rises from the rift: a square column over the spot.
                    Vec3 o = e.position().subtract(spot);
                    // The eruption hits a 13 by 13 column from 2 blocks below to 18 above the
                    // spot, launching victims upward at 1.25.
                    if (Math.abs(o.x) <= 6.5 && Math.abs(o.z) <= 6.5 && o.y > -2 && o.y < 18) {
                        hit(e, 26, new Vec3(o.x * 0.05, 1.25, o.z * 0.05));
                    }
                }
                if (griefing()) {
                    int n = 0;
                    for (int dx = -6; dx <= 6; dx++) {
                        for (int dz = -6; dz <= 6; dz++) {
                            // Clears the same 13 by 13 footprint up to 14 above the spot. The cap
                            // of 700 counts only blocks actually broken, and hard or fluid blocks
                            // are kept.
                            for (int y = 1; y <= 14 && n < 700; y++) {
                                BlockPos p = BlockPos.containing(spot.x + dx, spot.y + y, spot.z + dz);
                                BlockState s = level.getBlockState(p);
                                if (!breakable(p, s, 50)) continue;
                                if (n++ % 5 == 0) {
                                    level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, s),
                                            p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5, 2, 0.3, 0.3, 0.3, 0.1);
                                }
                                level.setBlock(p, Blocks.AIR.defaultBlockState(), 3);
                            }
                        }
                    }
                }
            }
            return ++t >= 46;
        }
    }

    // ---- 2: Sky Swords ---------------------------------------------------

    /** Swords fall around the target: the first few close, the rest scattered wide. */
    class SkySwords extends Ability {
        final List<double[]> swords = new ArrayList<>();
        int count;

        @Override int id() { return 2; }

        @Override
        void begin() {
            clip("summon");
            cue("takes/special_03", 3f);
            // Seven to thirteen swords.
            count = 7 + g.getRandom().nextInt(7);
        }

        @Override
        boolean step() {
            ServerLevel level = level();
            LivingEntity tgt = tgt();
            if (t == 24) cue("takes/attack_06", 3f);
            // Index of the sword due this frame. A new sword is placed every 7 frames from frame
            // 24.
            int k = (t - 24) / 7;
            if (t >= 24 && (t - 24) % 7 == 0 && k < count && tgt != null) {
                // The first three land within 1.5 blocks of the target, the rest anywhere within
                // 9.
                double spread = k < 3 ? 1.5 : 9.0;
                Vec3 p = onGround(tgt.position().add((g.getRandom().nextDouble() - 0.5) * 2 * spread,
                        0, (g.getRandom().nextDouble() - 0.5) * 2 * spread));
                // Stores position plus the impact frame, 22 frames after the marker appears, so
                // the warning leads the hit.
                swords.add(new double[]{p.x, p.y, p.z, t + 22});
                DgFx.send(level, 5, 40, p, 22f, 0);
            }
            for (double[] s : swords) {
                // Frames are whole numbers, so this exact comparison matches each sword once.
                if (s[3] != t) continue;
                Vec3 p = new Vec3(s[0], s[1], s[2]);
                crater(p, 2.6, 2.0);
                for (LivingEntity e : victims(p, 4)) {
                    Vec3 o = e.position().subtract(p);
                    // The distance floor of 0.5 stops the knockback direction from blowing up for
                    // someone at the centre.
                    double d = Math.max(0.5, o.horizontalDistance());
                    if (d < 3.6) hit(e, 16, new Vec3(o.x / d * 0.9, 0.55, o.z / d * 0.9));
                }
                DgFx.send(level, 6, 16, p, 7f, 0.5f, 0, 0, -1, -1);
                DgFx.send(level, 18, 8, p, 0.35f, 24);
                burst(p.add(0, 0.5, 0), 0xE8FFE0, 24, 1.2, 0.3f);
                level.playSound(null, p.x, p.y, p.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 1.4f, 0.6f);
            }
            // Lasts until 30 frames after the last placement. With 7 swords it ends at 103, and
            // the last impact is at 88.
            return ++t >= 24 + count * 7 + 30;
        }
    }

    // ---- 3: Leap Slam ----------------------------------------------------

    class LeapSlam extends Ability {
        /**
         * startY caps the climb, aim is the landing point locked before the dive, and phase is the
         * state machine below.
         */
        double startY;
        Vec3 aim;
        int phase;

        @Override int id() { return 3; }

        @Override
        void begin() {
            clip("leap");
            cue("takes/wing_01", 3f);
            startY = g.getY();
        }

        @Override
        boolean step() {
            ServerLevel level = level();
            LivingEntity tgt = tgt();
            // Phase 0 is the crouch. Flight and the rising trail begin on frame 9.
            if (phase == 0 && t == 9) {
                g.setFlying(true);
                g.setLoop("fly_idle");
                DgFx.send(level, 7, 110, g.position(), 0, 0);
                phase = 1;
            }
            if (phase == 1) {
                g.setDeltaMovement(0, 1.7, 0);
                level.sendParticles(DgSquare.of(0x0D0F0B, 0.85f, 1.4f, 50).fall(-0.004f),
                        g.getX(), g.getY() - 1, g.getZ(), 10, 0.6, 1.5, 0.6, 0.01);
                level.sendParticles(DgSquare.of(0x2C3A22, 0.6f, 0.9f, 40),
                        g.getX(), g.getY() - 2, g.getZ(), 5, 0.9, 1.5, 0.9, 0.01);
                // The climb at 1.7 per tick stops 30 blocks up or after frame 34, whichever comes
                // first. The frame counter then restarts for the hover.
                if (g.getY() > startY + 30 || t > 34) {
                    phase = 2;
                    t = 0;
                    g.setLoop("slam_fall");
                }
            } else if (phase == 2) {
                Vec3 to = tgt != null ? tgt.position().subtract(g.position()) : Vec3.ZERO;
                Vec3 h = new Vec3(to.x, 0, to.z);
                // For 14 frames he drifts over the target at up to 0.9 per tick, at a fifth of the
                // remaining gap.
                g.setDeltaMovement(h.lengthSqr() > 1 ? h.normalize().scale(Math.min(0.9, h.length() * 0.2)) : Vec3.ZERO);
                if (tgt != null) face(tgt.position());
                if (t >= 14) {
                    phase = 3;
                    // The landing point is locked here and the dive moves toward it, not the live
                    // target, so dodging sideways works.
                    aim = tgt != null ? tgt.position() : g.position();
                    cue("takes/attack_03", 3f);
                }
            } else if (phase == 3) {
                Vec3 h = new Vec3(aim.x - g.getX(), 0, aim.z - g.getZ());
                // Falls at 2.6 per tick while closing a quarter of the horizontal gap each tick.
                g.setDeltaMovement(h.x * 0.25, -2.6, h.z * 0.25);
                level.sendParticles(DgSquare.of(0x0D0F0B, 0.8f, 1, 30), g.getX(), g.getY() + 6, g.getZ(), 6, 1.2, 3, 1.2, 0.01);
                // Lands near the ground or after frame 40, counting from the hover restart, so a
                // blocked dive still ends.
                if (g.getY() - groundY(g.getX(), g.getZ()) < 0.8 || t > 40) {
                    Vec3 c = onGround(g.position());
                    g.setPos(c.x, c.y, c.z);
                    g.setDeltaMovement(Vec3.ZERO);
                    g.setFlying(false);
                    g.setLoop("");
                    clip("slam_hit");
                    cue("takes/special_02", 3.5f);
                    crater(c, 6.5, 3.5);
                    for (LivingEntity e : victims(c, 10)) {
                        Vec3 o = e.position().subtract(c);
                        double d = Math.max(0.5, o.horizontalDistance());
                        // Damage falls off linearly: 34×(1−d/11), about 32 at the centre and about
                        // 9 at 8 blocks. Nothing beyond 9 blocks is hit.
                        if (d < 9) hit(e, (float) (34 * (1 - d / 11)), new Vec3(o.x / d * 1.6, 0.9, o.z / d * 1.6));
                    }
                    DgFx.send(level, 6, 24, c, 16f, 1f, 0, 0, -1, -1);
                    DgFx.send(level, 6, 30, c, 26f, 0.6f, 0, 0, -1, -1);
                    DgFx.send(level, 18, 26, c, 1.4f, 48);
                    burst(c.add(0, 0.5, 0), 0x9CFF7A, 80, 4.0, 0.35f);
                    phase = 4;
                    t = 0;
                }
            } else if (phase == 4) {
                // Phase 4 is the 30 frame recovery after impact.
                return t++ >= 30;
            }
            t++;
            return false;
        }

        @Override
        void end() {
            // Clears flight if the move is cut short mid-air.
            g.setFlying(false);
        }
    }

    // ---- 4: Wing Dash ----------------------------------------------------

    /** Wings out, he becomes a blade of shadow crossing the whole arena. */
    class WingDash extends Ability {
        Vec3 dir;
        /**
         * Ids of entities already nicked by the wings, so each takes that side damage once per
         * dash.
         */
        final Set<Integer> cut = new HashSet<>();

        @Override int id() { return 4; }

        @Override int rest() { return 140; }

        @Override
        void begin() {
            g.setLoop("dash");
            g.setFlying(true);
            cue("takes/attack_02", 3f);
        }

        @Override
        boolean step() {
            ServerLevel level = level();
            LivingEntity tgt = tgt();
            double hover = groundY(g.getX(), g.getZ()) + 1.2;
            // For 10 frames he settles to 1.2 blocks above the ground and keeps facing the target.
            if (t < 10) {
                g.setDeltaMovement(0, (hover - g.getY()) * 0.3, 0);
                if (tgt != null) face(tgt.position());
                t++;
                return false;
            }
            if (t == 10) {
                Vec3 to = tgt != null ? tgt.position().subtract(g.position()) : forward();
                // The direction is locked on frame 10, and the dash then runs straight at 1.75
                // blocks per tick.
                dir = new Vec3(to.x, 0, to.z).normalize();
                DgFx.send(level, 8, 30, g.position(), 0, 0, 0, 0, g.getId(), -1);
            }
            g.setDeltaMovement(dir.x * 1.75, (hover - g.getY()) * 0.4, dir.z * 1.75);
            face(g.position().add(dir));
            // A direct hit in front ends the dash; the wings nick those alongside once each.
            Vec3 side = new Vec3(-dir.z, 0, dir.x);
            for (LivingEntity e : victims(g.position(), 9)) {
                Vec3 o = e.position().subtract(g.position());
                double fwd = o.x * dir.x + o.z * dir.z;
                double lat = Math.abs(o.x * side.x + o.z * side.z);
                // Anything 0.5 behind to 3.8 ahead and within 2.3 to the side takes the full hit.
                // Setting t to 99 makes the return below end the dash on this tick.
                if (fwd > -0.5 && fwd < 3.8 && lat < 2.3) {
                    hit(e, 28, new Vec3(dir.x * 3.4, 1.0, dir.z * 3.4));
                    cue("takes/attack_01", 3f);
                    DgFx.send(level, 18, 14, e.position(), 0.9f, 20);
                    t = 99;
                    break;
                }
                // The wing zone is 2.3 to 7.8 out to the side within 2.6 along the path. It deals
                // 13 damage, then restores the victim's prior velocity so the nick adds no
                // knockback.
                if (Math.abs(fwd) < 2.6 && lat >= 2.3 && lat < 7.8 && cut.add(e.getId())) {
                    Vec3 keep = e.getDeltaMovement();
                    e.hurtOrSimulate(g.damageSources().mobAttack(g), 13);
                    e.setDeltaMovement(keep);
                    e.needsSync = true;
                }
            }
            if (griefing()) {
                int n = 0;
                // Cuts blocks 3 to 7 to each side, 1 to 8 up, of hardness 3.5 or less. Each tick
                // breaks at most 40.
                for (int s = -1; s <= 1; s += 2) {
                    for (int l = 3; l <= 7; l++) {
                        for (int y = 1; y <= 8 && n < 40; y++) {
                            BlockPos p = BlockPos.containing(g.getX() + side.x * s * l,
                                    g.getY() + y, g.getZ() + side.z * s * l);
                            BlockState st = level.getBlockState(p);
                            if (!breakable(p, st, 3.5f)) continue;
                            if ((n++ & 1) == 0) {
                                level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, st),
                                        p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5, 2, 0.3, 0.3, 0.3, 0.1);
                            }
                            level.setBlock(p, Blocks.AIR.defaultBlockState(), 3);
                        }
                    }
                }
            }
            // Flight is left on after the dash, so the idle tick's settle brings him down.
            return ++t >= 34;
        }

        @Override
        void end() {
            g.setDeltaMovement(Vec3.ZERO);
        }
    }

    // ---- 5: Combo --------------------------------------------------------

    /** Cleave, a full sweep, then a planted thrust that thunders across the ground. */
    class Combo extends Ability {
        @Override int id() { return 5; }

        @Override int rest() { return 120; }

        @Override
        void begin() {
            clip("combo");
            cue("takes/attack_01", 2.8f);
        }

        @Override
        boolean step() {
            LivingEntity tgt = tgt();
            // He tracks the target only until the sweep.
            if (t < 26 && tgt != null) face(tgt.position());
            if (t == 12) coneHit(8.5, 75, 18, 0.9);
            if (t == 26) cue("takes/attack_02", 2.6f);
            if (t == 34) {
                for (LivingEntity e : victims(g.position(), 9.5)) {
                    Vec3 o = e.position().subtract(g.position());
                    double d = Math.max(0.5, o.horizontalDistance());
                    // The frame 34 sweep hits all around within 9 blocks, not a cone.
                    if (d < 9) hit(e, 14, new Vec3(o.x / d * 1.1, 0.5, o.z / d * 1.1));
                }
                DgFx.send(level(), 9, 14, g.position(), 9f, 180, g.getYRot(), 1, g.getId(), -1);
            }
            // He re-aims once more just before the thrust on frame 58.
            if (t == 50 && tgt != null) face(tgt.position());
            if (t == 58) {
                cue("takes/attack_03", 3f);
                Vec3 tip = onGround(g.position().add(forward().scale(5.5)));
                boolean landed = false;
                for (LivingEntity e : victims(tip, 4.5)) {
                    Vec3 o = e.position().subtract(tip);
                    if (o.horizontalDistance() < 4.2) {
                        hit(e, 28, new Vec3(o.x * 0.2, 1.1, o.z * 0.2));
                        // The thrust counts a player in range as a hit whether or not damage
                        // applied.
                        landed = landed || e instanceof Player;
                    }
                }
                crater(tip, 2.4, 1.5);
                DgFx.send(level(), 6, 18, tip, 9f, 0.8f, 0, 0, -1, -1);
                DgFx.send(level(), 18, 12, tip, 0.8f, 26);
                burst(tip.add(0, 0.4, 0), 0xD9CBA3, 30, 1.4, 0.3f);
                // A thrust that catches a player calls crows from the impact.
                if (landed) spawnCrows(3 + g.getRandom().nextInt(3), tip.add(0, 2, 0));
            }
            return ++t >= 85;
        }
    }

    /** Spawns a flock of bone crows around {@code at}, aimed at the current target. */
    void spawnCrows(int n, Vec3 at) {
        ServerLevel level = level();
        int flock = g.getId() * 31 + g.tickCount;
        for (int i = 0; i < n; i++) {
            BoneCrowEntity c = (BoneCrowEntity) DgRegistry.BONE_CROW.create(level, EntitySpawnReason.MOB_SUMMONED);
            if (c == null) continue;
            c.snapTo(at.x + (g.getRandom().nextDouble() - 0.5) * 3, at.y + g.getRandom().nextDouble() * 2,
                    at.z + (g.getRandom().nextDouble() - 0.5) * 3, g.getRandom().nextFloat() * 360, 0);
            c.setFlock(flock, 200 + g.getRandom().nextInt(80));
            c.setTarget(target());
            level.addFreshEntity(c);
        }
        level.sendParticles(DgSquare.of(0x0D0F0B, 0.9f, 0.35f, 30).fall(0.01f),
                at.x, at.y, at.z, 30, 1.5, 1, 1.5, 0.15);
        level.sendParticles(DgSquare.of(0xD9CBA3, 0.9f, 0.15f, 30).fall(0.02f),
                at.x, at.y, at.z, 16, 1.5, 1, 1.5, 0.15);
    }

    // ---- 6: Bone Crows ---------------------------------------------------

    class Crows extends Ability {
        @Override int id() { return 6; }

        @Override int rest() { return 300; }

        @Override
        void begin() {
            clip("crows");
            cue("takes/attack_04", 3f);
        }

        @Override
        boolean step() {
            if (t == 20) {
                // Eight to twelve crows appear 7 blocks above him on frame 20.
                spawnCrows(8 + g.getRandom().nextInt(5), g.position().add(0, 7, 0));
            }
            return ++t >= 48;
        }
    }

    // ---- 7: Frost Cocoon -------------------------------------------------

    /** He folds into a cocoon that shrugs off most damage, freezes a growing field and sends out ground rings. */
    class Cocoon extends Ability {
        static final int FIELD = 22;
        static final int HOLD = 180;
        final List<double[]> rings = new ArrayList<>();
        Vec3 c;

        @Override int id() { return 7; }

        @Override int rest() { return 600; }

        @Override
        void begin() {
            clip("cocoon_in");
            cue("takes/armor_02", 3f);
            // Resistance starts before the cocoon closes, and incoming scales damage by 0.15 while
            // it is set.
            resist = true;
            c = onGround(g.position());
        }

        @Override
        boolean step() {
            ServerLevel level = level();
            if (t == 20) {
                g.setLoop("cocoon");
                DgFx.send(level, 10, HOLD + 30, c, FIELD, 60);
            }
            if (t >= 20 && t < HOLD + 20) {
                // The field radius grows from 0 to 22 over frames 20 to 80. At frame 50 it is 11.
                double radius = FIELD * Math.min(1, (t - 20) / 60.0);
                if (t % 10 == 0) {
                    for (LivingEntity e : victims(c, radius)) {
                        if (e.position().subtract(c).horizontalDistance() < radius) {
                            e.hurtOrSimulate(g.damageSources().magic(), 2);
                            e.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 1, false, true));
                            // Freezing adds 35 ticks per pulse, capped at 200. Pulses come every
                            // 10 frames.
                            e.setTicksFrozen(Math.min(e.getTicksFrozen() + 35, 200));
                        }
                    }
                }
                // Shockwave rings expand from the cocoon at a steady beat.
                if ((t - 40) % 32 == 0 && t >= 40 && t < HOLD) {
                    rings.add(new double[]{1});
                    DgFx.send(level, 6, 40, c, FIELD, 0.55f, 1, 0, -1, -1);
                    cue("takes/special_04", 2f);
                }
                for (double[] r : rings) {
                    // Each ring grows 0.55 per tick and is dropped past the field edge, about 38
                    // ticks after it spawns.
                    r[0] += 0.55;
                    for (LivingEntity e : victims(c, r[0] + 1)) {
                        double d = e.position().subtract(c).horizontalDistance();
                        // Only targets near the ground are caught; jumping clears a ring.
                        boolean low = e.getY() - groundY(e.getX(), e.getZ()) < 0.55;
                        // The ring band is 1.4 wide, so a grounded victim sits in it for about two
                        // or three ticks.
                        if (Math.abs(d - r[0]) < 0.7 && low) {
                            hit(e, 9, new Vec3(0, 0.55, 0));
                        }
                    }
                }
                rings.removeIf(ring -> ring[0] > FIELD);
            }
            if (t == HOLD + 20) {
                g.setLoop("");
                clip("cocoon_out");
                cue("takes/special_01", 3f);
                // Resistance ends on frame 200 as he opens, and the move ends on 224.
                resist = false;
            }
            return ++t >= HOLD + 44;
        }

        @Override
        void end() {
            // Clears resistance if the move is cut short.
            resist = false;
        }
    }

    // ---- 8: Shadow Tether ------------------------------------------------

    /** The stab sends a ray along the ground; a player it reaches is bound to
     *  him, and a shadow projection appears that must be broken to free them. */
    class Tether extends Ability {
        Vec3 origin;
        Vec3 dir;
        boolean caught;

        @Override int id() { return 8; }

        /**
         * Rest 0. The tether is never offered by pick; it only starts from a queued threshold or
         * devForce.
         */
        @Override int rest() { return 0; }

        @Override
        void begin() {
            clip("stab");
            cue("takes/armor_01", 3f);
        }

        @Override
        boolean step() {
            ServerLevel level = level();
            LivingEntity tgt = tgt();
            if (t == 19) {
                cue("takes/attack_06", 3f);
                origin = onGround(g.position().add(forward().scale(4.5)));
                // The ray starts 4.5 blocks ahead of him and points at the target, or straight
                // ahead without one.
                Vec3 to = tgt != null ? tgt.position().subtract(origin) : forward();
                dir = new Vec3(to.x, 0, to.z).normalize();
                DgFx.send(level, 12, 30, origin, (float) dir.x, (float) dir.z, 1.4f, 0, -1, -1);
            }
            // Only a player target can be caught. tgt is fetched each tick, so the ray tests
            // whoever is targeted now.
            if (t > 19 && !caught && tgt instanceof Player p) {
                double run = (t - 19) * 1.4;
                Vec3 front = origin.add(dir.scale(run));
                Vec3 o = p.position().subtract(front);
                // The front moves 1.4 blocks per tick. A player within 1.8 horizontally and less
                // than 1.6 above the front's ground height is bound.
                if (o.horizontalDistance() < 1.8 && p.getY() - front.y < 1.6) {
                    caught = true;
                    bind(p);
                }
                // After 34 blocks, about 25 ticks, the ray stops looking.
                if (run > 34) caught = true;
            }
            return ++t >= 46;
        }
    }

    /**
     * Binds p for 160 ticks and spawns a projection 10 to 14 blocks from them at a random angle,
     * 2.5 above the ground there. The projection is tagged with his entity id and its id is
     * stored, which tickTether and snap use.
     */
    private void bind(Player p) {
        ServerLevel level = level();
        tetherPlayer = p.getUUID();
        tetherTicks = 160;
        // The projection appears at a random point around the bound player.
        DgProjectionEntity proj = (DgProjectionEntity) DgRegistry.PROJECTION.create(level, EntitySpawnReason.MOB_SUMMONED);
        if (proj != null) {
            double a = g.getRandom().nextDouble() * (float) (Math.PI * 2);
            double r = 10 + g.getRandom().nextDouble() * 4;
            Vec3 at = onGround(p.position().add(Math.cos(a) * r, 0, Math.sin(a) * r)).add(0, 2.5, 0);
            proj.snapTo(at.x, at.y, at.z, g.getYRot(), 0);
            proj.getPersistentData().putInt("dg_owner", g.getId());
            level.addFreshEntity(proj);
            projectionId = proj.getId();
            DgFx.send(level, 16, 20, at, 0, 0);
        }
        DgFx.send(level, 11, tetherTicks, g.position(), 0, 0, 0, 0, g.getId(), p.getId());
        p.sendOverlayMessage(Component.literal("§2Your soul is bound to the Dead God. Run, or break his shadow."));
    }

    /**
     * Ages the tether. The bond breaks when the player is gone, dead or more than 27 blocks away,
     * when the projection is gone, or when time runs out. Any of these goes through snap.
     */
    private void tickTether() {
        if (tetherTicks <= 0) return;
        Player p = tetherPlayer == null ? null : level().getPlayerByUUID(tetherPlayer);
        Entity proj = projectionId < 0 ? null : level().getEntity(projectionId);
        boolean broken = p == null || !p.isAlive() || p.distanceToSqr(g) > 27 * 27 || proj == null || !proj.isAlive();
        if (--tetherTicks <= 0 || broken) snap(p);
    }

    /**
     * Clears all tether state and removes the projection. The break effect and chain sound only
     * play when the player is still present.
     */
    private void snap(Player p) {
        tetherTicks = 0;
        Entity proj = projectionId < 0 ? null : level().getEntity(projectionId);
        if (proj != null) proj.discard();
        projectionId = -1;
        if (p != null) {
            DgFx.send(level(), 19, 20, p.position(), 0, 0, 0, 0, g.getId(), p.getId());
            level().playSound(null, p.getX(), p.getY(), p.getZ(), SoundEvents.CHAIN_BREAK, SoundSource.HOSTILE, 2, 0.5f);
        }
        tetherPlayer = null;
    }

    // ---- 9: Soul-Cleaving Arc --------------------------------------------

    /** A crescent of shadow at head height. Crouch under it or take the hit. */
    class HeadWave extends Ability {
        /**
         * Facing captured on frame 21. The arc keeps that direction even as he turns.
         */
        double yaw;
        final Set<Integer> hitIds = new HashSet<>();

        @Override int id() { return 9; }

        @Override
        void begin() {
            clip("sweep");
            cue("takes/attack_05", 2.8f);
        }

        @Override
        boolean step() {
            LivingEntity tgt = tgt();
            if (t < 18 && tgt != null) face(tgt.position());
            if (t == 21) {
                yaw = g.getYRot();
                DgFx.send(level(), 13, 36, g.position(), (float) yaw, 70, 0.95f, 0, -1, -1);
                cue("takes/attack_02", 2.5f);
            }
            if (t > 21) {
                // The arc's radius grows 0.95 per tick, reaching about 34 blocks by the last
                // frame.
                double r = (t - 21) * 0.95;
                float yr = (float) yaw * Mth.DEG_TO_RAD;
                Vec3 f = new Vec3(-Mth.sin(yr), 0, Mth.cos(yr));
                for (LivingEntity e : victims(g.position(), r + 2)) {
                    Vec3 o = e.position().subtract(g.position());
                    double d = o.horizontalDistance();
                    // A victim is tested only while within 1 block of the arc front, and at most
                    // once per use.
                    if (Math.abs(d - r) > 1 || d < 0.01 || hitIds.contains(e.getId())) continue;
                    double ang = Math.toDegrees(Math.acos(Mth.clamp((o.x * f.x + o.z * f.z) / d, -1, 1)));
                    // The arc spans 72 degrees to either side of the captured facing.
                    if (ang > 72) continue;
                    double ground = groundY(e.getX(), e.getZ());
                    // The hit slice runs 1.55 to 2.05 above local ground. A standing player 1.8
                    // tall overlaps it, but a crouching one at 1.5 stays below it and is missed.
                    if (e.getBoundingBox().maxY > ground + 1.55 && e.getBoundingBox().minY < ground + 2.05) {
                        hitIds.add(e.getId());
                        hit(e, 17, new Vec3(o.x / d * 0.5, 0.25, o.z / d * 0.5));
                    }
                }
            }
            return ++t >= 58;
        }
    }

    // ---- 10: Rot Bombs ---------------------------------------------------

    /** Hovering, he lobs rot bombs at where the target is heading; they burst and rot the ground. */
    class RotBombs extends Ability {
        final List<double[]> bombs = new ArrayList<>();
        int thrown;
        int count;

        @Override int id() { return 10; }

        @Override
        void begin() {
            g.setFlying(true);
            cue("takes/special_01", 2.5f);
            // Five to seven bombs.
            count = 5 + g.getRandom().nextInt(3);
        }

        @Override
        boolean step() {
            ServerLevel level = level();
            LivingEntity tgt = tgt();
            double hover = groundY(g.getX(), g.getZ()) + 9;
            Vec3 drift = tgt != null ? new Vec3(tgt.getX() - g.getX(), 0, tgt.getZ() - g.getZ()) : Vec3.ZERO;
            // He drifts toward the target at 0.18 per tick only while more than 6 blocks away
            // horizontally.
            Vec3 h = drift.lengthSqr() > 36 ? drift.normalize().scale(0.18) : Vec3.ZERO;
            g.setDeltaMovement(h.x, (hover - g.getY()) * 0.12, h.z);
            if (tgt != null) face(tgt.position());
            // A bomb is thrown every 13 frames from frame 24 while a target exists.
            if (t >= 24 && (t - 24) % 13 == 0 && thrown < count && tgt != null) {
                thrown++;
                clip("fly_cast");
                Vec3 from = g.position().add(0, 7, 0).add(forward().scale(1.5));
                // The aim leads the target by 14 ticks of its current velocity, plus up to 2
                // blocks of random error on each axis.
                Vec3 aim = tgt.position().add(tgt.getDeltaMovement().scale(14))
                        .add((g.getRandom().nextDouble() - 0.5) * 4, 0, (g.getRandom().nextDouble() - 0.5) * 4);
                int T = 20;
                double gr = 0.05;
                // Launch velocity that covers the offset in T=20 ticks with the vertical boosted
                // by half of gravity×T. For a 7 block drop, vy = −0.35+0.5 = 0.15. Stepping that
                // through the loop below falls 6.5 blocks in 20 ticks, close to the aim.
                Vec3 v = aim.subtract(from).scale(1.0 / T).add(0, 0.5 * gr * T, 0);
                // Layout: position, velocity, then age. An age of −1 marks a bomb that has burst.
                bombs.add(new double[]{from.x, from.y, from.z, v.x, v.y, v.z, 0});
                DgFx.send(level, 14, T + 10, from, (float) v.x, (float) v.y, (float) v.z, (float) gr, -1, -1);
                if (thrown == 1) cue("takes/attack_05", 2.5f);
            }
            for (double[] b : bombs) {
                if (b[6] < 0) continue;
                b[0] += b[3];
                b[1] += b[4];
                b[2] += b[5];
                // The same per-tick gravity used in the launch formula.
                b[4] -= 0.05;
                b[6]++;
                BlockPos p = BlockPos.containing(b[0], b[1], b[2]);
                boolean wall = !level.getBlockState(p).getCollisionShape(level, p).isEmpty();
                // A bomb bursts on entering a block with collision, on dropping below ground
                // height or after 60 ticks.
                if (wall || b[1] < groundY(b[0], b[2]) || b[6] > 60) {
                    rotBurst(new Vec3(b[0], Math.max(b[1], groundY(b[0], b[2])), b[2]));
                    b[6] = -1;
                }
            }
            boolean flying = bombs.stream().anyMatch(bomb -> bomb[6] >= 0);
            // The move cannot end while any bomb is still flying, even past its nominal length.
            return ++t > 24 + count * 13 + 10 && !flying;
        }
    }

    /**
     * Damages and poisons everything within 3.4 blocks, measured in 3D. With griefing on, it then
     * turns nearby solid blocks into rot.
     */
    void rotBurst(Vec3 c) {
        ServerLevel level = level();
        level.playSound(null, c.x, c.y, c.z, SoundEvents.SLIME_SQUISH, SoundSource.HOSTILE, 2.5f, 0.4f);
        level.playSound(null, c.x, c.y, c.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 1f, 1.3f);
        DgFx.send(level, 16, 24, c, 1f, 0);
        DgFx.send(level, 6, 14, c, 4.5f, 0.4f, 0, 0, -1, -1);
        for (LivingEntity e : victims(c, 3.5)) {
            Vec3 o = e.position().subtract(c);
            double d = Math.max(0.5, o.length());
            if (d < 3.4) {
                hit(e, 10, new Vec3(o.x / d * 0.6, 0.45, o.z / d * 0.6));
                e.addEffect(new MobEffectInstance(MobEffects.POISON, 80, 1));
            }
        }
        if (!griefing()) return;
        Block rotten = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("macabre", "rotten_block"));
        Block rotDirt = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("macabre", "rotting_dirt"));
        for (int dx = -3; dx <= 3; dx++) {
            for (int dy = -3; dy <= 2; dy++) {
                for (int dz = -3; dz <= 3; dz++) {
                    // Offsets with squared length over 7.5 are skipped: (2, 1, 1) at 6 is kept,
                    // (2, 2, 0) at 8 is not. About one in five cells is also skipped at random.
                    if (dx * dx + dy * dy + dz * dz > 7.5) continue;
                    if (g.getRandom().nextFloat() < 0.2f) continue;
                    BlockPos p = BlockPos.containing(c.x + dx, c.y + dy, c.z + dz);
                    BlockState s = level.getBlockState(p);
                    if (!breakable(p, s, 50) || !s.isSolidRender()) continue;
                    // Surface blocks with air above become rotting dirt, and buried ones become
                    // rotten blocks.
                    boolean top = level.getBlockState(p.above()).isAir();
                    level.setBlock(p, (top ? rotDirt : rotten).defaultBlockState(), 3);
                }
            }
        }
    }

    // ---- 11: Sunless Void ------------------------------------------------

    /** A black star hangs above him, pulling everything in and tearing up the ground, then bursts. */
    class BlackHole extends Ability {
        final List<Display.BlockDisplay> debris = new ArrayList<>();
        Vec3 core;

        @Override int id() { return 11; }

        @Override int rest() { return 700; }

        @Override
        void begin() {
            g.setFlying(true);
            cue("takes/special_01", 3f);
        }

        @Override
        boolean step() {
            ServerLevel level = level();
            double hover = groundY(g.getX(), g.getZ()) + 6;
            // Rises to 6 above the ground over the first 15 frames, then holds still.
            if (t < 15) g.setDeltaMovement(0, (hover - g.getY()) * 0.2, 0);
            else g.setDeltaMovement(0, 0, 0);
            if (t == 15) clip("void_in");
            if (t == 35) {
                g.setLoop("void");
                // The core is fixed 5 above him on frame 35 and stays there for the pull and the
                // collapse.
                core = g.position().add(0, 5, 0);
                DgFx.send(level, 15, 112, core, 7.5f, 100, 0, 0, g.getId(), -1);
                level.playSound(null, core.x, core.y, core.z, SoundEvents.WARDEN_SONIC_CHARGE, SoundSource.HOSTILE, 3, 0.4f);
            }
            if (t > 35 && t < 135) {
                for (LivingEntity e : victims(core, 30)) {
                    // The pull aims at the victim's mid-height, not its feet.
                    Vec3 o = core.subtract(e.position().add(0, e.getBbHeight() * 0.5, 0));
                    double d = o.length();
                    if (d > 30 || d < 0.1) continue;
                    // The pull strengthens near the core: 0.135 per tick at 10 blocks and 0.36 at
                    // 1 block.
                    Vec3 pull = o.normalize().scale(0.06 + 0.9 / (d + 2));
                    // Sneaking players feel a weaker pull and are never lifted.
                    if (e instanceof Player p && p.isShiftKeyDown()) pull = new Vec3(pull.x * 0.55, Math.min(0, pull.y), pull.z * 0.55);
                    Vec3 v = e.getDeltaMovement().add(pull);
                    // Speed is capped at 1.4, and the reset fall distance keeps the pull from
                    // building up fall damage.
                    if (v.length() > 1.4) v = v.normalize().scale(1.4);
                    e.setDeltaMovement(v);
                    e.needsSync = true;
                    e.fallDistance = 0;
                    // Within 4 blocks, victims take 4 magic damage every 10 ticks.
                    if (d < 4 && t % 10 == 0) e.hurtOrSimulate(g.damageSources().magic(), 4);
                }
                // Tear blocks out of the ground and spiral them into the core.
                if (griefing() && t % 3 == 0) {
                    for (int i = 0; i < 2; i++) rip(level);
                }
                // Iterates a copy because finished pieces are removed from the list inside the
                // loop.
                for (Display.BlockDisplay disp : List.copyOf(debris)) {
                    Vec3 off = disp.position().subtract(core);
                    double rad = Math.sqrt(off.x * off.x + off.z * off.z);
                    if (rad < 1.6 || disp.isRemoved()) {
                        disp.discard();
                        debris.remove(disp);
                        continue;
                    }
                    double ang = Math.atan2(off.z, off.x) + 0.3;
                    // Each tick a piece swings 0.3 radians around the core and moves 6% inward,
                    // with its height easing 8% toward the core. A piece 15 blocks out reaches the
                    // 1.6 block removal radius after about 36 ticks.
                    double nr = rad * 0.94;
                    disp.setPos(core.x + Math.cos(ang) * nr, disp.getY() + (core.y - disp.getY()) * 0.08, core.z + Math.sin(ang) * nr);
                }
            }
            if (t == 135) {
                g.setLoop("");
                clip("void_out");
                cue("takes/special_02", 3.5f);
                DgFx.send(level, 16, 30, core, 2, 0);
                DgFx.send(level, 6, 24, onGround(core), 20, 1, 0, 0, -1, -1);
                DgFx.send(level, 18, 24, core, 1.3f, 50);
                level.playSound(null, core.x, core.y, core.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 4, 0.5f);
                for (LivingEntity e : victims(core, 11)) {
                    Vec3 o = e.position().subtract(core);
                    double d = Math.max(0.5, o.length());
                    // The collapse throws everything outward.
                    if (d < 10.5) hit(e, 22, o.normalize().scale(2.2).add(0, 0.6, 0));
                }
                for (Display.BlockDisplay disp : debris) {
                    disp.discard();
                }
                debris.clear();
            }
            return ++t >= 165;
        }

        /**
         * Picks a random point 4 to 15 blocks from the core and lifts its surface block into a
         * block display that copies its state. The real block is then removed without drops. The
         * display is built by saving the new entity to a tag, patching in the block state and a
         * centred unit transformation, and loading it back.
         */
        private void rip(ServerLevel level) {
            double a = g.getRandom().nextDouble() * (float) (Math.PI * 2);
            double r = 4 + g.getRandom().nextDouble() * 11;
            int x = Mth.floor(core.x + Math.cos(a) * r);
            int z = Mth.floor(core.z + Math.sin(a) * r);
            // One below the heightmap value is the topmost solid block of the column.
            BlockPos p = new BlockPos(x, (int) groundY(x, z) - 1, z);
            BlockState s = level.getBlockState(p);
            if (!breakable(p, s, 50)) return;
            Display.BlockDisplay disp = (Display.BlockDisplay) EntityTypes
                    .BLOCK_DISPLAY.create(level, EntitySpawnReason.MOB_SUMMONED);
            if (disp == null) return;
            disp.snapTo(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5, 0, 0);
            TagValueOutput tagOut = TagValueOutput.createWithContext(
                    ProblemReporter.DISCARDING, disp.registryAccess());
            disp.saveWithoutId(tagOut);
            CompoundTag tag = tagOut.buildResult();
            tag.put("block_state", NbtUtils.writeBlockState(s));
            // A short teleport duration makes the display move smoothly between the setPos calls
            // made each tick.
            tag.putInt("teleport_duration", 2);
            CompoundTag tr = new CompoundTag();
            tr.put("translation", floats(-0.5f, -0.5f, -0.5f));
            tr.put("scale", floats(1f, 1f, 1f));
            tr.put("left_rotation", floats(0f, 0f, 0f, 1f));
            tr.put("right_rotation", floats(0f, 0f, 0f, 1f));
            tag.put("transformation", tr);
            disp.load(TagValueInput.create(
                    ProblemReporter.DISCARDING, disp.registryAccess(), tag));
            level.addFreshEntity(disp);
            debris.add(disp);
            level.removeBlock(p, false);
        }

        @Override
        void end() {
            // Removes leftover debris when the move is cut short.
            for (Display.BlockDisplay disp : debris) disp.discard();
            debris.clear();
        }
    }

    /**
     * Builds the float list used for display transformation fields.
     */
    private static ListTag floats(float... v) {
        ListTag l = new ListTag();
        for (float f : v) l.add(FloatTag.valueOf(f));
        return l;
    }

    // ---- 12: Wheel of Prophets -------------------------------------------

    /** Five prophet heads wheel around him; the one that stops facing the target lends him its move. */
    class Wheel extends Ability {
        final List<ProphetHeadEntity> heads = new ArrayList<>();
        /**
         * Accumulated wheel angle in radians. Head i sits at spin + i×72 degrees.
         */
        double spin;
        /**
         * Index into heads of the stopped head, or −1 until one is chosen.
         */
        int chosen = -1;

        @Override int id() { return 12; }

        @Override int rest() { return 400; }

        @Override
        void begin() {
            clip("wheel");
            cue("takes/special_03", 3f);
        }

        @Override
        boolean step() {
            ServerLevel level = level();
            LivingEntity tgt = tgt();
            if (t == 8) {
                for (int i = 0; i < 5; i++) {
                    ProphetHeadEntity h = (ProphetHeadEntity) DgRegistry.PROPHET_HEAD.create(level, EntitySpawnReason.MOB_SUMMONED);
                    // A head that fails to spawn is skipped, so the wheel may have fewer than five
                    // heads.
                    if (h == null) continue;
                    h.setProphet(i);
                    h.snapTo(g.getX(), g.getY() + 8, g.getZ(), 0, 0);
                    level.addFreshEntity(h);
                    heads.add(h);
                    level.sendParticles(DgSquare.of(0x9CFF7A, 0.9f, 0.25f, 20), g.getX(), g.getY() + 8, g.getZ(), 8, 0.5, 0.5, 0.5, 0.1);
                }
            }
            if (t >= 8 && t <= 44) {
                // The angular step starts at 0.554 radians per tick and decays quadratically to
                // 0.004 by frame 44, so the wheel visibly slows to a stop.
                double w = 0.55 * Math.pow(1 - (t - 8) / 36.0, 2) + 0.004;
                spin += w;
            }
            if (t == 44 && !heads.isEmpty()) {
                Vec3 f = tgt != null ? tgt.position().subtract(g.position()) : forward();
                // Heads are placed with cos and sin of their angle, the same convention as
                // atan2(z, x), so the two angles compare directly.
                double fa = Math.atan2(f.z, f.x);
                double best = java.lang.Double.MAX_VALUE;
                for (int i = 0; i < heads.size(); i++) {
                    double a = spin + i * (float) (Math.PI * 2) / heads.size();
                    // wrapDegrees folds the difference into −180 to 180, so a head just past the
                    // target angle counts as close.
                    double diff = Math.abs(Mth.wrapDegrees(Math.toDegrees(a - fa)));
                    if (diff < best) {
                        best = diff;
                        chosen = i;
                    }
                }
                ProphetHeadEntity h = heads.get(chosen);
                h.choose();
                DgFx.send(level, 20, 20, h.position(), 0, 0);
                cue("takes/attack_06", 3f);
            }
            for (int i = 0; i < heads.size(); i++) {
                double a = spin + i * (float) (Math.PI * 2) / heads.size();
                double r = 6.2;
                heads.get(i).setPos(g.getX() + Math.cos(a) * r, g.getY() + 7.5 + Math.sin(t * 0.15 + i) * 0.4,
                        g.getZ() + Math.sin(a) * r);
            }
            if (t == 50 && chosen >= 0) {
                // The borrowed move fires six frames after the head is picked, using the prophet
                // number stored on the head.
                borrow(heads.get(chosen).prophet());
            }
            return ++t >= 56;
        }

        @Override
        void end() {
            // Heads are removed whenever the move ends, including when it is cut short.
            for (ProphetHeadEntity h : heads) h.discard();
            heads.clear();
        }
    }

    // ---- 14: Eclipse Judgement ----------------------------------------
    /** A beam from high above his anchor comes down behind the player and
     *  follows them, burning and cratering what it touches. */
    class EclipseJudgement extends Ability {
        Player tg;
        Vec3 end;
        Vec3 sky;
        static final int LIFE = 70;

        @Override int id() { return 14; }

        @Override int rest() { return 500; }

        @Override
        void begin() {
            clip("summon");
            cue("takes/special_03", 3f);
        }

        @Override
        boolean step() {
            ServerLevel level = level();
            if (t == 22) {
                // Only a player can be judged. Otherwise the move ends at once on frame 22.
                tg = target() instanceof Player pl ? pl : null;
                if (tg == null) return true;
                g.setLoop("call_hold");
                // The beam source is 86 blocks above the anchor, or above his current block when
                // no anchor was set.
                BlockPos a = g.anchor().equals(BlockPos.ZERO) ? g.blockPosition() : g.anchor();
                sky = Vec3.atBottomCenterOf(a).add(0, 86, 0);
                // The beam starts a few blocks behind where the player is looking.
                end = tg.position().add(tg.getLookAngle().multiply(1, 0, 1).scale(-4)).add(0, 1.2, 0);
                DgFx.send(level, 21, LIFE, sky, tg.getId(), (float) end.x, (float) end.y, (float) end.z, -1, 2, 0x5DFF3A);
                level.playSound(null, tg.getX(), tg.getY(), tg.getZ(), SoundEvents.BEACON_ACTIVATE, SoundSource.HOSTILE, 3, 0.4f);
            }
            if (t > 22 && t < 22 + LIFE && tg != null) {
                if (!tg.isAlive()) return true;
                // The beam end eases toward the player's current position.
                end = end.add(tg.position().add(0, 1.2, 0).subtract(end).scale(0.12));
                if (t % 5 == 0) {
                    // Every 5 ticks, anything within 2.2 of the beam end, not only the player,
                    // takes 4 magic damage and 2 seconds of fire.
                    for (LivingEntity e : victims(end, 2.2)) {
                        e.hurtOrSimulate(g.damageSources().magic(), 4);
                        e.igniteForSeconds(2f);
                    }
                    crater(onGround(end), 1.2, 0.5);
                }
                if (t % 4 == 0) {
                    level.sendParticles(DgSquare.of(0x5DFF3A, 0.9f, 0.35f, 20), end.x, groundY(end.x, end.z) + 0.2,
                            end.z, 6, 0.6, 0.1, 0.6, 0.15);
                }
            }
            if (t == 22 + LIFE) g.setLoop("");
            // The beam runs for 70 ticks from frame 22, and the move ends 10 ticks later on frame
            // 102.
            return ++t >= 22 + LIFE + 10;
        }

        @Override
        void end() {
            g.setLoop("");
        }
    }

    // ---- 15: Soul Harvest ---------------------------------------------
    /** Drains up to ten creatures around him: they are hurt and weakened,
     *  and he heals a little for each. */
    class SoulHarvest extends Ability {
        final List<LivingEntity> caught = new ArrayList<>();
        @Override int id() { return 15; }
        @Override int rest() { return 400; }
        @Override void begin() {
            clip("crows");
            cue("takes/attack_04", 3f);
        }
        @Override boolean step() {
            ServerLevel level = level();
            if (t == 18) {
                Vec3 blade = g.position().add(0, 8, 0).add(forward().scale(2));
                // Takes the first ten victims in the 18 block box, with no further distance check.
                for (LivingEntity e : victims(g.position(), 18)) {
                    if (caught.size() < 10) {
                        caught.add(e);
                        DgFx.send(level, 24, 44, e.position(), (float) blade.x, (float) blade.y, (float) blade.z, 0.18f, e.getId(), 0, 0xE8FFE0);
                    }
                }
            }
            if (t == 34) {
                for (LivingEntity e : caught) {
                    // Victims that died between the mark and the drain are skipped and give no
                    // healing.
                    if (!e.isAlive()) continue;
                    e.hurtOrSimulate(g.damageSources().magic(), 7);
                    e.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 120, 1));
                    // Each drained victim heals him 1.2% of max health, so ten give 12%.
                    g.heal(g.getMaxHealth() * 0.012f);
                    burst(e.position().add(0, e.getBbHeight() * 0.6, 0), 0xE8FFE0, 16, 0.6, 0.2f);
                }
            }
            if (t == 36) {
                DgFx.send(level, 16, 24, g.position().add(0, 8, 0), 0, 0, 0, 0, -1, -1, 0xE8FFE0);
            }
            return ++t >= 60;
        }
    }

    // ---- 16: Bone Cage -------------------------------------------------
    /** Walls the target in temporary bone with a single gap, then a blade
     *  erupts from the middle of the cage. */
    class BoneCage extends Ability {
        Vec3 c;
        int gapSide, gapAt;
        @Override int id() { return 16; }
        @Override int rest() { return 400; }
        @Override void begin() {
            clip("stab");
            cue("takes/armor_01", 3f);
            LivingEntity tg = tgt();
            // The cage centre is fixed on the target's ground when the move begins.
            c = onGround(tg != null ? tg.position() : g.position().add(forward().scale(8)));
            gapSide = g.getRandom().nextInt(4);
            // The gap offset runs from −2 to 2, so a corner column is never the gap.
            gapAt = g.getRandom().nextInt(5) - 2;
        }
        @Override boolean step() {
            ServerLevel level = level();
            if (t == 19) {
                // Temporary bone walls, with one gap left open.
                Block bone = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("macabre", "cracking_bone"));
                // When the block is not registered the lookup returns air, and plain bone blocks
                // are used instead.
                if (bone == Blocks.AIR) bone = Blocks.BONE_BLOCK;
                int cx = Mth.floor(c.x), cz = Mth.floor(c.z);
                for (int side = 0; side < 4; side++) {
                    for (int u = -3; u <= 3; u++) {
                        if (side == gapSide && u == gapAt) continue;
                        // Side 0 is the row z−3, side 1 is the column x+3, side 2 is z+3 and side
                        // 3 is x−3. Together they make a 7 by 7 ring four blocks high, and corner
                        // columns are visited by two sides.
                        int x = cx + (side == 0 ? u : side == 1 ? 3 : side == 2 ? -u : -3);
                        int z = cz + (side == 0 ? -3 : side == 1 ? u : side == 2 ? 3 : -u);
                        int base = (int) groundY(x + 0.5, z + 0.5);
                        for (int y = 0; y < 4; y++) {
                            BlockPos p = new BlockPos(x, base + y, z);
                            // Walls fill only replaceable cells, and only with griefing on.
                            if (griefing() && level.getBlockState(p).canBeReplaced()) {
                                MacabreEphemeral.place(level, p, bone.defaultBlockState(), 100);
                            }
                        }
                    }
                }
                // Four planted blades.
                for (int side = 0; side < 4; side++) {
                    double a = side * Math.PI / 2;
                    DgFx.send(level, 30, 40, c, (float) Math.cos(a), (float) Math.sin(a), 3.2f, 0.6f, -1, -1, 0xD9CBA3);
                }
                level.playSound(null, c.x, c.y, c.z, SoundEvents.SKELETON_HURT, SoundSource.HOSTILE, 3, 0.4f);
                DgFx.send(level, 18, 10, c, 0.6f, 24);
            }
            if (t == 30) DgFx.send(level, 26, 34, c, 2.4f, 0, 0, 0, -1, -1, 0x9CFF7A);
            if (t == 56) DgFx.send(level, 2, 30, c, 2.8f, 6);
            if (t == 64) {
                DgFx.send(level, 3, 30, c, 12f, 2.8f);
                for (LivingEntity e : victims(c, 4)) {
                    // The blade hits a square just inside the walls, within 2.9 on both axes, up
                    // to 6 above the centre, and launches victims straight up.
                    if (Math.max(Math.abs(e.getX() - c.x), Math.abs(e.getZ() - c.z)) < 2.9 && (e.getY() - c.y) < 6) {
                        hit(e, 24, new Vec3(0, 1.2, 0));
                    }
                }
                cueAt(c, "takes/special_02", 3f);
            }
            return ++t >= 80;
        }
    }

    // ---- 17: Grave Volley ---------------------------------------------
    /** Tombstones rise in a ring around him and each throws a blade at the target. */
    class GraveVolley extends Ability {
        final List<Display.BlockDisplay> stones = new ArrayList<>();
        final List<double[]> blades = new ArrayList<>();
        static final int STONES = 6;

        @Override int id() { return 17; }
        @Override int rest() { return 300; }
        @Override void begin() {
            clip("summon");
            cue("takes/special_03", 3f);
        }
        @Override boolean step() {
            ServerLevel level = level();
            if (t == 10) {
                for (int i = 0; i < STONES; i++) {
                    // Six stones 60 degrees apart at radius 6, with the ring rotated to match his
                    // facing.
                    double a = i * (float) (Math.PI * 2) / STONES + g.getYRot() * Mth.DEG_TO_RAD;
                    Vec3 p = onGround(g.position().add(Math.cos(a) * 6, 0, Math.sin(a) * 6));
                    // Stones start 1.8 below ground, their own height, and rise 0.18 per tick over
                    // frames 11 to 20 to end flush with the surface.
                    Display.BlockDisplay d = tombstone(level, p.subtract(0, 1.8, 0), (float) Math.toDegrees(-a) + 90);
                    if (d != null) stones.add(d);
                    burst(p.add(0, 0.3, 0), 0x2C3A22, 10, 0.6, 0.3f);
                }
            }
            if (t > 10 && t <= 20) {
                for (Display.BlockDisplay d : stones) d.setPos(d.getX(), d.getY() + 0.18, d.getZ());
            }
            LivingEntity tgt = tgt();
            for (int i = 0; i < stones.size(); i++) {
                // Stone i throws on frame 26+7i, from 26 to 61, at 1.2 blocks per tick toward 60%
                // of the target's height.
                if (t == 26 + i * 7 && tgt != null) {
                    Vec3 from = stones.get(i).position().add(0, 1.4, 0);
                    Vec3 to = tgt.position().add(0, tgt.getBbHeight() * 0.6, 0);
                    Vec3 v = to.subtract(from).normalize().scale(1.2);
                    DgFx.send(level, 29, 40, from, (float) v.x, (float) v.y, (float) v.z, 0, 1, 90, 0x9CFF7A);
                    blades.add(new double[]{from.x, from.y, from.z, v.x, v.y, v.z, 1});
                    level.playSound(null, from.x, from.y, from.z, SoundEvents.TRIDENT_THROW.value(), SoundSource.HOSTILE, 2, 0.5f);
                }
            }
            for (double[] b : blades) {
                // The seventh slot is the in-flight flag. A spent blade is skipped.
                if (b[6] == 0) continue;
                b[0] += b[3];
                b[1] += b[4];
                b[2] += b[5];
                Vec3 p = new Vec3(b[0], b[1], b[2]);
                BlockPos bp = BlockPos.containing(p);
                List<LivingEntity> hit = victims(p, 1.3);
                // A blade flies straight with no gravity until it meets a victim within its box or
                // a block with collision. Every victim in that box is then hit once and the blade
                // stops.
                if (hit.isEmpty() && level.getBlockState(bp).getCollisionShape(level, bp).isEmpty()) continue;
                for (LivingEntity e : hit) {
                    hit(e, 12, new Vec3(b[3] * 0.6, 0.35, b[5] * 0.6));
                }
                burst(p, 0xE8FFE0, 10, 0.4, 0.2f);
                b[6] = 0;
            }
            if (t > 74) {
                // From frame 75 the stones sink 0.2 per tick until the move ends on 86.
                for (Display.BlockDisplay d : stones) d.setPos(d.getX(), d.getY() - 0.2, d.getZ());
            }
            return ++t >= 86;
        }
        @Override void end() {
            stones.forEach(Entity::discard);
        }
    }

    /**
     * Spawns a chiseled deepslate block display shaped as a slab, scaled to 1 by 1.8 by 0.36. The
     * translation centres it on x and half its depth on z, so it turns about its bottom centre. It
     * is built by the same save, patch and load steps as the void debris.
     */
    private Display.BlockDisplay tombstone(ServerLevel level, Vec3 at, float yaw) {
        Display.BlockDisplay d = (Display.BlockDisplay) EntityTypes.BLOCK_DISPLAY.create(level, EntitySpawnReason.MOB_SUMMONED);
        if (d == null) return null;
        d.snapTo(at.x, at.y, at.z, yaw, 0);
        TagValueOutput tagOut = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, d.registryAccess());
        d.saveWithoutId(tagOut);
        CompoundTag tag = tagOut.buildResult();
        tag.put("block_state", NbtUtils.writeBlockState(Blocks.CHISELED_DEEPSLATE.defaultBlockState()));
        tag.putInt("teleport_duration", 2);
        CompoundTag tr = new CompoundTag();
        tr.put("translation", floats(-0.5f, 0f, -0.18f));
        tr.put("scale", floats(1f, 1.8f, 0.36f));
        tr.put("left_rotation", floats(0f, 0f, 0f, 1f));
        tr.put("right_rotation", floats(0f, 0f, 0f, 1f));
        tag.put("transformation", tr);
        d.load(TagValueInput.create(ProblemReporter.DISCARDING, d.registryAccess(), tag));
        level.addFreshEntity(d);
        return d;
    }

    // ---- 18: Wing Storm -----------------------------------------------
    /** Hovering low, his wings whip up a storm that pushes everything away,
     *  cuts and blinds those close, and ends in an outward blast. */
    class WingStorm extends Ability {
        static final int LIFE = 60;
        @Override int id() { return 18; }
        @Override int rest() { return 360; }
        @Override void begin() {
            g.setFlying(true);
            clip("void_in");
            cue("takes/wing_01", 3f);
        }
        @Override boolean step() {
            ServerLevel level = level();
            // Holds 2.5 blocks above the ground throughout.
            double hover = groundY(g.getX(), g.getZ()) + 2.5;
            g.setDeltaMovement(0, (hover - g.getY()) * 0.2, 0);
            if (t == 16) g.setLoop("void");
            if (t >= 16 && t < 76) {
                Vec3 ctr = g.position().add(0, 4, 0);
                for (LivingEntity e : victims(g.position(), 16)) {
                    Vec3 o = e.position().subtract(g.position()).multiply(1, 0, 1);
                    double d = Math.max(.5, o.length());
                    // The gust pushes outward, strongest up close.
                    e.setDeltaMovement(e.getDeltaMovement().add(o.normalize().scale(0.09 * (1.2 - d / 16.0))));
                    e.needsSync = true;
                    // Within 7 blocks, victims take 3 damage and blindness every 10 ticks.
                    if (d < 7 && t % 10 == 0) {
                        e.hurtOrSimulate(g.damageSources().mobAttack(g), 3);
                        e.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 30, 0));
                    }
                }
                // Swirling particles around him.
                for (int i = 0; i < 10; i++) {
                    double a = g.getRandom().nextDouble() * (float) (Math.PI * 2);
                    double r = 2 + g.getRandom().nextDouble() * 10;
                    Vec3 p = ctr.add(Math.cos(a) * r, (g.getRandom().nextDouble() - .5) * 6, Math.sin(a) * r);
                    Vec3 v = new Vec3(-Math.sin(a), 0.05, Math.cos(a)).scale(0.6).add(Math.cos(a)*0.2,0,Math.sin(a)*0.2);
                    // With a count of zero, the offsets are used as a velocity, so each particle
                    // swirls around him and drifts slightly outward.
                    level.sendParticles(DgSquare.of(i % 3 == 0 ? 0x2C3A22 : 0x0D0F0B, 0.85f, 0.3f + g.getRandom().nextFloat()*0.3f, 24),
                            p.x, p.y, p.z, 0, v.x, v.y, v.z, 1.0);
                }
                if (t % 12 == 0) cue("takes/wing_01", 2f);
            }
            if (t == 76) {
                g.setLoop("");
                clip("void_out");
                Vec3 c = onGround(g.position());
                DgFx.send(level, 6, 24, c, 16, 1, 0, 0, -1, -1);
                for (LivingEntity e : victims(g.position(), 12)) {
                    Vec3 o = e.position().subtract(g.position()).multiply(1, 0, 1);
                    // The closing blast throws everything in the box 12 blocks around him 1.6
                    // outward and 0.6 up.
                    hit(e, 10, o.normalize().scale(1.6).add(0, 0.6, 0));
                }
            }
            return ++t >= 96;
        }
        /**
         * Clears the storm loop if the move is cut short.
         */
        @Override void end() { g.setLoop(""); }
    }

    // ---- 19: Boomerang Blade ------------------------------------------
    /** A thrown blade curves out past the target and comes back, able to hit
     *  once on the way out and once on the return. */
    class BoomerangBlade extends Ability {
        Vec3 o;
        float yaw, reach, curve;
        final Set<Integer> outHit = new HashSet<>();
        final Set<Integer> backHit = new HashSet<>();
        static final int LIFE = 46;

        @Override int id() { return 19; }
        @Override int rest() { return 260; }
        @Override void begin() {
            clip("strike");
            cue("takes/attack_02", 3f);
        }
        @Override boolean step() {
            ServerLevel level = level();
            if (t == 12) {
                LivingEntity tg = tgt();
                o = g.position().add(0, 3.5, 0);
                Vec3 to = tg != null ? tg.position().subtract(g.position()) : forward().scale(16);
                // The blade flies 4 blocks past the target, clamped to 10 to 26. A target 12 away
                // gives 16, and one 30 away gives 26.
                reach = (float) Mth.clamp(to.horizontalDistance() + 4, 10, 26);
                // Same yaw convention as face, in degrees: an offset along +z gives 0.
                yaw = (float) Math.toDegrees(Math.atan2(-to.x, to.z));
                // The arc bends 9 to a random side.
                curve = (g.getRandom().nextBoolean() ? 1 : -1) * 9;
                DgFx.send(level, 35, LIFE, o, reach, yaw, curve, 0, -1, -1);
            }
            if (t > 12 && t < 12 + LIFE) {
                float tt = t - 12;
                Vec3 p = DgFx.swordArc(o, reach, yaw, curve, tt, LIFE);
                // Each target can be hit once outbound and once on the return.
                Set<Integer> pass = tt < LIFE / 2f ? outHit : backHit;
                for (LivingEntity e : victims(p, 7)) {
                    // A victim counts when its mid-height is within 2.5 of the blade and it is
                    // within 6.5 horizontally.
                    if (Math.abs(e.getY() + e.getBbHeight() * 0.5 - p.y) < 2.5 && e.position().subtract(p).horizontalDistance() < 6.5) {
                        if (pass.add(e.getId())) {
                            hit(e, 14, e.position().subtract(p).multiply(1, 0, 1).normalize().scale(1.0).add(0, 0.4, 0));
                        }
                    }
                }
                if (t % 4 == 0) level.playSound(null, p.x, p.y, p.z, SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 2, 0.5f);
            }
            if (t == LIFE + 4) clip("sweep");
            // The blade's flight covers frames 13 to 57, and the move ends on frame 64.
            return ++t >= LIFE + 18;
        }
    }

    // ---- 20: Shadow Court ---------------------------------------------
    /** Three shadow projections rise around the target and slash at it in turn. */
    class ShadowCourt extends Ability {
        final List<DgProjectionEntity> court = new ArrayList<>();

        @Override int id() { return 20; }
        @Override int rest() { return 420; }
        @Override void begin() {
            clip("wheel");
            cue("takes/special_03", 3f);
        }
        @Override boolean step() {
            ServerLevel level = level();
            LivingEntity tg = tgt();
            if (t == 16 && tg != null) {
                for (int i = 0; i < 3; i++) {
                    // Projections are 120 degrees apart plus a random offset of up to one radian
                    // each, 6 blocks from the target and 1.5 above the ground.
                    double a = i * (float) (Math.PI * 2) / 3 + g.getRandom().nextDouble();
                    Vec3 at = onGround(tg.position().add(Math.cos(a) * 6, 0, Math.sin(a) * 6)).add(0, 1.5, 0);
                    DgProjectionEntity p = (DgProjectionEntity) DgRegistry.PROJECTION.create(level, EntitySpawnReason.MOB_SUMMONED);
                    if (p != null) {
                        p.snapTo(at.x, at.y, at.z, 0, 0);
                        level.addFreshEntity(p);
                        court.add(p);
                        DgFx.send(level, 16, 20, at.add(0, 1, 0), 0, 0);
                    }
                }
            }
            for (int i = 0; i < court.size(); i++) {
                DgProjectionEntity p = court.get(i);
                // Dead projections and a missing target are skipped, but the others keep their
                // turn.
                if (!p.isAlive() || tg == null) continue;
                // Each projection keeps facing the target.
                Vec3 to = tg.position().subtract(p.position());
                float yaw = (float) (Mth.atan2(to.z, to.x) * 57.2957763671875) - 90;
                p.setYRot(yaw);
                p.yBodyRot = yaw;
                p.yHeadRot = yaw;
                // Staggered slashes, one projection after another.
                if (t == 30 + i * 12) {
                    DgFx.send(level, 9, 12, p.position(), 7, 70, yaw, 0, p.getId(), -1);
                    Vec3 f = new Vec3(-Mth.sin(yaw * Mth.DEG_TO_RAD), 0, Mth.cos(yaw * Mth.DEG_TO_RAD));
                    for (LivingEntity e : victims(p.position(), 8)) {
                        Vec3 o = e.position().subtract(p.position());
                        double d = o.horizontalDistance();
                        // A dot product over 0.34 means within about 70 degrees of the
                        // projection's facing, and the slash reaches 7.5 blocks.
                        if (d < 7.5 && d > 0.01 && (o.x * f.x + o.z * f.z) / d > 0.34) {
                            hit(e, 12, new Vec3(o.x / d * 0.8, 0.4, o.z / d * 0.8));
                        }
                    }
                    level.playSound(null, p.getX(), p.getY(), p.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 2, 0.6f);
                }
            }
            return ++t >= 80;
        }
        @Override void end() {
            // Projections still alive when the move ends are burst and removed.
            for (DgProjectionEntity p : court) {
                if (!p.isAlive()) continue;
                burst(p.position().add(0, 2, 0), 0x0D0F0B, 12, 0.6, 0.4f);
                p.discard();
            }
        }
    }

    // ---- Repositioning ---------------------------------------------------

    /** Flown when the Dead God wedges against something he cannot walk past. */
    class Hop extends Ability {
        /**
         * Id 13 is not offered by pick. walk starts it when he is stuck.
         */
        @Override int id() { return 13; }

        @Override int rest() { return 0; }

        @Override
        void begin() {
            g.setFlying(true);
        }

        @Override
        boolean step() {
            LivingEntity tgt = tgt();
            double hover = groundY(g.getX(), g.getZ()) + 4;
            Vec3 h = tgt != null ? new Vec3(tgt.getX() - g.getX(), 0, tgt.getZ() - g.getZ()) : Vec3.ZERO;
            if (h.lengthSqr() > 1) h = h.normalize().scale(0.3);
            // Flies 4 above the ground toward the target at 0.3 per tick for 40 ticks. Flight
            // stays on afterwards, and settle lands him.
            g.setDeltaMovement(h.x, (hover - g.getY()) * 0.2, h.z);
            return ++t >= 40;
        }
    }

    // ---- Borrowed Power (Prophet Synergy) ----------------------------------

    /** Fire a move from the chosen prophet's kit. */
    private void borrow(int prophet) {
        // Row p is the span of old ability indices for prophet p, seven wide, except prophet 2,
        // which has eight. Prophet 1 draws from 7 to 13.
        int[][] ranges = {
                {0, 7},
                {7, 14},
                {14, 22},
                {22, 30},
                {30, 38}
        };
        int[] r = ranges[prophet];
        int pick = r[0] + g.getRandom().nextInt(r[1] - r[0]);
        LivingEntity t = target();
        if (t != null) face(t.position());

        // Prophet 3 only uses ProphetMoves; the others try it on a coin flip.
        boolean oldOnesWork = prophet != 3;
        // When the ProphetMoves call reports failure, the older abilities fire instead, except for
        // prophet 3, which then fires nothing.
        if (!oldOnesWork || g.getRandom().nextBoolean()) {
            if (ProphetMoves.borrow(prophet, g)) {
                return;
            }
        }
        // Otherwise fall back to the older prophet abilities.
        if (oldOnesWork) {
            ProphetAbilities.fire(level(), g, pick);
        }
    }

    // ---- Damage shaping --------------------------------------------------

    /** Scales incoming damage: none during the intro, reduced while cocooned or from the tethered player. */
    public float incoming(DamageSource src, float amount) {
        // Damage that bypasses invulnerability is never scaled, even during the intro.
        if (src.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return amount;
        if (!introDone) return 0;
        // Reductions stack: a hit of 20 from the tethered player while cocooned becomes
        // 20×0.15×0.35 = 1.05.
        if (resist) amount *= 0.15f;
        // The tethered player's own hits are weakened; the shadow is the way out.
        if (tetherTicks > 0 && tetherPlayer != null && src.getEntity() != null
                && tetherPlayer.equals(src.getEntity().getUUID())) {
            amount *= 0.35f;
        }
        return amount;
    }

    /** Called by the entity after damage lands: mirror a share to the tethered player. */
    public void mirror(float taken) {
        // Mirrors 30% of damage he took to the bound player: 20 taken deals 6.
        if (tetherTicks <= 0 || tetherPlayer == null || taken <= 0) return;
        Player p = level().getPlayerByUUID(tetherPlayer);
        // The share is dealt as magic damage.
        if (p != null && p.isAlive()) p.hurtOrSimulate(g.damageSources().magic(), taken * 0.3f);
    }

    public void projectionKilled() {
        // Ends the tether at once. The player gets the break effect if still present.
        Player p = tetherPlayer == null ? null : level().getPlayerByUUID(tetherPlayer);
        snap(p);
    }

    public void died() {
        // Running end() lets the current move remove its displays, heads, stones or projections
        // and clear resistance.
        if (current != null) {
            current.end();
            current = null;
        }
        snap(tetherPlayer == null ? null : level().getPlayerByUUID(tetherPlayer));
        // Places the egg block at his final block position.
        level().setBlockAndUpdate(g.blockPosition(), MacabreDeadGodEgg.EGG.defaultBlockState());
    }
}
