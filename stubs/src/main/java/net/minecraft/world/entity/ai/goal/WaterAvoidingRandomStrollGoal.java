// Stand-in for the game's WaterAvoidingRandomStrollGoal: a random stroll whose target is not water.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
	protected final float probability;

	public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
		this(mob, speedModifier, 0.001F);
	}

	public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier, float probability) {
		super(mob, speedModifier);
		this.probability = probability;
	}

	/**
	 * Unlike the game, this never reads probability, which there chooses between a land-only
	 * position and the plain stroll position.
	 */
	@Override
	protected Vec3 getPosition() {
		for (int i = 0; i < 10; i++) {
			Vec3 pos = super.getPosition();
			if (mob.level().getFluidState(BlockPos.containing(pos)).isEmpty()) return pos;
		}
		return null;
	}
}
