// Stand-in for the game's ResolvableFloat.
package net.minecraft.world.level.storage.loot.providers.number.floats;

public interface ResolvableFloat {
	float resolve();

	static ResolvableFloat fromKey(ContextFloatProviders.Key key) {
		return new FromKey(key);
	}

	record Constant(float value) implements ResolvableFloat {
		@Override
		public float resolve() {
			return value;
		}
	}

	record FromKey(ContextFloatProviders.Key key) implements ResolvableFloat {
		@Override
		public float resolve() {
			return key.defaultValue();
		}
	}
}
