package com.gallatix.macabrefix.prophet;

import com.gallatix.macabrefix.BossMoves;
import com.gallatix.macabrefix.MacabreAnimEvents;
import com.gallatix.macabrefix.MacabreEphemeral;
import com.gallatix.macabrefix.MacabrePredatorPrey;
import com.gallatix.macabrefix.MacabreSounds;
import com.gallatix.macabrefix.MacabreTelegraph;
import com.gallatix.macabrefix.deadgod.DgFx;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A multi-tick ability performed by a boss.
 *
 * <p>A move can spawn parts as {@link ProphetObjectEntity} bodies and is told when they
 * are hurt or die, and when the boss itself is hurt while the move runs.
 */
public abstract class Move {
    /** Entity paths of summoned things that count as the boss' allies. */
    private static final Set<String> MINIONS = Set.of("gargamaw_minion", "gomoria_clone",
        "gomoriahand", "skeletal_raven", "dead_god_projection", "prophet_echo", "gomoria_ghost_head",
        "prophet_part", "prophet_object");

    public final Mob boss;
    public final ServerLevel level;
    /** The boss’ own colour, used for effects unless another is chosen. */
    public final int color;
    /** Ticks this phase has run. */
    public int t;
    public int hold;

    protected Move(Mob boss, int color) {
        this.boss = boss;
        // Casting to ServerLevel means a move can only be built for a boss on the server side; on
        // a client level this cast throws.
        this.level = (ServerLevel) boss.level();
        this.color = color;
    }

    /** One server tick; return {@code true} to end this move. */
    public abstract boolean step();

    /** Called once as the move begins. */
    public void begin() {
    }

    /** Called once when the move ends. */
    public void end() {
    }

    /** Called on the server when a spawned object is hurt. */
    public boolean objectHurt(ProphetObjectEntity object, DamageSource source, float amount) {
        return true;
    }

    public void objectDied(ProphetObjectEntity object, DamageSource source) {
    }

    /** Called when the boss is hurt while this move runs; returns the damage to apply. */
    public float bossHurt(DamageSource source, float amount) {
        // By default the damage passes through unchanged.
        return amount;
    }

    /** Spawns a part object at {@code at}, facing the boss’ yaw. */
    protected ProphetObjectEntity object(String part, Vec3 at, float scale, float length, float thickness,
                                         float health) {
        // The object is set up and placed before addFreshEntity, so it enters the world with its
        // part, size, health and position already set. It also keeps this move, so later hurt and
        // death calls come back here.
        ProphetObjectEntity e = PartRegistry.OBJECT.create(level, EntitySpawnReason.MOB_SUMMONED);
        e.setup(this, part, scale, length, thickness, health);
        // Pitch is always 0; only the yaw follows the boss.
        e.snapTo(at.x, at.y, at.z, boss.getYRot(), 0);
        level.addFreshEntity(e);
        return e;
    }

    /** Leave the boss open to extra damage for a while. */
    protected void expose(int ticks, float amplification) {
        ProphetMoves.expose(boss, ticks, amplification);
        level.sendParticles(ParticleTypes.CRIT, boss.getX(), boss.getY()
            + boss.getBbHeight() * 0.6, boss.getZ(), 20, 0.6, 0.8, 0.6, 0.3);
    }

    /** Bosses and their summoned minions are never a target. */
    public static boolean ally(Entity e) {
        // Bosses count as allies too, so one boss never picks another as a victim.
        if (MacabreSounds.isBoss(e)) return true;
        // An entity with no macabre path is never treated as an ally.
        String p = MacabrePredatorPrey.macabrePath(e);
        return p != null && MINIONS.contains(p);
    }

    protected Player target() {
        return MacabreTelegraph.target(level, boss);
    }

    /** Living non-allies within {@code radius}, excluding creative and spectator players. */
    protected List<LivingEntity> victims(Vec3 at, double radius) {
        // Allies are excluded inside BossMoves.victims. Creative and spectator players are removed
        // afterwards, so they are never hit even when in range.
        return BossMoves.victims(level, boss, at, radius, Move::ally).stream().filter(e ->
            !(e instanceof Player p && (p.isCreative() || p.isSpectator()))).toList();
    }

    protected boolean hit(LivingEntity e, float amount) {
        // Returns whether the hit landed; the launch overload depends on that.
        return e.hurtOrSimulate(boss.damageSources().mobAttack(boss), amount);
    }

    protected void hit(LivingEntity e, float amount, Vec3 launch) {
        // Knockback only follows a hit that landed. A null launch means a hit with no knockback.
        if (hit(e, amount) && launch != null) BossMoves.launch(e, launch.x, launch.y, launch.z);
    }

    protected static void effect(LivingEntity e, Holder<MobEffect> what, int ticks, int amplifier) {
        // The effect is not ambient and shows its particles.
        e.addEffect(new MobEffectInstance(what, ticks, amplifier, false, true));
    }

    protected double groundY(double x, double z) {
        // Leaves are ignored, so effects land on the ground under trees rather than on the canopy.
        // Mth.floor keeps negative coordinates in the right column: -0.5 goes to -1, where an int
        // cast would give 0.
        return level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(x), Mth.floor(z));
    }

    protected Vec3 ground(Vec3 p) {
        return new Vec3(p.x, groundY(p.x, p.z), p.z);
    }

    /** A point at the boss’ chest height. */
    protected Vec3 chest() {
        return boss.position().add(0, boss.getBbHeight() * 0.62, 0);
    }

    protected Vec3 chainOrigin() {
        return boss.position().add(0, boss.getBbHeight() * 0.55, 0);
    }

    protected Vec3 toward(Vec3 p) {
        Vec3 d = p.subtract(boss.position()).multiply(1, 0, 1);
        // The direction is horizontal only. When the point is within 0.01 blocks of the boss
        // horizontally, the boss' facing is used instead, so the result is a unit vector and never
        // a zero one.
        return d.lengthSqr() < 1.0E-4 ? Vec3.directionFromRotation(0, boss.getYRot())
            : d.normalize();
    }

    protected void face(Vec3 p) {
        MacabreTelegraph.face(boss, p);
    }

    /** Make the boss invisible, or visible again. */
    protected void conceal(boolean on) {
        // The effect hides its particles, and the entity flag is set as well. Turning it off
        // removes both.
        if (on) boss.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 1200, 0, false, false));
        else boss.removeEffect(MobEffects.INVISIBILITY);
        boss.setInvisible(on);
    }

    protected boolean griefing() {
        return level.getGameRules().get(GameRules.MOB_GRIEFING);
    }

    /**
     * Break the block at {@code pos} if mob griefing allows it and the block is breakable.
     * Returns whether anything gave.
     */
    protected boolean crumble(BlockPos pos, int restoreAfter) {
        if (!griefing()) return false;
        BlockState state = level.getBlockState(pos);
        // Air, fluids including waterlogged blocks, and blocks with block entities are never
        // broken.
        if (state.isAir() || !state.getFluidState().isEmpty() || state.hasBlockEntity()) return false;
        // Unbreakable blocks (negative destroy speed) and blocks harder than 50 are left alone; a
        // hardness of exactly 50 still breaks.
        if (state.getDestroySpeed(level, pos) < 0.0F || state.getDestroySpeed(level, pos) > 50.0F) {
            return false;
        }
        level.sendParticles(new BlockParticleOption(
            ParticleTypes.BLOCK, state), pos.getX() + 0.5,
            pos.getY() + 0.6, pos.getZ() + 0.5, 3, 0.3, 0.3, 0.3, 0.1);
        // Baal removes the block for good; other bosses have it restored later.
        if ("baal".equals(BuiltInRegistries.ENTITY_TYPE.getKey(boss.getType()).getPath())) {
            // Only clients are updated; no neighbour updates are sent for the removal.
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        } else {
            MacabreEphemeral.place(level, pos, Blocks.AIR.defaultBlockState(), restoreAfter);
        }
        return true;
    }

    protected boolean clear(Vec3 from, Vec3 to) {
        // Clear means nothing with a collision shape lies between the two points. Fluids are
        // ignored, and the boss is the context entity.
        return level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE, boss)).getType() == HitResult.Type.MISS;
    }

    /** Send an effect in the boss’ colour unless the caller chooses one. */
    protected void fx(int kind, int life, Vec3 at, float a, float b, float c, float d, int from, int to) {
        DgFx.send(level, kind, life, at, a, b, c, d, from, to, color);
    }

    protected void fx(int kind, int life, Vec3 at, float a, float b, float c, float d, int from, int to,
                      int col) {
        DgFx.send(level, kind, life, at, a, b, c, d, from, to, col);
    }

    protected void screen(Player to, int mode, int ticks, float strength) {
        // Only a ServerPlayer receives this; any other Player is ignored. The effect goes to that
        // one player, centred on them.
        if (to instanceof ServerPlayer sp) {
            DgFx.sendTo(sp, 32, ticks, sp.position(), mode, strength, 0, 0, -1, -1, color);
        }
    }

    protected void shake(Vec3 at, float amount, float radius, int ticks) {
        DgFx.send(level, 18, ticks, at, amount, radius);
    }

    /** A ring effect at {@code at}. */
    protected void ring(Vec3 at, float radius, float thickness, int life) {
        fx(6, life, at, radius, thickness, 0, 0, -1, -1);
    }

    protected void burst(Vec3 at, int mode) {
        fx(16, 24, at, mode, 0, 0, 0, -1, -1);
    }

    protected void sound(SoundEvent what, Vec3 at, float volume, float pitch) {
        // A null sound is skipped. A null player means every nearby player hears it.
        if (what != null) level.playSound(null, at.x, at.y, at.z, what, SoundSource.HOSTILE, volume, pitch);
    }

    protected void sound(Holder<SoundEvent> what, Vec3 at, float volume, float pitch) {
        sound(what.value(), at, volume, pitch);
    }

    /**
     * Play a clip chosen by the move itself; the cast loop of {@link #channel} waits a
     * while before it takes over again.
     */
    protected void anim(String clip) {
        MacabreAnimEvents.play(boss, clip);
        // Recording the tick makes channel wait 24 ticks before it loops the cast clip again.
        lastOwnAnim = t;
        // Casting is cleared so stopChannel does not send "empty" over this clip, and channel
        // restarts the cast clip from the top.
        casting = false;
    }

    /**
     * Starting far below zero keeps the first cast from being held back at the start of the move.
     */
    private int lastOwnAnim = -1000;
    private boolean casting;

    public void whileHeld() {
    }

    /**
     * When the boss stands still and the move has not played its own clip recently,
     * loop the boss’ cast animation; stop it once the boss moves again.
     */
    void channel() {
        String clip = castClip();
        if (clip == null) return;
        // The first five ticks never cast. A horizontal speed below sqrt(0.004), about 0.063
        // blocks per tick, counts as standing still.
        boolean standingStill = t > 4 && t - lastOwnAnim > 24
            && boss.getDeltaMovement().horizontalDistanceSqr() < 0.004;
        if (standingStill) {
            // Restart the clip every twenty ticks once casting.
            if (!casting || t % 20 == 0) {
                MacabreAnimEvents.play(boss, clip);
                casting = true;
            }
        } else if (!standingStill && casting) {
            stopChannel();
        }
    }

    /** Stop the cast animation started by {@link #channel}. */
    void stopChannel() {
        // "empty" is sent only if this move started the cast clip and the boss has one.
        if (casting && castClip() != null) MacabreAnimEvents.play(boss, "empty");
        casting = false;
    }

    /** The cast clip for this boss, or {@code null} if it has none. */
    private String castClip() {
        String path = MacabrePredatorPrey.macabrePath(boss);
        if (path == null) return null;
        return switch (path) {
            case "baal", "gomoria", "valamon", "gargamaw" -> "cast";
            case "morphegor" -> "cast_phase1";
            case "morphegor_split" -> "cast_phase2";
            default -> null;
        };
    }
}
