/*
 * Runs a player-bound mob whose state comes from a per-level registry entry held by
 * MacabreFleshDuplicate. On the server, aiStep polls that entry every 40 ticks and copies its debt
 * into the synced ROT value. Once the debt reaches 7, aiStep drops the entry, adds attack and
 * targeting goals through hunt and warns the owner. A duplicate whose entry is gone before it
 * turns bursts instead. Right-clicking with an organ feeds the entry and reports the debt. Owner,
 * name and ROT are saved, and loading a turned duplicate re-adds its goals because goals are not
 * part of save data.
 */
package com.gallatix.macabrefix.entity;

import com.gallatix.macabrefix.MacabreBlood;
import com.gallatix.macabrefix.MacabreFleshDuplicate;
import com.gallatix.macabrefix.MacabreOrgans;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A copy of a player that stays passive while it is fed organs. Once it has
 * gone unfed for seven days it turns: it starts hunting players, its owner
 * first, and the owner is told that it is coming for them.
 */
public class FleshDuplicateEntity extends PathfinderMob {

   /**
    * Owner UUID as a string, empty when unbound; ownerId parses it back.
    */
   private static final EntityDataAccessor<String> OWNER = SynchedEntityData.defineId(FleshDuplicateEntity.class, EntityDataSerializers.STRING);

   /**
    * The owner's name as given to bind; empty when none.
    */
   private static final EntityDataAccessor<String> OWNER_NAME = SynchedEntityData.defineId(FleshDuplicateEntity.class, EntityDataSerializers.STRING);

   /**
    * Days unfed as last copied from the registry. aiStep caps it at 7, and turned treats 7 or more
    * as hostile.
    */
   private static final EntityDataAccessor<Integer> ROT = SynchedEntityData.defineId(FleshDuplicateEntity.class, EntityDataSerializers.INT);

   /**
    * Guards hunt so its goals are added once. It is not saved, so readAdditionalSaveData calls
    * hunt again for a turned duplicate.
    */
   private boolean hunting;

   public FleshDuplicateEntity(EntityType<? extends PathfinderMob> type, Level level) {
      super((EntityType)type, level);
      // Together with removeWhenFarAway returning false, the duplicate is never despawned by
      // distance.
      this.setPersistenceRequired();
   }

   public static AttributeSupplier.Builder createAttributes() {
      // Follow range 64 sets how far the target goals added by hunt look for players.
      return Mob.createMobAttributes()
         .add(Attributes.MAX_HEALTH, (double)30.0F)
         .add(Attributes.MOVEMENT_SPEED, 0.28)
         .add(Attributes.ATTACK_DAMAGE, (double)5.0F)
         .add(Attributes.ARMOR, (double)2.0F)
         .add(Attributes.FOLLOW_RANGE, (double)64.0F);
   }

   protected void defineSynchedData(SynchedEntityData.Builder builder) {
      super.defineSynchedData(builder);
      builder.define(OWNER, "");
      builder.define(OWNER_NAME, "");
      builder.define(ROT, 0);
   }

   protected void registerGoals() {
      // Until hunt runs, only staying afloat and looking at players are active, so the duplicate
      // stands passive.
      this.goalSelector.addGoal(0, new FloatGoal(this));
      this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 10.0F));
   }

   /** Adds the attack and target goals once; the owner is targeted before other players. */
   private void hunt() {
      if (!this.hunting) {
         this.hunting = true;
         // Chases at 1.15 times base speed and keeps following a target it cannot see.
         this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.15, true));
         this.goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.8));
         // Striking back at whatever hurt it outranks picking the owner.
         this.targetSelector.addGoal(1, new HurtByTargetGoal(this, new Class[0]));
         // The predicate accepts only the player whose UUID matches the owner. With no owner,
         // equals(null) is false, so only the priority 3 goal can pick a player.
         this.targetSelector.addGoal(2, new NearestAttackableTargetGoal(this, Player.class, 10, true, false, (p, macabreSel) -> p.getUUID().equals(this.ownerId())));
         this.targetSelector.addGoal(3, new NearestAttackableTargetGoal(this, Player.class, true));
      }
   }

   public void bind(UUID owner, String name) {
      // Null values become empty strings, which ownerId and ownerName treat as unbound.
      this.entityData.set(OWNER, owner == null ? "" : owner.toString());
      this.entityData.set(OWNER_NAME, name == null ? "" : name);
   }

   public UUID ownerId() {
      // An empty string means no owner and returns null; otherwise the string is parsed on every
      // call.
      return this.entityData.get(OWNER).isEmpty() ? null : UUID.fromString(this.entityData.get(OWNER));
   }

   public String ownerName() {
      return this.entityData.get(OWNER_NAME);
   }

   public int rot() {
      return this.entityData.get(ROT);
   }

   public boolean turned() {
      // Derived from ROT rather than the hunting flag, so it is also true on the client, which
      // never runs hunt.
      return this.rot() >= 7;
   }

   public void aiStep() {
      super.aiStep();
      // All registry and goal work happens on the server; the client sees only ROT through synced
      // data.
      if (this.level() instanceof ServerLevel level) {
         if (this.turned()) {
            // hunt ignores repeat calls, so this periodic call adds goals only if they are not yet
            // present.
            if (this.tickCount % 40 == 0) {
               this.hunt();
            }

         } else {
            MacabreFleshDuplicate.Entry entry = MacabreFleshDuplicate.registry(level).get(this.getUUID());
            // A duplicate that has not turned and has no registry entry bursts at once; this check
            // runs every tick.
            if (entry == null) {
               this.burst(level);
            } else {
               // Every 40 ticks (two seconds at the normal 20 ticks per second) the debt is
               // re-read.
               if (this.tickCount % 40 == 0) {
                  int debt = entry.debt(level);
                  // Example: a debt of 9 stores 7, and a debt of 3 stores 3.
                  this.entityData.set(ROT, Math.min(7, debt));
                  if (debt >= 7) {
                     // ROT is already 7 here, so later ticks take the turned branch and the
                     // missing entry does not cause a burst.
                     MacabreFleshDuplicate.registry(level).remove(this.getUUID());
                     this.hunt();
                     this.playSound(SoundEvents.ZOMBIE_VILLAGER_CONVERTED, 1.0F, 0.5F);
                     // The warning goes only to an owner who is online in this server's player
                     // list.
                     if (this.ownerId() != null && level.getServer().getPlayerList().getPlayer(this.ownerId()) instanceof ServerPlayer owner) {
                        owner.sendSystemMessage(Component.literal("§4Your duplicate has rotted past saving. It is coming for your parts."));
                     }
                  }
               }

            }
         }
      }
   }

   /** Sprays blood and slime particles, then removes the duplicate. */
   public void burst(ServerLevel level) {
      // Both effects are centred one block above the feet.
      MacabreBlood.send(level, this.getX(), this.getY() + (double)1.0F, this.getZ(), 60, 0.3, 0.7, 0.3, 0.15);
      level.sendParticles(ParticleTypes.ITEM_SLIME, this.getX(), this.getY() + (double)1.0F, this.getZ(), 20, 0.3, 0.6, 0.3, 0.1);
      this.discard();
   }

   protected InteractionResult mobInteract(Player player, InteractionHand hand) {
      if (this.turned()) {
         return InteractionResult.PASS;
      } else if (this.level().isClientSide()) {
         return InteractionResult.SUCCESS;
      } else {
         ItemStack held = player.getItemInHand(hand);
         MacabreFleshDuplicate.Entry entry = MacabreFleshDuplicate.registry((ServerLevel)this.level()).get(this.getUUID());
         if (entry == null) {
            // With no registry entry there is nothing to feed, so the click passes on.
            return InteractionResult.PASS;
         } else {
            if (MacabreOrgans.isOrgan(held)) {
               // When feed returns false, no item is used and only the sated message shows.
               if (!entry.feed((ServerLevel)this.level())) {
                  player.sendOverlayMessage(Component.literal("§7It is sated for now."));
                  return InteractionResult.CONSUME;
               }

               // Marks the registry for saving after a successful feed.
               MacabreFleshDuplicate.registry((ServerLevel)this.level()).setDirty();
               // Creative players keep the organ.
               if (!player.getAbilities().instabuild) {
                  held.shrink(1);
               }

               this.playSound((SoundEvent)SoundEvents.GENERIC_EAT.value(), 1.0F, 0.6F);
               // ROT is refreshed right away instead of waiting for the next 40-tick poll.
               this.entityData.set(ROT, entry.debt((ServerLevel)this.level()));
            }

            // Reached for any held item, so a click with a non-organ still reports the debt. A
            // debt of 0 gives the intact message, and a debt of 2 reads as 2 of 7 days.
            int debt = entry.debt((ServerLevel)this.level());
            player.sendOverlayMessage(Component.literal(debt == 0 ? "§7It holds together." : "§4Unfed for " + debt + " of 7 days."));
            return InteractionResult.CONSUME;
         }
      }
   }

   public boolean removeWhenFarAway(double d) {
      return false;
   }

   public void die(DamageSource source) {
      super.die(source);
      if (this.level() instanceof ServerLevel level) {
         // Drops the registry entry for this duplicate on death.
         MacabreFleshDuplicate.registry(level).remove(this.getUUID());
      }

   }

   protected SoundEvent getAmbientSound() {
      // Silent until turned; returning null plays no ambient sound.
      return this.turned() ? SoundEvents.ZOMBIE_AMBIENT : null;
   }

   protected SoundEvent getHurtSound(DamageSource source) {
      return SoundEvents.SLIME_SQUISH;
   }

   protected SoundEvent getDeathSound() {
      return SoundEvents.SLIME_DEATH;
   }

   public void addAdditionalSaveData(ValueOutput tag) {
      super.addAdditionalSaveData(tag);
      if (this.ownerId() != null) {
         // The owner key is written only when bound, so an unbound duplicate saves no DuplicateOf.
         tag.store("DuplicateOf", UUIDUtil.CODEC, this.ownerId());
      }

      tag.putString("DuplicateName", this.ownerName());
      tag.putInt("Rot", this.rot());
   }

   public void readAdditionalSaveData(ValueInput tag) {
      super.readAdditionalSaveData(tag);
      // A missing DuplicateOf binds null, which bind stores as an empty owner.
      this.bind(tag.read("DuplicateOf", UUIDUtil.CODEC).isPresent() ? (UUID)tag.read("DuplicateOf", UUIDUtil.CODEC).orElse(null) : null, tag.getStringOr("DuplicateName", ""));
      // A missing Rot loads as 0, which is not turned.
      this.entityData.set(ROT, tag.getIntOr("Rot", 0));
      // Goals are not saved, so a turned duplicate re-adds them here on load.
      if (this.turned()) {
         this.hunt();
      }

   }
}
