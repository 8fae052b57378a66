/*
 * Drives a gravity-free flying monster by hand each server tick. Targets come from retaliation and
 * a line-of-sight player search. While a live target exists, velocity is blended toward its eyes
 * at FLYING_SPEED and a bite lands whenever it is in reach and the cooldown has expired. Without
 * one, motion is damped into a gentle bob. While charging() holds, this steering is skipped.
 */
package com.gallatix.macabrefix.entity.turbo;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A FLY spec of MacabreTurboMobs: a TurboMob without gravity that flies at its target's eyes at its
 * FLYING_SPEED and bites in reach; with no target it hovers and drifts.
 */
public class TurboFlyer extends TurboMob {
	/**
	 * Ticks left before another bite is allowed. It is set to 20 after each bite and counts down
	 * once per server tick.
	 */
	private int attackCd;

	public TurboFlyer(EntityType<? extends TurboFlyer> type, Level level) {
		super(type, level);
		// With gravity off, the motion set in tick is the only vertical force.
		this.setNoGravity(true);
	}

	@Override
	protected void registerGoals() {
		// Only look and target goals are registered; movement comes entirely from tick.
		this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 16.0F));
		this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
		this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
		this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}

	@Override
	public void tick() {
		super.tick();
		if (!(this.level() instanceof ServerLevel level) || !this.isAlive())
			return;
		// Flying never builds up fall distance, so landing does no fall damage.
		this.fallDistance = 0;
		// The cooldown keeps counting down even during a charge.
		if (attackCd > 0)
			attackCd--;
		if (this.charging())
			return;
		LivingEntity t = getTarget();
		double speed = this.getAttributeValue(Attributes.FLYING_SPEED);
		if (t != null && t.isAlive()) {
			// Aims from the middle of its own body to the target's eyes.
			Vec3 to = t.getEyePosition().subtract(this.position().add(0, this.getBbHeight() * 0.5, 0));
			double d = to.length();
			// The d > 0.001 guard avoids dividing by almost nothing when the two points coincide.
			// Otherwise the direction is scaled to exactly FLYING_SPEED.
			Vec3 move = d > 0.001 ? to.scale(speed / d) : Vec3.ZERO;
			// Keeps 60% of the old velocity and adds 40% of the desired one, so it eases in and
			// settles at FLYING_SPEED. From rest at speed 0.5, it goes 0.2, 0.32, 0.392 and onward
			// toward 0.5.
			this.setDeltaMovement(this.getDeltaMovement().scale(0.6).add(move.scale(0.4)));
			this.getLookControl().setLookAt(t, 30.0F, 30.0F);
			// Reach is half of each width plus one block. Two 0.6-wide bodies give 0.3 + 0.3 + 1 =
			// 1.6.
			double reach = this.getBbWidth() * 0.5 + t.getBbWidth() * 0.5 + 1.0;
			if (d < reach && attackCd == 0) {
				this.swing(net.minecraft.world.InteractionHand.MAIN_HAND);
				this.doHurtTarget(level, t);
				// 20 ticks between bites is one bite per second at the normal 20 ticks per second.
				attackCd = 20;
			}
		} else {
			// Hover: damp the motion and bob gently.
			this.setDeltaMovement(this.getDeltaMovement().scale(0.8).add(0, Math.sin(this.tickCount * 0.1) * 0.01, 0));
		}
	}
}
