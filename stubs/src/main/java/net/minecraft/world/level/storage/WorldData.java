// Stand-in for the game's WorldData (the saved settings of a world).
package net.minecraft.world.level.storage;

import net.minecraft.world.flag.FeatureFlagSet;

public interface WorldData {
	FeatureFlagSet enabledFeatures();
}
