// Stand-in for the game's NearestAttackableTargetGoal.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
	protected final Class<T> targetType;
	protected final int randomInterval;
	protected LivingEntity target;
	private final Selector selector;

	@FunctionalInterface
	public interface Selector {
		boolean test(LivingEntity target, ServerLevel level);
	}

	public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
		this(mob, targetType, 10, mustSee, false, null);
	}

	public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, boolean mustReach) {
		this(mob, targetType, 10, mustSee, mustReach, null);
	}

	public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach, Selector selector) {
		// mustReach goes unused here, unlike the game, which also requires that the target can be
		// reached.
		super(mob, mustSee);
		this.targetType = targetType;
		this.randomInterval = reducedTickDelay(randomInterval);
		this.selector = selector;
		setFlags(EnumSet.of(Flag.TARGET));
	}

	@Override
	public boolean canUse() {
		if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) return false;
		findTarget();
		return target != null;
	}

	protected void findTarget() {
		double d = getFollowDistance();
		// No line-of-sight check is made here even when mustSee is set, unlike the game.
		List<T> list = mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(d, 4.0, d), e -> e != mob && mob.canAttack(e));
		target = null;
		double best = Double.MAX_VALUE;
		for (T e : list) {
			if (selector != null && mob.level() instanceof ServerLevel sl && !selector.test(e, sl)) continue;
			double dist = mob.distanceToSqr(e);
			if (dist <= d * d && dist < best) { best = dist; target = e; }
		}
	}

	public void setTarget(LivingEntity target) { this.target = target; }

	@Override
	public void start() {
		mob.setTarget(target);
		targetMob = target;
		super.start();
	}
}
