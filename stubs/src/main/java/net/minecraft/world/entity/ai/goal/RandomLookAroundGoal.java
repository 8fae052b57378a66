// Stand-in for the game's RandomLookAroundGoal: turns to look in a random direction for a while.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
	private final Mob mob;
	private double relX, relZ;
	private int lookTime;

	public RandomLookAroundGoal(Mob mob) {
		this.mob = mob;
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean canUse() { return mob.getRandom().nextFloat() < 0.02F; }

	@Override
	public boolean canContinueToUse() { return lookTime >= 0; }

	@Override
	public void start() {
		double a = (Math.PI * 2) * mob.getRandom().nextDouble();
		relX = Math.cos(a);
		relZ = Math.sin(a);
		lookTime = 20 + mob.getRandom().nextInt(20);
	}

	@Override
	public boolean requiresUpdateEveryTick() { return true; }

	@Override
	public void tick() {
		lookTime--;
		// This looks directly through mob.lookAt instead of the look control the game uses.
		mob.lookAt(mob.getEyePosition().add(relX, 0, relZ));
		mob.yHeadRot = mob.getYRot();
	}
}
