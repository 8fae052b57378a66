/*
 * Defines a small, fast, fragile melee monster on top of MacabreAnimMonster. It has the shared
 * chase, wander and look goals and targets attackers first, then visible players. createAttributes
 * sets its low health and damage.
 */
package com.gallatix.macabrefix.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The mosquito: a melee hunter of players. */
public class MosquitoEntity extends MacabreAnimMonster {
	public MosquitoEntity(EntityType<MosquitoEntity> type, Level level) {
		super(type, level);
		// Smallest experience reward among these hunters.
		this.xpReward = 4;
	}

	@Override
	protected void registerGoals() {
		// Floating at 0 outranks everything, so in water it stays afloat even mid-chase.
		this.goalSelector.addGoal(0, new FloatGoal(this));
		// Chase speed is 0.3 × 1.2 = 0.36.
		this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2D, false));
		this.goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 1.0D));
		this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
		this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
		// Targeting order: first whatever hurt it, then the nearest player it can see.
		this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
		this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}

	public static AttributeSupplier.Builder createAttributes() {
		// 14 health and 3 damage, the weakest stat block here next to the Slumber.
		return Monster.createMonsterAttributes()
				.add(Attributes.MOVEMENT_SPEED, 0.3D)
				.add(Attributes.MAX_HEALTH, 14.0D)
				.add(Attributes.ATTACK_DAMAGE, 3.0D)
				.add(Attributes.FOLLOW_RANGE, 32.0D)
				.add(Attributes.ARMOR, 0);
	}
}
