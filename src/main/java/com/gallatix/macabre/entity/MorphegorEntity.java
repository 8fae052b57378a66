/*
 * Defines a persistent boss monster with a red boss bar that tracks its health. It chases and
 * strikes players, and a procedure runs on every base tick. Players join the bar when they start
 * tracking the entity and leave when they stop, and each server AI step sets the bar to current
 * health over maximum health. Death ticks go through MacabreDeath, and once the entity is removed
 * on a server level a split form is spawned at its block position. Two GeckoLib controllers share
 * the animationprocedure field.
 */
package com.gallatix.macabre.entity;

import com.gallatix.macabrefix.MacabreDeath;
import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabre.procedures.MorphegorOnEntityTickUpdateProcedure;
import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.animation.state.AnimationTest;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

public class MorphegorEntity extends Monster implements GeoEntity {
	public static final EntityDataAccessor<String> ANIMATION = SynchedEntityData.defineId(MorphegorEntity.class, EntityDataSerializers.STRING);
	public static final EntityDataAccessor<String> TEXTURE = SynchedEntityData.defineId(MorphegorEntity.class, EntityDataSerializers.STRING);
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * The title is taken from getDisplayName once, when the entity is constructed. The bar shows
	 * progress as a fraction from 0 to 1.
	 */
	private final ServerBossEvent bossInfo = new ServerBossEvent(this.getDisplayName(), ServerBossEvent.BossBarColor.RED, ServerBossEvent.BossBarOverlay.PROGRESS);
	/**
	 * One-shot clip name, where "empty" means none. It is a plain field that setAnimation never
	 * writes.
	 */
	public String animationprocedure = "empty";

	public MorphegorEntity(EntityType<MorphegorEntity> type, Level world) {
		super(type, world);
		// Grants 50 experience, dropped through the normal death tick or through MacabreDeath
		// action 2.
		xpReward = 50;
		setNoAi(false);
		setPersistenceRequired();
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(ANIMATION, "undefined");
		builder.define(TEXTURE, "morphegor");
	}

	public String getTexture() {
		return this.entityData.get(TEXTURE);
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();
		this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, false, false));
		// Chases at 1.2 times movement speed, so 0.3 × 1.2 = 0.36. The true argument keeps the
		// chase going even after the target is out of sight.
		this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2, true));
		this.goalSelector.addGoal(3, new RandomStrollGoal(this, 1));
		this.targetSelector.addGoal(4, new HurtByTargetGoal(this));
		this.goalSelector.addGoal(5, new RandomLookAroundGoal(this));
		this.goalSelector.addGoal(6, new FloatGoal(this));
	}

	@Override
	public boolean causeFallDamage(double l, float d, DamageSource source) {
		return false;
	}

	@Override
	public boolean removeWhenFarAway(double distanceToClosestPlayer) {
		return false;
	}

	@Override
	public void baseTick() {
		super.baseTick();
		// Runs after the inherited base tick on every tick, on whichever side calls baseTick,
		// passing the current level, position and this entity.
		MorphegorOnEntityTickUpdateProcedure.execute(this.level(), this.getX(), this.getY(), this.getZ(), this);
	}

	@Override
	public void startSeenByPlayer(ServerPlayer player) {
		super.startSeenByPlayer(player);
		// Adds each player who starts tracking the entity to the boss bar, so only players in
		// tracking range see it.
		this.bossInfo.addPlayer(player);
	}

	@Override
	public void stopSeenByPlayer(ServerPlayer player) {
		super.stopSeenByPlayer(player);
		// Removes the player from the bar once they stop tracking, so no stale bars remain.
		this.bossInfo.removePlayer(player);
	}

	@Override
	public void customServerAiStep(ServerLevel serverLevel) {
		super.customServerAiStep(serverLevel);
		// Worked example: 150 health out of 300 maximum gives a bar progress of 0.5.
		this.bossInfo.setProgress(this.getHealth() / this.getMaxHealth());
	}

	/**
	 * Registers no spawn placement, so this class adds no natural-spawn rule.
	 */
	public static void init(RegisterSpawnPlacementsEvent event) {
	}

	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.createMobAttributes();
		builder = builder.add(Attributes.MOVEMENT_SPEED, 0.3);
		builder = builder.add(Attributes.MAX_HEALTH, 300);
		// 10 armor reduces incoming damage, and 64 follow range lets it pick targets from far
		// away.
		builder = builder.add(Attributes.ARMOR, 10);
		builder = builder.add(Attributes.ATTACK_DAMAGE, 10);
		builder = builder.add(Attributes.FOLLOW_RANGE, 64);
		builder = builder.add(Attributes.KNOCKBACK_RESISTANCE, 1);
		return builder;
	}

	private PlayState movementPredicate(AnimationTest<MorphegorEntity> event) {
		// Only while no clip is named: dying holds death, moving loops walk, and anything else
		// loops idle. Otherwise it returns STOP.
		if (this.animationprocedure.equals("empty")) {
			if (this.isDeadOrDying())
				return event.setAndContinue(RawAnimation.begin().thenPlayAndHold("death"));
			if (event.isMoving())
				return event.setAndContinue(RawAnimation.begin().thenLoop("walk"));
			return event.setAndContinue(RawAnimation.begin().thenLoop("idle"));
		}
		return PlayState.STOP;
	}

	private PlayState procedurePredicate(AnimationTest<MorphegorEntity> event) {
		// A named clip starts only when the controller has stopped.
		if (!this.animationprocedure.equals("empty") && event.controller().getAnimationState() == AnimationController.State.STOPPED) {
			event.controller().setAnimation(RawAnimation.begin().thenPlay(this.animationprocedure));
			// If the controller is still stopped after setAnimation, the clip did not start. The
			// name is cleared and the controller reset so the movement predicate drives the model
			// again.
			if (event.controller().getAnimationState() == AnimationController.State.STOPPED) {
				this.animationprocedure = "empty";
				event.controller().reset();
			}
		} else if (this.animationprocedure.equals("empty")) {
			return PlayState.STOP;
		}
		return PlayState.CONTINUE;
	}

	public String getSyncedAnimation() {
		return this.entityData.get(ANIMATION);
	}

	public void setAnimation(String animation) {
		this.entityData.set(ANIMATION, animation);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		// Two controllers, each with a 4-tick transition.
		data.add(new AnimationController<>("movement", 4, this::movementPredicate));
		data.add(new AnimationController<>("procedure", 4, this::procedurePredicate));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}

	@Override
	protected void tickDeath() {
		// MacabreDeath holds back the drops and the removal until its death animation ends
		int action = MacabreDeath.deathTick(this);
		// Action 0 runs the normal death tick. Action 2 drops experience on a server level only.
		// Any other value skips both.
		if (action == 0)
			super.tickDeath();
		else if (action == 2 && this.level() instanceof ServerLevel serverLevel)
			this.dropExperience(serverLevel, this);
		// Phase one ends in its split: when MacabreDeath removes the whole form, the split form fights on where it fell
		if (this.isRemoved() && this.level() instanceof ServerLevel serverLevel)
			MacabreModEntities.MORPHEGOR_SPLIT.get().spawn(serverLevel, this.blockPosition(), EntitySpawnReason.MOB_SUMMONED);
	}
}
