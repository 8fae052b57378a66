/*
 * Registers five items in the item registry under the macabre namespace during RegisterEvent. Each
 * instance is kept in a public static field that stays null until the registration callback runs.
 * Four are plain Item instances built from MacabreCompat.item with their path.
 */
package com.gallatix.macabrefix;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Items with no Macabre equivalent register from here — e.g. Antiseptic has
 * no Macabre class.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreItems {
	private MacabreItems() {}

	public static Item ANTISEPTIC;
	public static Item PUS;
	public static Item RAW_MARROW;
	public static Item KIDNEY_STONE;
	public static Item DIAGNOSIS_PAGE;

	/**
	 * Each item passes the same path string to MacabreCompat.item and to register, and gets its id
	 * here.
	 */
	private static Identifier id(String s) {
		return Identifier.fromNamespaceAndPath("macabre", s);
	}

	/** Drink: cures Infection and Corrosion. */
	public static class AntisepticItem extends Item {
		public AntisepticItem() {
			// Stacks hold at most 16.
			super(MacabreCompat.item("antiseptic").stacksTo(16));
		}

		@Override
		public InteractionResult use(Level level, Player player, InteractionHand hand) {
			ItemStack stack = player.getItemInHand(hand);
			if (!level.isClientSide()) {
				// The two effects are checked separately, so one use removes either or both, and
				// each effect field is null-checked first.
				boolean cured = false;
				if (MacabreEffects.INFECTED != null && player.hasEffect(MacabreEffects.INFECTED)) {
					player.removeEffect(MacabreEffects.INFECTED);
					cured = true;
				}
				if (MacabreEffects.CORRODED != null && player.hasEffect(MacabreEffects.CORRODED)) {
					player.removeEffect(MacabreEffects.CORRODED);
					cured = true;
				}
				// The sound and the use of the item happen only if an effect was removed; using it
				// with neither effect keeps the stack.
				if (cured) {
					level.playSound(null, player.blockPosition(),
							net.minecraft.sounds.SoundEvents.BOTTLE_EMPTY,
							net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 1.2f);
					// Players with instabuild, such as creative players, keep the item.
					if (!player.getAbilities().instabuild) stack.shrink(1);
				}
			}
			// SUCCESS is returned on both sides even when nothing was cured.
			return InteractionResult.SUCCESS;
		}
	}

	@SubscribeEvent
	public static void onRegister(RegisterEvent event) {
		// Each field is assigned just before its registration, so after this callback every field
		// holds the instance that was registered.
		event.register(Registries.ITEM, helper -> {
			ANTISEPTIC = new AntisepticItem();
			helper.register(id("antiseptic"), ANTISEPTIC);
			// plain material items
			PUS = new Item(MacabreCompat.item("pus"));
			helper.register(id("pus"), PUS);
			RAW_MARROW = new Item(MacabreCompat.item("raw_marrow"));
			helper.register(id("raw_marrow"), RAW_MARROW);
			KIDNEY_STONE = new Item(MacabreCompat.item("kidney_stone"));
			helper.register(id("kidney_stone"), KIDNEY_STONE);
			DIAGNOSIS_PAGE = new Item(MacabreCompat.item("diagnosis_page"));
			helper.register(id("diagnosis_page"), DIAGNOSIS_PAGE);
		});
	}
}
