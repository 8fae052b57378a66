/*
 * Runs a two-stage burrow move using keys in the mob's persistent data. start records the target
 * point (the player's position or the last anchor), sets vb_t to 1, sinks the mob under that point
 * and shows a telegraph. The per-entity post-tick handler then raises the mob slightly each tick
 * while vb_t is below TRAVEL. On the tick vb_t reaches TRAVEL it erupts, hitting the victims
 * picked within RADIUS and playing effects, and finally clears the keys.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabre.entity.ValamonEntity;
import com.gallatix.macabre.init.MacabreModParticleTypes;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/** Burrow attack: the mob sinks below the target's position, rises for a few ticks and then erupts there. */
@EventBusSubscriber(modid = "macabre")
public final class ValamonBurrow {
    /**
     * vb_t starts at 1, so the mob spends 7 ticks underground and erupts on the next tick; it
     * starts DEPTH below the point and ends 2.45 below.
     */
    private static final int TRAVEL = 8;
    private static final double RADIUS = 2.5, DEPTH = 3.5;
    /** Counts eruptions since startup. */
    public static final AtomicInteger ERUPTS = new AtomicInteger();

    private ValamonBurrow() {}

    public static void start(ServerLevel level, Mob mob) {
        CompoundTag d = mob.getPersistentData();
        // A new start is ignored while a burrow is already running.
        if (d.getIntOr("vb_t", 0) > 0) return;
        Player target = MacabreTelegraph.target(level, mob);
        Vec3 at = target != null ? target.position() : MacabreTelegraph.lastAnchor(mob);
        if (at == null) return;
        groundBurst(level, mob.position(), 45);
        level.playSound(null, mob.blockPosition(), SoundEvents.WARDEN_DIG, SoundSource.HOSTILE, 1.6f, 0.9f);
        d.putDouble("vb_x", at.x);
        d.putDouble("vb_y", at.y);
        d.putDouble("vb_z", at.z);
        d.putInt("vb_t", 1);
        // Ten ticks of hidden-particle invisibility covers the whole burrow, and erupt removes it
        // early.
        mob.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 10, 0, false, false));
        hide(mob, at, 0);
        MacabreTelegraph.mark(level, mob, 2, 1, (float)RADIUS, 0f, TRAVEL, null, at);
    }

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof Mob mob) || !(mob.level() instanceof ServerLevel level)) return;
        CompoundTag d = mob.getPersistentData();
        int t = d.getIntOr("vb_t", 0);
        // Mobs that are not burrowing leave here; the keys exist only between start and finish.
        if (t <= 0) return;
        Vec3 at = new Vec3(d.getDoubleOr("vb_x", 0), d.getDoubleOr("vb_y", 0), d.getDoubleOr("vb_z", 0));
        // A mob that dies mid-burrow has its keys cleared without erupting.
        if (!mob.isAlive()) { finish(mob, d); return; }
        if (t < TRAVEL) {
            hide(mob, at, t);
            if (t % 2 == 0) groundBurst(level, at, 6);
            d.putInt("vb_t", t + 1);
            return;
        }
        erupt(level, mob, at);
        finish(mob, d);
    }

    private static void hide(Mob mob, Vec3 at, int t) {
        // noPhysics lets it sit inside the ground, and stopping navigation and zeroing velocity
        // each tick keeps it from drifting off the point.
        mob.noPhysics = true;
        mob.getNavigation().stop();
        mob.setDeltaMovement(Vec3.ZERO);
        mob.setPos(at.x, at.y - DEPTH + t * 0.15, at.z);
    }

    private static void erupt(ServerLevel level, Mob mob, Vec3 at) {
        ERUPTS.incrementAndGet();
        mob.noPhysics = false;
        mob.removeEffect(MobEffects.INVISIBILITY);
        mob.setPos(at.x, at.y, at.z);
        BossMoves.launch(mob, 0, 0.55, 0);
        for (LivingEntity victim : BossMoves.victims(level, mob, at, RADIUS, e -> e instanceof ValamonEntity)) {
            // Each victim takes 6 damage from the bleeding damage source and is then knocked away
            // from the point.
            victim.hurtServer((ServerLevel) victim.level(), BossMoves.bleeding(level), 6f);
            BossMoves.knockAway(victim, at, 0.25, 1.15);
        }
        groundBurst(level, at, 90);
        BossMoves.burst(level, (SimpleParticleType) MacabreModParticleTypes.VALAMON_PART.get(), at.add(0, 0.8, 0), 40, 1.2, 0.8, 0.2);
        level.playSound(null, BlockPos.containing(at), SoundEvents.WARDEN_EMERGE, SoundSource.HOSTILE, 1.2f, 1.2f);
        level.playSound(null, BlockPos.containing(at), SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 1.0f, 1.1f);
        MacabreAnimEvents.play(mob, "attack");
        MacabreTelegraph.pulse(level, mob, 2, at, (float)RADIUS);
    }

    private static void finish(Mob mob, CompoundTag d) {
        mob.noPhysics = false;
        // Removing the keys, rather than zeroing them, is what onTick reads as idle.
        for (String k : new String[]{"vb_t", "vb_x", "vb_y", "vb_z"}) d.remove(k);
    }

    private static void groundBurst(ServerLevel level, Vec3 at, int count) {
        // Uses the block half a block under the point, or one further down if that is air, and
        // skips block particles if both are air; smoke is count/15 puffs with at least 1, so 45
        // gives 3 and 6 gives 1.
        BlockState ground = level.getBlockState(BlockPos.containing(at.x, at.y - 0.5, at.z));
        if (ground.isAir()) ground = level.getBlockState(BlockPos.containing(at.x, at.y - 1.5, at.z));
        if (!ground.isAir()) level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, ground), at.x, at.y + 0.2, at.z,
                count, 0.9, 0.3, 0.9, 0.25);
        level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, at.x, at.y + 0.2, at.z, Math.max(1, count / 15), 0.8, 0.1, 0.8, 0.01);
    }
}
