/*
 * Implements one body segment of a segmented worm: AI, collision and gravity are off while it is
 * alive, and its synced tail flag and render scale set its size on both sides. Once it dies, tick
 * replaces the normal living update with a short falling phase under gravity and drag, then
 * releases particles and discards the segment. The tail flag and scale round-trip through save
 * data, and GeckoLib always loops the idle animation.
 */
package com.gallatix.macabrefix.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.animation.state.AnimationTest;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InterpolationHandler;
import net.minecraft.world.entity.LinearInterpolationHandler;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoveSimulationType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class GorewormBodyEntity extends PathfinderMob implements GeoEntity {
    /**
     * Synced tail marker; defaults to false and is saved as IsTail.
     */
    public static final EntityDataAccessor<Boolean> IS_TAIL = SynchedEntityData.defineId(GorewormBodyEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Multiplier on the type's registered size; defaults to 1.0 and is saved as WormScale.
     */
    public static final EntityDataAccessor<Float> SCALE = SynchedEntityData.defineId(GorewormBodyEntity.class, EntityDataSerializers.FLOAT);
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    @Override
    protected InterpolationHandler createInterpolationHandler() {
        return LinearInterpolationHandler.create(this, 1);
    }

    /** Ticks until this segment pops; -1 while it is not dying. */
    private int dyingTicks = -1;

    public GorewormBodyEntity(EntityType<GorewormBodyEntity> type, Level world) {
        super(type, world);
        xpReward = 1;
        // Collision stays off until tick clears it for a dying segment, so the fall stops on
        // blocks.
        this.noPhysics = true;
        // isNoGravity below decides gravity from dyingTicks, so this stored flag does not govern
        // falling.
        this.setNoGravity(true);
        // No goals or pathfinding run; the movement speed attribute is also 0.
        this.setNoAi(true);
        this.setPersistenceRequired();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(IS_TAIL, false);
        builder.define(SCALE, 1.0F);
    }

    public boolean isTail() {
        return this.entityData.get(IS_TAIL);
    }

    public void setTail(boolean tail) {
        this.entityData.set(IS_TAIL, tail);
    }

    public float getRenderScale() {
        return this.entityData.get(SCALE);
    }

    public void setRenderScale(float scale) {
        this.entityData.set(SCALE, scale);
        // Refreshes the local bounding box; onSyncedDataUpdated does the same on the receiving
        // side.
        this.refreshDimensions();
    }

    @Override
    public void onSyncedDataUpdated(net.minecraft.network.syncher.EntityDataAccessor<?> accessor) {
        super.onSyncedDataUpdated(accessor);
        // Scale updates arriving through sync land here, so the hitbox matches the new size on
        // that side too.
        if (SCALE.equals(accessor)) {
            this.refreshDimensions();
        }
    }

    @Override
    public net.minecraft.world.entity.EntityDimensions getDefaultDimensions(net.minecraft.world.entity.Pose pose) {
        // Example: a scale of 2.0 doubles both width and height.
        return super.getDefaultDimensions(pose).scale(this.getRenderScale());
    }

    @Override
    public boolean isNoGravity() {
        // Gravity turns on exactly when dying starts.
        return this.dyingTicks < 0;
    }

    public boolean isDying() {
        return this.dyingTicks >= 0;
    }

    public void startDying() {
        // The first call wins. nextInt(6) gives 0 to 5, so the countdown is 6 to 11, giving 7 to
        // 12 ticks of falling.
        if (this.dyingTicks < 0) this.dyingTicks = 6 + this.random.nextInt(6);
    }

    @Override
    public void die(DamageSource src) {
        super.die(src);
        // The inherited death handling runs before the countdown starts.
        this.startDying();
    }

    @Override
    public MoveSimulationType getMoveSimulationType() {
        // Dying segments are simulated on both sides while they fall.
        return this.dyingTicks >= 0 ? MoveSimulationType.SERVER_AND_CLIENT : super.getMoveSimulationType();
    }

    @Override
    public void tick() {
        if (this.dyingTicks >= 0) {
            // Collision is switched on so move stops the falling segment on blocks.
            this.noPhysics = false;
            net.minecraft.world.phys.Vec3 dm = this.getDeltaMovement();
            // Each tick keeps 85% of horizontal speed and subtracts 0.08 vertically; from rest,
            // vertical speed goes -0.08, -0.16, -0.24.
            this.setDeltaMovement(dm.x * 0.85, dm.y - 0.08, dm.z * 0.85);
            this.move(MoverType.SELF, this.getDeltaMovement());
            // Landing zeroes vertical speed and halves horizontal speed.
            if (this.onGround()) this.setDeltaMovement(this.getDeltaMovement().x * 0.5, 0, this.getDeltaMovement().z * 0.5);
            // Removal happens on the call that takes the countdown from 0 to -1.
            if (--this.dyingTicks < 0) {
                if (this.level() instanceof net.minecraft.server.level.ServerLevel sl) {
                    // Sent from the server only: 8 puff particles at half the box height.
                    sl.sendParticles(net.minecraft.core.particles.ParticleTypes.POOF,
                            this.getX(), this.getY() + this.getBbHeight() * 0.5, this.getZ(), 8, 0.25, 0.25, 0.25, 0.02);
                }
                this.discard();
            }
            // Returning skips super.tick, so the inherited living update and its death handling
            // never run for a dying segment; removal comes only from discard.
            return;
        }
        super.tick();
    }

    @Override
    public SoundEvent getHurtSound(DamageSource ds) {
        // The sound is resolved by id from the sound registry on each call.
        return BuiltInRegistries.SOUND_EVENT.getValue(Identifier.parse("entity.ravager.hurt"));
    }

    @Override
    public void addAdditionalSaveData(ValueOutput compound) {
        super.addAdditionalSaveData(compound);
        compound.putBoolean("IsTail", this.isTail());
        compound.putFloat("WormScale", this.getRenderScale());
    }

    @Override
    public void readAdditionalSaveData(ValueInput compound) {
        super.readAdditionalSaveData(compound);
        this.setTail(compound.getBooleanOr("IsTail", false));
        // Missing keys fall back to false and 1.0, matching the synced defaults; setRenderScale
        // also refreshes the dimensions.
        this.setRenderScale(compound.getFloatOr("WormScale", 1.0F));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MOVEMENT_SPEED, 0.0)
                .add(Attributes.MAX_HEALTH, 10.0)
                .add(Attributes.ARMOR, 2)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 8.0);
    }

    private PlayState idlePredicate(AnimationTest<GorewormBodyEntity> event) {
        // Always loops idle, since this segment has no moving state to switch on.
        return event.setAndContinue(RawAnimation.begin().thenLoop("idle"));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        // The 4 is the animation transition time in ticks.
        data.add(new AnimationController<>("movement", 4, this::idlePredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
