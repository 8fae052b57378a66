// Stand-in for the game's ContextFloatProviders: named floats with their default values.
package net.minecraft.world.level.storage.loot.providers.number.floats;

import net.minecraft.resources.Identifier;

public final class ContextFloatProviders {
	public static final Key COOKING_DEFAULT_SPEED_MULTIPLIER = new Key(Identifier.withDefaultNamespace("cooking_default_speed_multiplier"), 1.0F);

	/** A named float. */
	public record Key(Identifier id, float defaultValue) {
	}

	private ContextFloatProviders() {
	}
}
