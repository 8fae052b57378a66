// Stand-in for the game's RandomStrollGoal: now and then walks to a random nearby spot.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class RandomStrollGoal extends Goal {
	protected final PathfinderMob mob;
	protected double wantedX, wantedY, wantedZ;
	protected final double speedModifier;
	protected int interval;

	public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
		this(mob, speedModifier, 120);
	}

	public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
		this.mob = mob;
		this.speedModifier = speedModifier;
		this.interval = interval;
		setFlags(EnumSet.of(Flag.MOVE));
	}

	@Override
	public boolean canUse() {
		if (mob.isVehicle() || mob.getRandom().nextInt(reducedTickDelay(interval)) != 0) return false;
		Vec3 pos = getPosition();
		if (pos == null) return false;
		wantedX = pos.x;
		wantedY = pos.y;
		wantedZ = pos.z;
		return true;
	}

	protected Vec3 getPosition() {
		// Any spot within 10 blocks at the mob's own height is taken, with no terrain check. The
		// game asks its random-position helper for a reachable spot instead.
		double dx = mob.getRandom().nextInt(21) - 10;
		double dz = mob.getRandom().nextInt(21) - 10;
		return new Vec3(mob.getX() + dx, mob.getY(), mob.getZ() + dz);
	}

	@Override
	public boolean canContinueToUse() { return !mob.getNavigation().isDone() && !mob.isVehicle(); }

	@Override
	public void start() { mob.getNavigation().moveTo(wantedX, wantedY, wantedZ, speedModifier); }

	@Override
	public void stop() {
		mob.getNavigation().stop();
		super.stop();
	}

	/**
	 * Setting interval to 1 makes every later chance check in canUse pass, for good. In the game,
	 * trigger forces only the next start.
	 */
	public void trigger() { interval = 1; }
	public void setInterval(int interval) { this.interval = interval; }
}
