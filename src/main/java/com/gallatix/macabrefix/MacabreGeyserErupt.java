/*
 * Launches a living entity standing on a macabre:geyser block once per 60-tick cycle, on the
 * server only. Each living entity's post-tick runs four checks in order: server side and on the
 * ground, the block underneath, then whether this game tick matches that block's phase. Only when
 * all of them pass does it set the upward velocity, apply nausea and send the effects. The geyser
 * block is looked up once and cached in a static field that every later call reuses.
 */
package com.gallatix.macabrefix;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Geyser block eruption for living entities standing on it.
 * Every 60 world-ticks (phase-shifted per block position) the entity is launched upward,
 * gets nausea, and bubble/splash particles plus a sound mark the eruption.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreGeyserErupt {

    private static final Identifier GEYSER = Identifier.fromNamespaceAndPath("macabre", "geyser");
    /**
     * Null until the first grounded entity reaches the lookup below, then reused for every tick
     * after.
     */
    private static Block geyserBlock;

    private MacabreGeyserErupt() {}

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof LivingEntity entity)) {
            return;
        }
        if (entity.level().isClientSide() || !entity.onGround()) {
            return;
        }
        // The entity's feet occupy the cell above the geyser, so the geyser is one block below
        // blockPosition.
        BlockPos ground = entity.blockPosition().below();
        if (geyserBlock == null) {
            geyserBlock = BuiltInRegistries.BLOCK.getValue(GEYSER);
        }
        if (!entity.level().getBlockState(ground).is(geyserBlock)) {
            return;
        }
        // This cast holds because client-side levels returned earlier.
        ServerLevel level = (ServerLevel) entity.level();
        // per-block offset so neighbouring geysers don't all erupt on the same tick
        long phase = (ground.getX() * 31L + ground.getZ()) & 63L;
        // Example: ground x=2, z=5 gives 2*31+5=67, masked to 3, so this block erupts when game
        // time mod 60 is 57. The mask also keeps negative coordinates non-negative, and phases
        // 60..63 fire on the same ticks as 0..3.
        if ((level.getGameTime() + phase) % 60 != 0) {
            return;
        }
        // The vertical velocity is replaced rather than added to, so the launch does not depend on
        // whether the entity was falling; horizontal motion is kept.
        entity.setDeltaMovement(entity.getDeltaMovement().x, 1.05, entity.getDeltaMovement().z);
        entity.needsSync = true;
        entity.needsSync = true;
        // Nausea lasts 120 ticks at amplifier 0.
        entity.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 120, 0));
        level.sendParticles(ParticleTypes.BUBBLE_COLUMN_UP, ground.getX() + 0.5, ground.getY() + 1.1, ground.getZ() + 0.5, 40, 0.25, 0.6, 0.25, 0.25);
        level.sendParticles(ParticleTypes.SPLASH, ground.getX() + 0.5, ground.getY() + 1.3, ground.getZ() + 0.5, 25, 0.35, 0.2, 0.35, 0.1);
        // A null player sends the sound to every nearby player, including a launched player.
        level.playSound(null, ground, SoundEvents.LAVA_EXTINGUISH, SoundSource.BLOCKS, 1.0f, 0.7f);
    }
}
