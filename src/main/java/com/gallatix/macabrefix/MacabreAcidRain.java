/*
 * Makes rain harmful in the macabre tumor_peaks and mountain_maw biomes. isAcidBiome checks the
 * biome key. rainTexture uses that check to choose between acid and blood rain textures. The
 * player tick handler uses the same check to decide when to wear down armour and deal damage.
 */
package com.gallatix.macabrefix;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "macabre")
public final class MacabreAcidRain {
	private static final Set<String> ACID_BIOMES = Set.of("tumor_peaks", "mountain_maw");

	private static final int INTERVAL = 40;
	private static final float BITE_CHANCE = 0.34f;
	private static final float DAMAGE = 1.0f;
	private static final int ARMOUR_WEAR = 5;

	private MacabreAcidRain() {}

	public static boolean isAcidBiome(LevelAccessor level, BlockPos pos) {
		// Biomes without a registry key yield null and never count as acid.
		Identifier id = level.getBiome(pos).unwrapKey().map(ResourceKey::identifier).orElse(null);
		return id != null && id.getNamespace().equals("macabre") && ACID_BIOMES.contains(id.getPath());
	}

	public static Identifier rainTexture(LevelAccessor level, BlockPos pos) {
		return Identifier.fromNamespaceAndPath("macabre",
				isAcidBiome(level, pos) ? "textures/acidrain.png" : "textures/bloodrain.png");
	}

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) return;
		if (!(player.level() instanceof ServerLevel level)) return;
		// Checks run every 40 ticks of the player's own tick counter, not the world time.
		if ((player.tickCount % INTERVAL) != 0) return;
		if (player.isCreative() || player.isSpectator()) return;

		BlockPos pos = player.blockPosition();
		// Exposure requires rain, open sky above the player's block and an acid biome.
		if (!level.isRaining() || !level.canSeeSky(pos) || !isAcidBiome(level, pos)) return;

		// There is a 34% chance per check, so a player standing in acid rain is hit about once
		// every 118 ticks on average (40 / 0.34).
		if (level.getRandom().nextFloat() >= BITE_CHANCE) return;

		corrode(player);
		// Deals 1.0 magic damage, which is half a heart.
		player.hurtOrSimulate(level.damageSources().magic(), DAMAGE);
	}

	/**
	 * Takes 5 durability from each worn armour piece that can be damaged. hurtAndBreak breaks a
	 * piece once its durability runs out.
	 */
	private static void corrode(ServerPlayer player) {
		for (EquipmentSlot slot : new EquipmentSlot[] {
				EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET }) {
			ItemStack stack = player.getItemBySlot(slot);
			if (!stack.isEmpty() && stack.isDamageableItem())
				stack.hurtAndBreak(ARMOUR_WEAR, player, slot);
		}
	}
}
