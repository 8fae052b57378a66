// Stand-in for the game's LookAtPlayerGoal.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
	protected final Mob mob;
	protected Entity lookAt;
	protected final float lookDistance;
	private int lookTime;
	protected final float probability;
	protected final Class<? extends LivingEntity> lookAtType;

	public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
		this(mob, lookAtType, lookDistance, 0.02F);
	}

	public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance, float probability) {
		this.mob = mob;
		this.lookAtType = lookAtType;
		this.lookDistance = lookDistance;
		this.probability = probability;
		setFlags(EnumSet.of(Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		if (mob.getRandom().nextFloat() >= probability) return false;
		if (mob.getTarget() != null) lookAt = mob.getTarget();
		List<? extends LivingEntity> list = mob.level().getEntitiesOfClass(lookAtType, mob.getBoundingBox().inflate(lookDistance, 3.0, lookDistance), e -> e != mob);
		LivingEntity nearest = null;
		double best = Double.MAX_VALUE;
		for (LivingEntity e : list) {
			double d = mob.distanceToSqr(e);
			if (d < best) { best = d; nearest = e; }
		}
		if (nearest != null) lookAt = nearest;
		return lookAt != null;
	}

	@Override
	public boolean canContinueToUse() {
		return lookAt != null && lookAt.isAlive() && mob.distanceToSqr(lookAt) <= lookDistance * lookDistance && lookTime > 0;
	}

	@Override
	public void start() { lookTime = 40 + mob.getRandom().nextInt(40); }

	@Override
	public void stop() { lookAt = null; }

	@Override
	public void tick() {
		if (lookAt != null && lookAt.isAlive()) {
			// The mob is turned at once through mob.lookAt rather than through its look control,
			// so the head does not turn gradually as it does in the game.
			mob.lookAt(lookAt.getEyePosition());
			mob.yHeadRot = mob.getYRot();
			lookTime--;
		}
	}
}
