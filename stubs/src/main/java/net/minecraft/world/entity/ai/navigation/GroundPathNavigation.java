// Stand-in for the game's GroundPathNavigation.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;

public class GroundPathNavigation extends PathNavigation {
	public GroundPathNavigation(Mob mob, net.minecraft.world.level.Level level) {
		// The level argument goes unused here.
		super(mob);
	}
}
