// Stand-in for the game's MeleeAttackGoal.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
	protected final PathfinderMob mob;
	private final double speedModifier;
	private final boolean followingTargetEvenIfNotSeen;
	private int ticksUntilNextAttack;

	public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
		this.mob = mob;
		this.speedModifier = speedModifier;
		this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		// Any live, attackable target is accepted at once. The game's version checks at most once
		// every 20 ticks and also needs a path to the target or the target within reach.
		LivingEntity target = mob.getTarget();
		return target != null && target.isAlive() && mob.canAttack(target);
	}

	@Override
	public boolean canContinueToUse() {
		LivingEntity target = mob.getTarget();
		if (target == null || !target.isAlive()) return false;
		if (!followingTargetEvenIfNotSeen && mob.getNavigation().isDone() && !mob.isWithinMeleeAttackRange(target)) return false;
		return mob.isWithinHome(target.blockPosition()) && mob.canAttack(target);
	}

	@Override
	public void start() {
		mob.getNavigation().moveTo(mob.getTarget(), speedModifier);
		mob.setAggressive(true);
		ticksUntilNextAttack = 0;
	}

	@Override
	public void stop() {
		mob.setAggressive(false);
		mob.getNavigation().stop();
	}

	@Override
	public boolean requiresUpdateEveryTick() { return true; }

	@Override
	public void tick() {
		LivingEntity target = mob.getTarget();
		if (target == null) return;
		mob.lookAt(target.getEyePosition());
		// The path is recomputed only once navigation has finished. The game re-paths on a timer
		// that depends on distance.
		if (mob.getNavigation().isDone()) mob.getNavigation().moveTo(target, speedModifier);
		ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
		checkAndPerformAttack(target);
	}

	protected void checkAndPerformAttack(LivingEntity target) {
		if (canPerformAttack(target) && mob.level() instanceof ServerLevel sl) {
			resetAttackCooldown();
			mob.swing(InteractionHand.MAIN_HAND);
			mob.doHurtTarget(sl, target);
		}
	}

	protected boolean canPerformAttack(LivingEntity target) {
		return isTimeToAttack() && mob.isWithinMeleeAttackRange(target);
	}

	protected boolean isTimeToAttack() { return ticksUntilNextAttack <= 0; }

	protected void resetAttackCooldown() { ticksUntilNextAttack = adjustedTickDelay(20); }

	protected int getTicksUntilNextAttack() { return ticksUntilNextAttack; }
}
