/*
 * A gravity-free, persistent Mob that serves as a separate piece of a boss move, with synced part
 * id, scale, box size, alpha, pose, tint and pitch. The owning Move configures it through setup,
 * look and pose, and receives its damage through objectHurt and its death through objectDied. On
 * the server it emits seam effects each tick and discards itself once its owner is no longer the
 * running move of the owner's boss; discarding or killing it emits a puff. On clients it smooths
 * scale and pitch toward the synced values. Loading it from a save discards it.
 */
package com.gallatix.macabrefix.prophet;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;

public class ProphetObjectEntity extends Mob implements GeoEntity {
	public static final EntityDataAccessor<String> PART = SynchedEntityData.defineId(ProphetObjectEntity.class, EntityDataSerializers.STRING);
	public static final EntityDataAccessor<Float> SCALE = SynchedEntityData.defineId(ProphetObjectEntity.class, EntityDataSerializers.FLOAT);
	/**
	 * W and H are box width and height; a change to either refreshes dimensions on every side
	 * through onSyncedDataUpdated.
	 */
	public static final EntityDataAccessor<Float> W = SynchedEntityData.defineId(ProphetObjectEntity.class, EntityDataSerializers.FLOAT);
	public static final EntityDataAccessor<Float> H = SynchedEntityData.defineId(ProphetObjectEntity.class, EntityDataSerializers.FLOAT);
	public static final EntityDataAccessor<Float> ALPHA = SynchedEntityData.defineId(ProphetObjectEntity.class, EntityDataSerializers.FLOAT);
	public static final EntityDataAccessor<String> POSE = SynchedEntityData.defineId(ProphetObjectEntity.class, EntityDataSerializers.STRING);
	public static final EntityDataAccessor<Integer> TINT = SynchedEntityData.defineId(ProphetObjectEntity.class, EntityDataSerializers.INT);
	public static final EntityDataAccessor<Float> PITCH = SynchedEntityData.defineId(ProphetObjectEntity.class, EntityDataSerializers.FLOAT);

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	/**
	 * The Move that spawned this part; while null, the server tick discards the part and
	 * hurtServer refuses all damage.
	 */
	public Move owner;
	public int tag;

	public ProphetObjectEntity(EntityType<? extends ProphetObjectEntity> type, Level level) {
		super(type, level);
		setNoGravity(true);
		setPersistenceRequired();
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10.0).add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(PART, "garg_hand_l");
		builder.define(SCALE, 1f);
		builder.define(W, 1f);
		builder.define(H, 1f);
		builder.define(ALPHA, 1f);
		builder.define(POSE, "idle");
		builder.define(TINT, 0xFFFFFFFF);
		builder.define(PITCH, 0f);
	}

	/**
	 * Max and current health are both set so the part starts full, and refreshDimensions applies
	 * the new box at once; returns this for chaining.
	 */
	public ProphetObjectEntity setup(Move owner, String part, float scale, float w, float h, float health) {
		this.owner = owner;
		entityData.set(PART, part);
		entityData.set(SCALE, scale);
		entityData.set(W, w);
		entityData.set(H, h);
		getAttribute(Attributes.MAX_HEALTH).setBaseValue(health);
		setHealth(health);
		refreshDimensions();
		return this;
	}

	public ProphetObjectEntity look(float alpha, int tint) {
		entityData.set(ALPHA, alpha);
		entityData.set(TINT, tint);
		return this;
	}

	public String part() {return entityData.get(PART);}

	public float partScale() {return entityData.get(SCALE);}

	public void setPartScale(float s) {entityData.set(SCALE, s);}

	public void setPitch(float degrees) {entityData.set(PITCH, degrees);}

	/**
	 * Previous and current smoothed values, updated only on the client.
	 */
	public float scaleO = 1f, scaleC = 1f;
	public float pitchO, pitchC;

	@Override
	public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
		super.onSyncedDataUpdated(key);
		if (W.equals(key) || H.equals(key)) refreshDimensions();
	}

	@Override
	protected EntityDimensions getDefaultDimensions(Pose pose) {
		return EntityDimensions.scalable(entityData.get(W), entityData.get(H));
	}

	@Override
	public void tick() {
		super.tick();
		yBodyRot = yHeadRot = getYRot();
		if (level().isClientSide()) {
			// On the first tick both values snap to the synced ones. After that scale moves 60% of
			// the gap per tick (1 toward 2 gives 1.6, then 1.84) and pitch 50% along the shortest
			// angle (170 toward -170 wraps to a gap of 20, giving 180).
			boolean initial = tickCount <= 1;
			scaleO = initial ? partScale() : scaleC;
			pitchO = initial ? entityData.get(PITCH) : pitchC;
			scaleC = initial ? scaleO : scaleC + (partScale() - scaleC) * 0.6f;
			pitchC = initial ? pitchO : pitchC + Mth.wrapDegrees(entityData.get(PITCH) - pitchC) * 0.5f;
		}

		// The seam effect is placed at half the box height.
		if (!level().isClientSide() && level() instanceof ServerLevel server)
			PartFx.seam(server, part(), tickCount, position().add(0, getBbHeight() * 0.5, 0), partScale(), getYRot(), entityData.get(PITCH), 0);

		// Ties the part's life to its move: once the owner's boss runs another move or none, the
		// part is discarded.
		if (!level().isClientSide() && (owner == null || ProphetMoves.running(owner.boss) != owner)) discard();
	}

	@Override
	public void remove(RemovalReason reason) {
		// Only discarded or killed parts puff, not other removal reasons.
		if ((reason == RemovalReason.DISCARDED || reason == RemovalReason.KILLED) && level() instanceof ServerLevel server)
			PartFx.puff(server, part(), position().add(0, getBbHeight() * 0.5, 0), partScale());
		super.remove(reason);
	}

	@Override
	public boolean hurtServer(ServerLevel macabreLevel, DamageSource source, float amount) {
		// Ally damage and anything the owner's objectHurt rejects never reach normal damage
		// handling.
		if (level().isClientSide() || owner == null || isInvulnerableTo((ServerLevel) level(), source)) return false;
		if (source.getEntity() != null && Move.ally(source.getEntity())) return false;
		if (!owner.objectHurt(this, source, amount)) return false;
		return super.hurtServer(macabreLevel, source, amount);
	}

	@Override
	public void die(DamageSource source) {
		// The owner hears of the death before the normal death handling runs.
		if (owner != null && level() instanceof ServerLevel) owner.objectDied(this, source);
		super.die(source);
	}

	@Override
	protected void tickDeath() {discard();}

	@Override
	public boolean isPushable() {return false;}

	/**
	 * Empty body, so hits never push the part.
	 */
	public void knockback(double strength, double x, double z, DamageSource source, float damage, boolean comesFromEffect) {}

	@Override
	public boolean causeFallDamage(double distance, float multiplier, DamageSource source) {return false;}

	@Override
	public boolean shouldDropExperience() {return false;}

	@Override
	protected boolean shouldDropLoot(ServerLevel level) {return false;}

	@Override
	public void readAdditionalSaveData(ValueInput tag) {
		super.readAdditionalSaveData(tag);
		// Parts never survive a reload; one read from a save removes itself.
		discard();
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		// The animation controller reads part and pose live from synced data.
		data.add(PartPose.controller(this, this::part, () -> entityData.get(POSE)));
	}

	public ProphetObjectEntity pose(String id) {
		entityData.set(POSE, id);
		return this;
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {return cache;}
}
