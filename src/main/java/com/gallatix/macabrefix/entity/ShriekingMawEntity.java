/*
 * Defines a stationary monster that only watches players and, on each live server tick, hands
 * itself to MacabreMaw.senseAndAlert. Zero movement speed, no movement goals and no pushing keep
 * it in place. Zero attack damage and no target goals leave it without a melee attack of its own.
 */
package com.gallatix.macabrefix.entity;

import com.gallatix.macabrefix.MacabreMaw;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The Shrieking Maw: a rooted mouth that senses players and shrieks the alarm
 * ({@link MacabreMaw#senseAndAlert}) every server tick. It never walks.
 */
public class ShriekingMawEntity extends MacabreAnimMonster {
	public ShriekingMawEntity(EntityType<ShriekingMawEntity> type, Level level) {
		super(type, level);
		this.xpReward = 8;
	}

	@Override
	protected void registerGoals() {
		// The only goal: turn toward a player within 24 blocks. There are no movement or target
		// goals.
		this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 24.0F));
	}

	@Override
	public void tick() {
		// The base tick runs first so the sensing sees this tick's updated position and state.
		super.tick();
		// Client copies and dead maws are skipped, so the alert runs only from the server while
		// the maw lives.
		if (this.level() instanceof ServerLevel level && this.isAlive())
			MacabreMaw.senseAndAlert(level, this);
	}

	@Override
	public boolean isPushable() {
		// Other entities cannot shove it out of place.
		return false;
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Speed and damage of 0 plus knockback resistance 1.0 keep it rooted and harmless in
		// melee. FOLLOW_RANGE matches the 24-block look range.
		return Monster.createMonsterAttributes()
				.add(Attributes.MOVEMENT_SPEED, 0.0D)
				.add(Attributes.MAX_HEALTH, 40.0D)
				.add(Attributes.ATTACK_DAMAGE, 0.0D)
				.add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
				.add(Attributes.FOLLOW_RANGE, 24.0D);
	}
}
