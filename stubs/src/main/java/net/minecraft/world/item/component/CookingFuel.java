// Stand-in for the game's CookingFuel component (how long an item burns as furnace fuel, and the cooking speed).
package net.minecraft.world.item.component;

import net.minecraft.world.level.storage.loot.providers.number.floats.ResolvableFloat;
import net.minecraft.world.level.storage.loot.providers.number.ints.ResolvableInt;

public record CookingFuel(ResolvableInt burnTime, ResolvableFloat speedMultiplier) {
	public int burnTicks() {
		return burnTime.resolve();
	}
}
