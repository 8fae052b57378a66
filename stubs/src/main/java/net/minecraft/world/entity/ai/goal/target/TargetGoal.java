// Stand-in for the game's TargetGoal.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
	protected final Mob mob;
	protected final boolean mustSee;
	protected LivingEntity targetMob;

	public TargetGoal(Mob mob, boolean mustSee) {
		this.mob = mob;
		this.mustSee = mustSee;
	}

	protected double getFollowDistance() {
		return mob.getAttributes().hasAttribute(Attributes.FOLLOW_RANGE) ? mob.getAttributeValue(Attributes.FOLLOW_RANGE) : 16.0;
	}

	@Override
	public boolean canContinueToUse() {
		LivingEntity target = mob.getTarget();
		if (target == null) target = targetMob;
		// mustSee is never used here; the game drops a target it has not seen for a while.
		if (target == null || !mob.canAttack(target)) return false;
		double d = getFollowDistance();
		return mob.distanceToSqr(target) <= d * d;
	}

	@Override
	public void start() { }

	@Override
	public void stop() {
		mob.setTarget(null);
		targetMob = null;
	}
}
