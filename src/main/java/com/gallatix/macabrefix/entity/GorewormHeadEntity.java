/*
 * A worm head mob that floats through blocks while alive, takes damage only from sources that
 * bypass invulnerability, and scales its hitbox by a synced, saved scale factor. Its body segments
 * are found through UUIDs stored as int arrays under "worm_segs" in persistent data, and they are
 * discarded when the head is discarded or killed on the server. The head despawns whenever no
 * player is within 128 blocks. A single GeckoLib controller loops the idle clip.
 */
package com.gallatix.macabrefix.entity;

import com.gallatix.macabrefix.MacabreNewContent;
import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.animation.state.AnimationTest;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

public class GorewormHeadEntity extends PathfinderMob implements GeoEntity {
	public static final EntityDataAccessor<String> ANIMATION = SynchedEntityData.defineId(GorewormHeadEntity.class, EntityDataSerializers.STRING);
	public static final EntityDataAccessor<Float> SCALE = SynchedEntityData.defineId(GorewormHeadEntity.class, EntityDataSerializers.FLOAT);
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	public String animationprocedure = "empty";

	public GorewormHeadEntity(EntityType<GorewormHeadEntity> type, Level world) {
		super(type, world);
		xpReward = 30;
		noPhysics = true;
		setNoGravity(true);
	}

	@Override
	public void checkDespawn() {
		// A negative range makes the nearest-player search unbounded, so null means no player is
		// in the level at all.
		net.minecraft.world.entity.player.Player nearest = level().getNearestPlayer(this, -1.0);
		// Squared distances are compared, so the limit is 128 blocks (16384 squared). Super is not
		// called, so this is the only despawn rule.
		if (nearest == null || nearest.distanceToSqr(this) > 128.0F * 128.0F) {
			discard();
		}
	}

	@Override
	public boolean removeWhenFarAway(double distanceSqr) {
		return true;
	}

	@Override
	public void remove(RemovalReason reason) {
		// Only discard and kill take the segments along; unloading or other removal reasons leave
		// them in place. The server-side check makes the ServerLevel cast below hold.
		if (!level().isClientSide() && (reason == RemovalReason.DISCARDED || reason == RemovalReason.KILLED)) {
			for (net.minecraft.nbt.Tag tag : getPersistentData().getListOrEmpty("worm_segs")) {
				// A UUID whose entity is not loaded or is no longer a body segment gives null or
				// another type, and the instanceof test skips it.
				Entity segEntity = ((ServerLevel) level()).getEntity(UUIDUtil.uuidFromIntArray(((IntArrayTag) tag).getAsIntArray()));
				if (segEntity instanceof GorewormBodyEntity segment) {
					segment.discard();
				}
			}
		}
		super.remove(reason);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(ANIMATION, "undefined");
		builder.define(SCALE, 1F);
	}

	public float getRenderScale() {
		return this.entityData.get(SCALE);
	}

	/**
	 * Refreshing here resizes the hitbox on the side that sets the value; clients resize through
	 * onSyncedDataUpdated when the synced value arrives.
	 */
	public void setRenderScale(float pScale) {
		this.entityData.set(SCALE, pScale);
		this.refreshDimensions();
	}

	@Override
	public void onSyncedDataUpdated(EntityDataAccessor<?> pKey) {
		super.onSyncedDataUpdated(pKey);
		if (SCALE.equals(pKey)) {
			this.refreshDimensions();
		}
	}

	@Override
	public EntityDimensions getDefaultDimensions(Pose pPose) {
		// Vanilla dimensions are multiplied by the synced scale, so a scale of 2 doubles both
		// width and height.
		return super.getDefaultDimensions(pPose).scale(this.getRenderScale());
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();
		this.targetSelector.addGoal(2, new HurtByTargetGoal(this));
		this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}

	@Override
	public boolean isNoGravity() {
		// This overrides the flag set in the constructor: gravity returns as soon as the head is
		// dying, so the corpse falls.
		return !isDeadOrDying();
	}

	@Override
	public void tick() {
		// This runs before super.tick so the dying head collides with blocks on the same tick
		// instead of sinking through them.
		if (this.isDeadOrDying())
			this.noPhysics = false;
		super.tick();
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		//invulnerable except to damage that bypasses invulnerability (e.g. /kill)
		if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
			return super.hurtServer(level, source, amount);
		}
		// Returning false means normal damage is ignored completely, with no hurt effects and no
		// health loss.
		return false;
	}

	public SoundEvent getAmbientSound() {
		return (SoundEvent) BuiltInRegistries.SOUND_EVENT.getValue(Identifier.parse("entity.hoglin.angry"));
	}

	public SoundEvent getHurtSound(DamageSource damageSource) {
		return (SoundEvent) BuiltInRegistries.SOUND_EVENT.getValue(Identifier.parse("entity.ravager.hurt"));
	}

	public SoundEvent getDeathSound() {
		return (SoundEvent) BuiltInRegistries.SOUND_EVENT.getValue(Identifier.parse("entity.ravager.death"));
	}

	@Override
	public void addAdditionalSaveData(ValueOutput compound) {
		super.addAdditionalSaveData(compound);
		// The scale is saved separately, because synced data is not written to disk.
		compound.putFloat("WormScale", this.getRenderScale());
	}

	@Override
	public void readAdditionalSaveData(ValueInput compound) {
		super.readAdditionalSaveData(compound);
		// Saves without the key load at scale 1, the same value as the synced default.
		this.setRenderScale(compound.getFloatOr("WormScale", 1F));
	}

	public static void init(RegisterSpawnPlacementsEvent event) {
		// The placement check always passes and replaces any earlier registration, so only the
		// on-ground type and heightmap limit where spawns occur.
		event.register(MacabreNewContent.GOREWORM_HEAD, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (entityType, world, reason, pos, random) -> true, RegisterSpawnPlacementsEvent.Operation.REPLACE);
	}

	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.createMobAttributes();
		builder = builder.add(Attributes.MOVEMENT_SPEED, 0.3);
		builder = builder.add(Attributes.MAX_HEALTH, 1000);
		builder = builder.add(Attributes.ARMOR, 8);
		builder = builder.add(Attributes.ATTACK_DAMAGE, 12);
		// A value of 1 is the attribute's maximum, so the head takes no knockback.
		builder = builder.add(Attributes.KNOCKBACK_RESISTANCE, 1);
		builder = builder.add(Attributes.FOLLOW_RANGE, 48);
		return builder;
	}

	private PlayState idlePredicate(AnimationTest<GorewormHeadEntity> event) {
		return event.setAndContinue(RawAnimation.begin().thenLoop("idle"));
	}

	public void setAnimation(String animation) {
		this.entityData.set(ANIMATION, animation);
	}

	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		// The 4 is the transition length in ticks when the controller blends into the idle loop.
		data.add(new AnimationController<>("movement", 4, this::idlePredicate));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}
}
