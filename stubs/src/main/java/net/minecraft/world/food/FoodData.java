// Stand-in for the game's FoodData.
package net.minecraft.world.food;

import net.minecraft.server.level.ServerPlayer;

public class FoodData {
	private int foodLevel = 20;
	private float saturationLevel = 5.0F;
	public float exhaustionLevel;
	private int tickTimer;

	public void eat(int nutrition, float saturation) {
		foodLevel = Math.max(0, Math.min(foodLevel + nutrition, 20));
		saturationLevel = Math.max(0.0F, Math.min(saturationLevel + saturation, foodLevel));
	}

	public void eat(FoodProperties food) { eat(food.nutrition(), food.saturation()); }

	/** Exhaustion burns saturation then food; full food heals, empty food starves. */
	public void tick(ServerPlayer player) {
		if (exhaustionLevel > 4.0F) {
			exhaustionLevel -= 4.0F;
			if (saturationLevel > 0.0F) saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
			else foodLevel = Math.max(foodLevel - 1, 0);
		}
		// Unlike the game, no fast saturation healing at full food and no difficulty or
		// natural-regeneration checks.
		if (foodLevel >= 18 && player.getHealth() < player.getMaxHealth() && player.getHealth() > 0) {
			if (++tickTimer >= 80) {
				player.heal(1.0F);
				addExhaustion(6.0F);
				tickTimer = 0;
			}
		} else if (foodLevel <= 0) {
			if (++tickTimer >= 80) {
				// The game's starving floor depends on difficulty; here it is always 10.
				if (player.getHealth() > 10.0F) player.hurtServer(player.serverLevel(), player.damageSources().starve(), 1.0F);
				tickTimer = 0;
			}
		} else {
			tickTimer = 0;
		}
	}

	public int getFoodLevel() { return foodLevel; }
	public void setFoodLevel(int level) { this.foodLevel = level; }
	public float getSaturationLevel() { return saturationLevel; }
	public void setSaturation(float saturation) { this.saturationLevel = saturation; }
	public float getExhaustionLevel() { return exhaustionLevel; }
	public void setExhaustion(float exhaustion) { this.exhaustionLevel = exhaustion; }
	public void addExhaustion(float amount) { exhaustionLevel = Math.min(exhaustionLevel + amount, 40.0F); }
	public boolean needsFood() { return foodLevel < 20; }
	public boolean hasEnoughFood() { return foodLevel > 6; }

	public void copyFrom(FoodData other) {
		foodLevel = other.foodLevel;
		saturationLevel = other.saturationLevel;
		exhaustionLevel = other.exhaustionLevel;
	}
}
