/*
 * Implements one body segment of a segmented creature: AI, collision and gravity are off while it
 * is alive, so it does not steer itself. Three synced values (a tail marker, a moving flag and a
 * render scale) let the client size the segment and choose its GeckoLib animation. When it dies,
 * die starts a short countdown. Tick then replaces the normal living update with a hand-run fall
 * using drag and gravity, and once the countdown passes zero it puffs particles and discards
 * itself. The tail flag and scale are saved and read back.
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
import com.mojang.serialization.Codec;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InterpolationHandler;
import net.minecraft.world.entity.LinearInterpolationHandler;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoveSimulationType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class FingercrawlerBodyEntity extends PathfinderMob implements GeoEntity {


   /**
    * Synced so the client can tell a tail segment apart; defaults to false and is saved as IsTail.
    */
   public static final EntityDataAccessor<Boolean> IS_TAIL = SynchedEntityData.defineId(FingercrawlerBodyEntity.class, EntityDataSerializers.BOOLEAN);

   /**
    * Written by setMoving and read by idlePredicate, so the client's animation switches between
    * walk and idle from the server's value. It is not saved, so it starts false after loading.
    */
   public static final EntityDataAccessor<Boolean> MOVING = SynchedEntityData.defineId(FingercrawlerBodyEntity.class, EntityDataSerializers.BOOLEAN);

   /**
    * Size multiplier that getDefaultDimensions applies to the type's registered size; defaults to
    * 1.0.
    */
   public static final EntityDataAccessor<Float> SCALE = SynchedEntityData.defineId(FingercrawlerBodyEntity.class, EntityDataSerializers.FLOAT);

   private final AnimatableInstanceCache cache;

   /**
    * Countdown until removal once dying, with -1 meaning alive. startDying sets it to 6 to 11, and
    * isNoGravity, isDying, getMoveSimulationType and tick all branch on whether it is negative.
    */
   private int dyingTicks;

   @Override
   protected InterpolationHandler createInterpolationHandler() {
      return LinearInterpolationHandler.create(this, 1);
   }

   public FingercrawlerBodyEntity(EntityType<FingercrawlerBodyEntity> type, Level world) {
      super(type, world);
      this.cache = GeckoLibUtil.createInstanceCache(this);
      this.dyingTicks = -1;
      this.xpReward = 1;
      // Collision stays off until tick clears this flag for a dying segment, so a falling body
      // stops on blocks.
      this.noPhysics = true;
      // isNoGravity is overridden below, so gravity actually follows dyingTicks rather than this
      // stored flag.
      this.setNoGravity(true);
      // No goals or pathfinding run; the movement speed attribute is also 0.
      this.setNoAi(true);
      this.setPersistenceRequired();
   }

   protected void defineSynchedData(SynchedEntityData.Builder builder) {
      super.defineSynchedData(builder);
      builder.define(FingercrawlerBodyEntity.IS_TAIL, false);
      builder.define(FingercrawlerBodyEntity.MOVING, false);
      builder.define(FingercrawlerBodyEntity.SCALE, 1.0F);
   }

   public void setMoving(boolean m) {
      // Writes only on a change, so repeated calls with the same value leave the synced entry
      // alone.
      if (this.entityData.get(FingercrawlerBodyEntity.MOVING) != m) {
         this.entityData.set(FingercrawlerBodyEntity.MOVING, m);
      }
   }

   public boolean isTail() {
      return (Boolean)this.entityData.get(FingercrawlerBodyEntity.IS_TAIL);
   }

   public void setTail(boolean tail) {
      this.entityData.set(FingercrawlerBodyEntity.IS_TAIL, tail);
   }

   public float getRenderScale() {
      return (Float)this.entityData.get(FingercrawlerBodyEntity.SCALE);
   }

   public void setRenderScale(float scale) {
      this.entityData.set(FingercrawlerBodyEntity.SCALE, scale);
      // Refreshes the bounding box on the side that set the value; the receiving side refreshes in
      // onSyncedDataUpdated.
      this.refreshDimensions();
   }

   public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
      super.onSyncedDataUpdated(accessor);
      // When a new scale arrives through sync, the bounding box is recomputed here, so the hitbox
      // keeps matching the rendered size.
      if (FingercrawlerBodyEntity.SCALE.equals(accessor)) {
         this.refreshDimensions();
      }

   }

   public EntityDimensions getDefaultDimensions(Pose pose) {
      // For example, a scale of 0.5 halves both the width and the height of the registered size.
      return super.getDefaultDimensions(pose).scale(this.getRenderScale());
   }

   public boolean isNoGravity() {
      // Gravity is off while alive and on while dying, whatever setNoGravity stored.
      return this.dyingTicks < 0;
   }

   public boolean isDying() {
      return this.dyingTicks >= 0;
   }

   public void startDying() {
      if (this.dyingTicks < 0) {
         // Repeated calls keep the first countdown. nextInt(6) gives 0 to 5, so the value is 6 to
         // 11, and tick runs 7 to 12 falling ticks before removal.
         this.dyingTicks = 6 + this.random.nextInt(6);
      }

   }

   public void die(DamageSource src) {
      // The inherited death handling runs before the countdown starts.
      super.die(src);
      this.startDying();
   }

   public MoveSimulationType getMoveSimulationType() {
      // While dying, the client simulates the fall itself as well as the server.
      return this.dyingTicks >= 0 ? MoveSimulationType.SERVER_AND_CLIENT : super.getMoveSimulationType();
   }

   public void tick() {
      if (this.dyingTicks >= 0) {
         // Re-enables collision so move stops the segment on blocks.
         this.noPhysics = false;
         Vec3 dm = this.getDeltaMovement();
         // Horizontal speed keeps 85% each tick and vertical speed drops by 0.08; from rest,
         // vertical speed goes -0.08, then -0.16, then -0.24.
         this.setDeltaMovement(dm.x * 0.85, dm.y - 0.08, dm.z * 0.85);
         this.move(MoverType.SELF, this.getDeltaMovement());
         if (this.onGround()) {
            // On landing, vertical speed is cleared and horizontal speed halved, so it skids to a
            // stop.
            this.setDeltaMovement(this.getDeltaMovement().x * 0.5, 0.0, this.getDeltaMovement().z * 0.5);
         }

         // The decrement comes first: a countdown of 6 reaches -1 on the seventh call, which
         // triggers removal.
         if (--this.dyingTicks < 0) {
            if (this.level() instanceof ServerLevel sl) {
               // Particles are sent from the server only: 8 puffs at half the box height.
               sl.sendParticles(ParticleTypes.POOF, this.getX(), this.getY() + (double)this.getBbHeight() * 0.5, this.getZ(), 8, 0.25, 0.25, 0.25, 0.02);
            }

            this.discard();
         }

      } else {
         // Only living segments take the inherited update. A dying one skips it along with the
         // death handling inside it, so its removal comes only from the discard above.
         super.tick();
      }
   }

   public SoundEvent getHurtSound(DamageSource ds) {
      return (SoundEvent)BuiltInRegistries.SOUND_EVENT.getValue(Identifier.parse("entity.spider.hurt"));
   }

   public void addAdditionalSaveData(ValueOutput compound) {
      super.addAdditionalSaveData(compound);
      compound.putBoolean("IsTail", this.isTail());
      // The scale is stored under ScoloScale, the same key readAdditionalSaveData checks.
      compound.putFloat("ScoloScale", this.getRenderScale());
   }

   public void readAdditionalSaveData(ValueInput compound) {
      super.readAdditionalSaveData(compound);
      // Each key is applied only when present, so data missing a key keeps the defaults false and
      // 1.0 from defineSynchedData.
      if (compound.read("IsTail", Codec.PASSTHROUGH).isPresent()) {
         this.setTail(compound.getBooleanOr("IsTail", false));
      }

      if (compound.read("ScoloScale", Codec.PASSTHROUGH).isPresent()) {
         // Going through setRenderScale also refreshes the dimensions after loading.
         this.setRenderScale(compound.getFloatOr("ScoloScale", 0.0F));
      }

   }

   public static AttributeSupplier.Builder createAttributes() {
      // Zero speed and full knockback resistance keep the segment from moving on its own or being
      // pushed by hits; it has 10 health and 2 armor.
      return Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, (double)0.0F).add(Attributes.MAX_HEALTH, (double)10.0F).add(Attributes.ARMOR, (double)2.0F).add(Attributes.KNOCKBACK_RESISTANCE, (double)1.0F).add(Attributes.FOLLOW_RANGE, (double)8.0F);
   }

   private PlayState idlePredicate(AnimationTest<FingercrawlerBodyEntity> event) {
      // Picks the looping animation from the synced MOVING value each time GeckoLib asks.
      return event.setAndContinue(RawAnimation.begin().thenLoop(((Boolean)this.entityData.get(MOVING)) ? "walk" : "idle"));
   }

   public void registerControllers(AnimatableManager.ControllerRegistrar data) {
      // The 4 is the transition time in ticks when switching between walk and idle.
      data.add(new AnimationController("movement", 4, this::idlePredicate));
   }

   public AnimatableInstanceCache getAnimatableInstanceCache() {
      return this.cache;
   }
}
