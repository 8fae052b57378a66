/*
 * Defines a small hostile ground mob: vanilla goals drive its behaviour, and two GeckoLib
 * animation controllers drive its model. The public animationprocedure field decides which
 * controller owns the model. While it is "empty", the movement controller picks death, walk or
 * idle. Once another name is set, the procedure controller takes over and puts the field back to
 * "empty" when its controller is still stopped right after setting that clip. Natural spawning is
 * registered through init, and each death tick is routed through MacabreDeath before any vanilla
 * death handling.
 */
package com.gallatix.macabre.entity;

import com.gallatix.macabrefix.MacabreDeath;
import net.minecraft.server.level.ServerLevel;
import com.gallatix.macabre.init.MacabreModEntities;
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
import net.minecraft.world.entity.SpawnPlacementTypes;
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
import net.minecraft.world.level.levelgen.Heightmap;

import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

public class MaggotEntity extends Monster implements GeoEntity {
	/**
	 * Synced string read and written only by getSyncedAnimation and setAnimation; the animation
	 * predicates go by animationprocedure instead.
	 */
	public static final EntityDataAccessor<String> ANIMATION = SynchedEntityData.defineId(MaggotEntity.class, EntityDataSerializers.STRING);
	/**
	 * Texture key kept in synced data so the client side sees the same value that
	 * defineSynchedData sets.
	 */
	public static final EntityDataAccessor<String> TEXTURE = SynchedEntityData.defineId(MaggotEntity.class, EntityDataSerializers.STRING);
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * Name of a one-shot clip to play, or "empty" for none; it is a plain field on this instance,
	 * not part of the synced data.
	 */
	public String animationprocedure = "empty";

	public MaggotEntity(EntityType<MaggotEntity> type, Level world) {
		super(type, world);
		xpReward = 5;
		setNoAi(false);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		// Both entries must get their defaults here before entityData.get or set is ever called on
		// them.
		builder.define(ANIMATION, "undefined");
		builder.define(TEXTURE, "maggot");
	}

	public String getTexture() {
		return this.entityData.get(TEXTURE);
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();
		// Lower numbers take precedence. This hunts the nearest player without needing line of
		// sight or a reachable path, and the revenge targeting at 4 yields to it.
		this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, false, false));
		// The 1.2 is a multiplier on base speed: 0.25 × 1.2 gives 0.3 while chasing.
		this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2, false));
		this.goalSelector.addGoal(3, new RandomStrollGoal(this, 1));
		this.targetSelector.addGoal(4, new HurtByTargetGoal(this));
		this.goalSelector.addGoal(5, new RandomLookAroundGoal(this));
		this.goalSelector.addGoal(6, new FloatGoal(this));
	}

	public static void init(RegisterSpawnPlacementsEvent event) {
		// REPLACE discards any placement predicate already registered for this type. Spawns need
		// solid ground and pass only the standard monster checks, such as darkness and a
		// non-peaceful difficulty.
		event.register(MacabreModEntities.MAGGOT.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
				(entityType, world, reason, pos, random) -> (Monster.checkMonsterSpawnRules(entityType, world, reason, pos, random)), RegisterSpawnPlacementsEvent.Operation.REPLACE);
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Starts from the shared mob defaults and overrides five attributes, giving 6 health and a
		// 2-damage melee hit.
		AttributeSupplier.Builder builder = Mob.createMobAttributes();
		builder = builder.add(Attributes.MOVEMENT_SPEED, 0.25);
		builder = builder.add(Attributes.MAX_HEALTH, 6);
		builder = builder.add(Attributes.ARMOR, 0);
		builder = builder.add(Attributes.ATTACK_DAMAGE, 2);
		builder = builder.add(Attributes.FOLLOW_RANGE, 16);
		return builder;
	}

	private PlayState movementPredicate(AnimationTest<MaggotEntity> event) {
		// Returns STOP whenever a named clip is pending, so this controller and the procedure
		// controller do not drive the model at once.
		if (this.animationprocedure.equals("empty")) {
			// Death is tested before movement so a body still sliding does not switch to walk; the
			// final death frame is held rather than looped.
			if (this.isDeadOrDying())
				return event.setAndContinue(RawAnimation.begin().thenPlayAndHold("death"));
			if (event.isMoving())
				return event.setAndContinue(RawAnimation.begin().thenLoop("walk"));
			return event.setAndContinue(RawAnimation.begin().thenLoop("idle"));
		}
		return PlayState.STOP;
	}

	private PlayState procedurePredicate(AnimationTest<MaggotEntity> event) {
		// A new clip is started only when the controller is stopped, so a clip already running is
		// not restarted each frame.
		if (!this.animationprocedure.equals("empty") && event.controller().getAnimationState() == AnimationController.State.STOPPED) {
			event.controller().setAnimation(RawAnimation.begin().thenPlay(this.animationprocedure));
			// Still stopped right after setAnimation: the field is cleared and the controller
			// reset, which hands the model back to the movement controller.
			if (event.controller().getAnimationState() == AnimationController.State.STOPPED) {
				this.animationprocedure = "empty";
				event.controller().reset();
			}
		} else if (this.animationprocedure.equals("empty")) {
			return PlayState.STOP;
		}
		// Reached while a named clip is running, keeping it going.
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
		// Both controllers blend over a 4-tick transition when they switch clips.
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
		// 0 runs the vanilla death tick; 2 drops only experience, and only on the server; any
		// other value does nothing this tick.
		if (action == 0)
			super.tickDeath();
		else if (action == 2 && this.level() instanceof ServerLevel serverLevel)
			this.dropExperience(serverLevel, this);
	}
}
