// Stand-in for the game's PotionContents component (a potion, a colour and extra effects).
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record PotionContents(Optional<Holder<Potion>> potion, Optional<Integer> customColor, List<MobEffectInstance> customEffects, Optional<String> customName) {
	public static final PotionContents EMPTY = new PotionContents(Optional.empty(), Optional.empty(), List.of(), Optional.empty());
	public static final int BASE_POTION_COLOR = 0xFF385DC6;

	public PotionContents(Holder<Potion> potion) {
		this(Optional.of(potion), Optional.empty(), List.of(), Optional.empty());
	}

	public static ItemStack createItemStack(Item item, Holder<Potion> potion) {
		ItemStack stack = new ItemStack(item);
		stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
		return stack;
	}

	/** The potion's effects, then the custom ones. */
	public List<MobEffectInstance> getAllEffects() {
		List<MobEffectInstance> all = new ArrayList<>();
		potion.ifPresent(p -> all.addAll(p.value().getEffects()));
		all.addAll(customEffects);
		return all;
	}

	public boolean hasEffects() {
		return !getAllEffects().isEmpty();
	}

	public int getColor() {
		// Gives the custom colour or the base colour only; the game mixes a colour from the
		// potion's effects when no custom colour is set.
		return customColor.orElse(BASE_POTION_COLOR);
	}

	public boolean is(Holder<Potion> other) {
		return potion.isPresent() && potion.get().value() == other.value();
	}
}
