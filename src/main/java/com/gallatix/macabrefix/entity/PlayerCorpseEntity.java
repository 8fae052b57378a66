/*
 * Hostile mob that carries a copy of a player's held items, armor and backpack stacks, fights
 * nearby players, and gives those items back when killed. After construction, setupCorpse must be
 * called to fill in the owner name and id, the equipment slots and a persistent list of item tags.
 * Later, dropCustomDeathLoot spawns everything from the slots and the list, then clears both. The
 * owner name and id are held in synched entity data, so clients can read them, and they are
 * written to and read from the save under their own keys. Interacting with it on the server passes
 * the player and this entity to MacabreConstruct.open.
 */
package com.gallatix.macabrefix.entity;

import com.gallatix.macabrefix.MacabreConstruct;
import com.gallatix.macabrefix.MacabreItemNbt;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Hostile NPC that stands in for a dead player with their gear and their
 * backpack items. Interact with it to open the construct menu. Kill it to get
 * the items back.
 */
public class PlayerCorpseEntity extends Monster {
    /**
     * Synched owner name. It stays empty when setupCorpse receives a null name, and getOwnerName
     * returns it unchanged.
     */
    private static final EntityDataAccessor<String> OWNER =
            SynchedEntityData.defineId(PlayerCorpseEntity.class, EntityDataSerializers.STRING);
    /** UUID of the owner as a string (empty if unknown). */
    private static final EntityDataAccessor<String> OWNER_ID =
            SynchedEntityData.defineId(PlayerCorpseEntity.class, EntityDataSerializers.STRING);
    /**
     * Key in the entity's persistent data for the backpack list. setupCorpse writes it, and
     * dropCustomDeathLoot reads it and then removes it.
     */
    private static final String BACKPACK = "construct_backpack";

    public PlayerCorpseEntity(EntityType<PlayerCorpseEntity> type, Level world) {
        super(type, world);
        // Together with the removeWhenFarAway and shouldDespawnInPeaceful overrides, this keeps
        // the corpse from despawning with its stored items.
        this.setPersistenceRequired();
        // Don't drop the mirrored gear naturally -- our death logic handles it.
        for (EquipmentSlot s : EquipmentSlot.values()) this.setDropChance(s, 0.0F);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Both values start empty; getOwnerId reads an empty id as null.
        builder.define(OWNER, "");
        builder.define(OWNER_ID, "");
    }

    @Override
    protected void registerGoals() {
        // Lower numbers run first, so melee (2) wins over looking at players (8). For targets,
        // hitting back at whoever hurt it (1) comes before picking the nearest player (2).
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0D, true));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * Attribute set for this entity type: 20 health, slow walking speed, 5 attack damage, a
     * 24-block follow range and some knockback resistance.
     */
    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.ATTACK_DAMAGE, 5.0D)
                .add(Attributes.FOLLOW_RANGE, 24.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.3D);
    }

    /**
     * main and off must be non-null, and armor needs at least four entries: index 0 head, 1 chest,
     * 2 legs, 3 feet. Every stack is copied, so the caller's stacks stay untouched. Empty backpack
     * stacks are skipped and don't count toward the 36. For example, 40 non-empty stacks give 36
     * stored and 4 spawned as item entities at the corpse's position.
     */
    public void setupCorpse(String name, UUID id, ItemStack main, ItemStack off, ItemStack[] armor,
                            List<ItemStack> backpackItems) {
        this.entityData.set(OWNER, name == null ? "" : name);
        this.entityData.set(OWNER_ID, id == null ? "" : id.toString());
        this.setItemSlot(EquipmentSlot.MAINHAND, main.copy());
        this.setItemSlot(EquipmentSlot.OFFHAND, off.copy());
        this.setItemSlot(EquipmentSlot.HEAD, armor[0].copy());
        this.setItemSlot(EquipmentSlot.CHEST, armor[1].copy());
        this.setItemSlot(EquipmentSlot.LEGS, armor[2].copy());
        this.setItemSlot(EquipmentSlot.FEET, armor[3].copy());
        ListTag backpack = new ListTag();
        for (ItemStack s : backpackItems) {
            if (s.isEmpty()) continue;
            // Store up to 36 stacks; anything beyond that is dropped on the ground.
            if (backpack.size() < 36) {
                // Each stack is serialized with the registry access, to be turned back into a
                // stack by MacabreItemNbt.load at death.
                backpack.add(MacabreItemNbt.save(registryAccess(), s.copy()));
            } else {
                level().addFreshEntity(new ItemEntity(level(), this.getX(), this.getY(), this.getZ(), s.copy()));
            }
        }
        // Replaces any list already under the key, so a second call keeps only the latest
        // backpack.
        this.getPersistentData().put(BACKPACK, backpack);
        // Anchor the construct near the spot it was set up at.
        this.setHomeTo(this.blockPosition(), 10);
    }

    public String getOwnerName() { return this.entityData.get(OWNER); }

    public UUID getOwnerId() {
        String s = this.entityData.get(OWNER_ID);
        // An empty string means the owner is unknown. Any other value must be a valid UUID string,
        // or UUID.fromString throws IllegalArgumentException.
        return s.isEmpty() ? null : UUID.fromString(s);
    }

    @Override
    public boolean removeWhenFarAway(double dist) {
        return false;
    }

    @Override
    protected boolean shouldDespawnInPeaceful() {
        return false;
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // The menu opens only on the server and only for a ServerPlayer, but SUCCESS is returned
        // on both sides, so the interaction counts as handled either way.
        if (!this.level().isClientSide() && player instanceof ServerPlayer sp) {
            MacabreConstruct.open(sp, this);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel slevel, DamageSource source, boolean recentlyHit) {
        // Equipment drop chances were set to 0, so this loop is the only place the mirrored gear
        // leaves the entity.
        super.dropCustomDeathLoot(slevel, source, recentlyHit);
        // Drop the mirrored gear and the stored backpack items.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack s = this.getItemBySlot(slot);
            if (!s.isEmpty()) {
                this.spawnAtLocation(slevel, s);
                // Each slot is emptied after its stack is spawned, so the dead entity no longer
                // holds a second copy.
                this.setItemSlot(slot, ItemStack.EMPTY);
            }
        }
        // Yields an empty list when the key is absent, for example if setupCorpse never ran, and
        // then nothing is spawned.
        ListTag backpack = this.getPersistentData().getListOrEmpty(BACKPACK);
        for (int i = 0; i < backpack.size(); i++) {
            this.spawnAtLocation(slevel, MacabreItemNbt.load(registryAccess(), backpack.getCompoundOrEmpty(i)));
        }
        // Removing the key afterwards keeps the stored items from being spawned a second time.
        this.getPersistentData().remove(BACKPACK);
    }

    @Override
    public void addAdditionalSaveData(ValueOutput tag) {
        // The name is always written, even when empty. The id is written only when present.
        // Backpack items live in persistent data, not under these keys.
        super.addAdditionalSaveData(tag);
        tag.putString("CorpseOwner", this.getOwnerName());
        UUID id = this.getOwnerId();
        if (id != null) tag.putString("CorpseOwnerId", id.toString());
    }

    @Override
    public void readAdditionalSaveData(ValueInput tag) {
        super.readAdditionalSaveData(tag);
        // Missing keys fall back to "", the same as the defaults, so a save with no id makes
        // getOwnerId return null.
        this.entityData.set(OWNER, tag.getStringOr("CorpseOwner", ""));
        this.entityData.set(OWNER_ID, tag.getStringOr("CorpseOwnerId", ""));
    }
}
