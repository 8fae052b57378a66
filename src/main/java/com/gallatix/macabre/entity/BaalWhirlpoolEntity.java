/*
 * A persistent, immobile GeckoLib monster that hands itself to BaalVortex every tick and otherwise
 * only looks at nearby players. It has zero movement speed, cannot be pushed, never despawns by
 * distance and gives no experience. Animation uses two controllers switched by the public
 * animationprocedure field. While it is "empty", the movement controller loops idle or walk, or
 * holds death. Any other name is played once by the procedure controller, which then sets the
 * field back to "empty".
 */
package com.gallatix.macabre.entity;

import com.gallatix.macabrefix.BaalVortex;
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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

public class BaalWhirlpoolEntity extends Monster implements GeoEntity {
	/**
	 * Both values are synced to tracking clients, with defaults "undefined" and "baalwhirlpool"
	 * given in defineSynchedData.
	 */
	public static final EntityDataAccessor<String> ANIMATION = SynchedEntityData.defineId(BaalWhirlpoolEntity.class, EntityDataSerializers.STRING);
	public static final EntityDataAccessor<String> TEXTURE = SynchedEntityData.defineId(BaalWhirlpoolEntity.class, EntityDataSerializers.STRING);
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * This is a plain field that is not synced; the string "empty" means no one-shot animation is
	 * pending.
	 */
	public String animationprocedure = "empty";

	public BaalWhirlpoolEntity(EntityType<BaalWhirlpoolEntity> type, Level world) {
		super(type, world);
		// No experience is dropped. Persistence plus removeWhenFarAway returning false stop it
		// from despawning.
		xpReward = 0;
		setNoAi(false);
		setPersistenceRequired();
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(ANIMATION, "undefined");
		builder.define(TEXTURE, "baalwhirlpool");
	}

	public String getTexture() {
		return this.entityData.get(TEXTURE);
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();
		// Its only goal is looking at a player within 8 blocks; it never picks a target or
		// attacks.
		this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
	}

	@Override
	public boolean isPushable() {
		// It cannot be pushed. Together with zero speed and full knockback resistance, this keeps
		// it fixed horizontally.
		return false;
	}

	@Override
	public boolean removeWhenFarAway(double distanceToClosestPlayer) {
		return false;
	}

	@Override
	public void baseTick() {
		super.baseTick();
		// baseTick runs on both logical sides, so BaalVortex is called on each after vanilla's
		// base tick. It receives the level and this entity.
		BaalVortex.tick(this.level(), this);
	}

	public static void init(RegisterSpawnPlacementsEvent event) {
	}

	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.createMobAttributes();
		// A speed of 0 and a knockback resistance of 1 make it effectively stationary, and it has
		// 20 health.
		builder = builder.add(Attributes.MOVEMENT_SPEED, 0);
		builder = builder.add(Attributes.MAX_HEALTH, 20);
		builder = builder.add(Attributes.ARMOR, 0);
		builder = builder.add(Attributes.ATTACK_DAMAGE, 3);
		builder = builder.add(Attributes.FOLLOW_RANGE, 16);
		builder = builder.add(Attributes.KNOCKBACK_RESISTANCE, 1);
		return builder;
	}

	private PlayState movementPredicate(AnimationTest<BaalWhirlpoolEntity> event) {
		// This controller only works while nothing is requested, and death is checked before
		// motion so a dying whirlpool holds its death pose.
		if (this.animationprocedure.equals("empty")) {
			if (this.isDeadOrDying())
				return event.setAndContinue(RawAnimation.begin().thenPlayAndHold("death"));
			if (event.isMoving())
				return event.setAndContinue(RawAnimation.begin().thenLoop("walk"));
			return event.setAndContinue(RawAnimation.begin().thenLoop("idle"));
		}
		return PlayState.STOP;
	}

	private PlayState procedurePredicate(AnimationTest<BaalWhirlpoolEntity> event) {
		// A request starts only once the controller has stopped. If it is still stopped right
		// after being set, the field goes back to "empty" and the controller resets, handing
		// control back to movement.
		if (!this.animationprocedure.equals("empty") && event.controller().getAnimationState() == AnimationController.State.STOPPED) {
			event.controller().setAnimation(RawAnimation.begin().thenPlay(this.animationprocedure));
			if (event.controller().getAnimationState() == AnimationController.State.STOPPED) {
				this.animationprocedure = "empty";
				event.controller().reset();
			}
		} else if (this.animationprocedure.equals("empty")) {
			// With nothing requested, this controller stays stopped; otherwise it returns
			// CONTINUE.
			return PlayState.STOP;
		}
		return PlayState.CONTINUE;
	}

	public String getSyncedAnimation() {
		return this.entityData.get(ANIMATION);
	}

	public void setAnimation(String animation) {
		// This writes the synced ANIMATION value sent to tracking clients. It does not change
		// animationprocedure.
		this.entityData.set(ANIMATION, animation);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		// Both controllers use a 4-tick transition, and animationprocedure decides which one is
		// active.
		data.add(new AnimationController<>("movement", 4, this::movementPredicate));
		data.add(new AnimationController<>("procedure", 4, this::procedurePredicate));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}
}
