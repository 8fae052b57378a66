// Stand-in for the game's WallClimberNavigation (ground navigation whose routes may lead up walls).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class WallClimberNavigation extends GroundPathNavigation {
	public WallClimberNavigation(Mob mob, Level level) {
		super(mob, level);
	}
}
