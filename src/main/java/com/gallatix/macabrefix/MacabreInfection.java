/*
 * Gives macabre mobs' blows a chance to infect, and lets players burn the infection away. On the
 * server, a living attacker whose entity type is in the macabre namespace, and that is neither a
 * boss nor an ally, has a 5% chance per hit to give its victim 30 seconds of the infected effect.
 * Right-clicking fire, soul fire or a lit campfire clears that effect from the player for 3 fire
 * damage. Both handlers do nothing useful while the infected effect is unregistered.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.prophet.Move;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Macabre mobs may infect what they hit; right-clicking fire or a lit campfire cauterises the infection.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreInfection {
    private MacabreInfection() {}

    private static final float INFECT_CHANCE = 0.05F;

    @SubscribeEvent
    public static void onHit(LivingIncomingDamageEvent event) {
        // The effect holder stays null when the effect was never registered, and every later call
        // here needs it.
        if (MacabreEffects.INFECTED == null) return;
        LivingEntity victim = event.getEntity();
        if (victim.level().isClientSide()) return;
        Entity src = event.getSource().getEntity();
        if (!(src instanceof LivingEntity attacker)) return;

        Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(attacker.getType());
        // The source's causing entity is used, so a projectile shot by a macabre mob can also
        // infect.
        if (key == null || !key.getNamespace().equals("macabre")) return;

        // Bosses and allied mobs do not infect
        if (MacabreSounds.isBoss(attacker) || Move.ally(attacker)) return;

        // The hasEffect check keeps a running infection from being restarted or lengthened by
        // later hits.
        if (victim.getRandom().nextFloat() < INFECT_CHANCE && !victim.hasEffect(MacabreEffects.INFECTED)) {
            victim.addEffect(new MobEffectInstance(MacabreEffects.INFECTED, 600, 0)); // 30s, level I
        }
    }

    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        if (level.isClientSide()) return;
        Player player = event.getEntity();

        BlockState state = level.getBlockState(event.getPos());
        // The LIT check comes first because getValue throws on a state that lacks the property.
        boolean fire = state.is(Blocks.FIRE) || state.is(Blocks.SOUL_FIRE)
                || (state.getBlock() instanceof CampfireBlock && state.hasProperty(BlockStateProperties.LIT)
                && state.getValue(BlockStateProperties.LIT));
        if (!fire) return;

        // The event is never cancelled, so the click still goes on to its usual interaction.
        if (MacabreEffects.INFECTED != null && player.hasEffect(MacabreEffects.INFECTED)) {
            player.removeEffect(MacabreEffects.INFECTED);
            player.hurtOrSimulate(player.damageSources().onFire(), 3.0F);
            level.playSound(null, event.getPos(), SoundEvents.FIRE_EXTINGUISH, SoundSource.PLAYERS, 1.0F, 1.4F);
            player.sendOverlayMessage(Component.literal("§6You cauterise the infection.."));
        }
    }
}
