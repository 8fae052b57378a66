package com.gallatix.macabrefix;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Occasionally, while a player is standing in the Cortex Core biome, plays a
 * whisper and applies a brief Darkness pulse. No state is tracked.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreMemoryEchoes {

    private MacabreMemoryEchoes() {
    }

    @SubscribeEvent
    public static void onTick(PlayerTickEvent.Post event) {
        // Only server players pass, and only every 100 ticks (5 s).
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 100 != 0) {
            return;
        }
        // Only the biome path is compared, so a cortex_core biome in any namespace counts.
        boolean inCortex = player.level().getBiome(player.blockPosition()).unwrapKey()
                .map(key -> key.identifier().getPath().equals("cortex_core")).orElse(false);
        if (!inCortex) {
            return;
        }
        if (player.getRandom().nextFloat() < 0.15F) { // ~15% chance per 5s here
            MacabreCompat.notifySound(player, MacabreSounds.get("whisper_voice"), SoundSource.AMBIENT,
                    0.9F, 0.85F + player.getRandom().nextFloat() * 0.25F);
            // The Darkness lasts 20 ticks (1 s) and is not flagged ambient, and its particles are
            // hidden.
            player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 20, 0, false, false));
        }
    }
}
