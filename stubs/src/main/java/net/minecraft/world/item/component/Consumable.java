// Stand-in for the game's Consumable component (how long an item takes to eat or drink, and what it does).
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.consume_effects.ConsumeEffect;
import net.minecraft.world.level.Level;

public record Consumable(float consumeSeconds, ItemUseAnimation animation, boolean hasConsumeParticles, List<ConsumeEffect> onConsumeEffects) {
	public static final float DEFAULT_CONSUME_SECONDS = 1.6F;

	public static Builder builder() {
		return new Builder();
	}

	public int consumeTicks() {
		return (int) (consumeSeconds * 20.0F);
	}

	public boolean canConsume(LivingEntity entity, ItemStack stack) {
		FoodProperties food = stack.get(DataComponents.FOOD);
		if (food != null && entity instanceof Player player) return player.canEat(food.canAlwaysEat());
		return true;
	}

	public InteractionResult startConsuming(LivingEntity entity, ItemStack stack, InteractionHand hand) {
		if (!canConsume(entity, stack)) return InteractionResult.FAIL;
		if (consumeTicks() > 0) {
			entity.startUsingItem(hand);
			return InteractionResult.CONSUME;
		}
		ItemStack rest = onConsume(entity.level(), entity, stack);
		// Puts the leftover stack in the hand itself; the game returns it in the CONSUME result
		// for the caller to place.
		if (rest != stack) entity.setItemInHand(hand, rest);
		return InteractionResult.CONSUME;
	}

	/** Feeds the eater, applies the effects and uses one item up. */
	public ItemStack onConsume(Level level, LivingEntity entity, ItemStack stack) {
		// Unlike the game, this plays no sound or particles, awards no stats, and feeds only from
		// the FOOD component rather than running every consume listener.
		if (!level.isClientSide()) {
			FoodProperties food = stack.get(DataComponents.FOOD);
			if (food != null && entity instanceof Player player) player.getFoodData().eat(food.nutrition(), food.saturation());
			for (ConsumeEffect effect : onConsumeEffects) effect.apply(level, stack, entity);
		}
		stack.consume(1, entity);
		return stack;
	}

	public static class Builder {
		private float consumeSeconds = DEFAULT_CONSUME_SECONDS;
		private ItemUseAnimation animation = ItemUseAnimation.EAT;
		private boolean hasConsumeParticles = true;
		private final List<ConsumeEffect> effects = new ArrayList<>();

		public Builder consumeSeconds(float seconds) {
			this.consumeSeconds = seconds;
			return this;
		}

		public Builder animation(ItemUseAnimation animation) {
			this.animation = animation;
			return this;
		}

		public Builder hasConsumeParticles(boolean particles) {
			this.hasConsumeParticles = particles;
			return this;
		}

		public Builder onConsume(ConsumeEffect effect) {
			effects.add(effect);
			return this;
		}

		public Consumable build() {
			return new Consumable(consumeSeconds, animation, hasConsumeParticles, List.copyOf(effects));
		}
	}
}
