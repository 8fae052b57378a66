// Stand-in for the game's RandomSwimmingGoal: wanders to random water positions nearby.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class RandomSwimmingGoal extends RandomStrollGoal {
	public RandomSwimmingGoal(PathfinderMob mob, double speedModifier, int interval) {
		super(mob, speedModifier, interval);
	}

	@Override
	protected Vec3 getPosition() {
		for (int i = 0; i < 10; i++) {
			int dx = mob.getRandom().nextInt(21) - 10, dy = mob.getRandom().nextInt(15) - 7, dz = mob.getRandom().nextInt(21) - 10;
			BlockPos p = BlockPos.containing(mob.getX() + dx, mob.getY() + dy, mob.getZ() + dz);
			// Any non-empty fluid passes here, lava included; the game's check accepts only blocks
			// that can be pathfound through as water, so it rejects lava.
			if (!mob.level().getFluidState(p).isEmpty()) return Vec3.atBottomCenterOf(p);
		}
		return null;
	}
}
