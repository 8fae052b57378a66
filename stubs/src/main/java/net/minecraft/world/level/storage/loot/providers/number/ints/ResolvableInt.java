// Stand-in for the game's ResolvableInt.
package net.minecraft.world.level.storage.loot.providers.number.ints;

public interface ResolvableInt {
	int resolve();

	record Constant(int value) implements ResolvableInt {
		@Override
		public int resolve() {
			return value;
		}
	}
}
