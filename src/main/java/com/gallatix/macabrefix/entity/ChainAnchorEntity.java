/*
 * Links a chain endpoint entity to a partner entity (a mob or another anchor), and either follows
 * a holder entity or stays fastened to a block. The links are kept twice. UUIDs are saved and
 * drive the server lookups in tick. Synced entity ids (PARTNER, HOLDER) let both sides resolve the
 * entities, and tick refreshes them from the UUIDs. Each server tick follows the holder or checks
 * the attached block, then pulls a straying partner mob back or breaks the chain. breakChain
 * discards this anchor, and the partner too when it is an anchor.
 */
package com.gallatix.macabrefix.entity;

import com.gallatix.macabrefix.MacabreChains;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/** One end of a mob leash chain. */
public class ChainAnchorEntity extends Entity {

    /**
     * Network id of the partner entity; -1 means none.
     */
    public static final EntityDataAccessor<Integer> PARTNER =
            SynchedEntityData.defineId(ChainAnchorEntity.class, EntityDataSerializers.INT);
    /**
     * Network id of the entity carrying this anchor; -1 means none.
     */
    public static final EntityDataAccessor<Integer> HOLDER =
            SynchedEntityData.defineId(ChainAnchorEntity.class, EntityDataSerializers.INT);

    /** Chain length; a partner mob further than this from the anchor is pulled back. */
    public static final double LEASH_RANGE = 6.0;

    /**
     * Block the anchor is fastened to; it is only checked while there is no holder UUID.
     */
    private BlockPos attachPos;
    private UUID partnerUuid;
    private UUID holderUuid;
    /**
     * Consecutive ticks the partner UUID failed to resolve; a resolved partner resets it.
     */
    private int missingTicks;

    public ChainAnchorEntity(EntityType<ChainAnchorEntity> type, Level level) {
        super(type, level);
        // Without physics or gravity, the anchor only moves when tick places it on its holder.
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(PARTNER, -1);
        builder.define(HOLDER, -1);
    }

    public void setPartner(int id) {
        this.entityData.set(PARTNER, id);
        // The UUID is set only when the id names a loaded entity; -1 or an unknown id clears it,
        // which turns off the partner logic in tick.
        Entity partner = id < 0 ? null : this.level().getEntity(id);
        this.partnerUuid = partner == null ? null : partner.getUUID();
    }

    public int getPartner() { return this.entityData.get(PARTNER); }

    public void setHolder(int id) {
        this.entityData.set(HOLDER, id);
        Entity holder = id < 0 ? null : this.level().getEntity(id);
        this.holderUuid = holder == null ? null : holder.getUUID();
    }

    public int getHolder() { return this.entityData.get(HOLDER); }

    /**
     * Resolves from the synced id, so it also works on the client.
     */
    public Entity partnerEntity() {
        int id = getPartner();
        return id < 0 ? null : this.level().getEntity(id);
    }

    public Entity holderEntity() {
        int id = getHolder();
        return id < 0 ? null : this.level().getEntity(id);
    }

    public void setAttach(BlockPos pos) { this.attachPos = pos; }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide()) return;
        ServerLevel sl = (ServerLevel) this.level();

        // A holder outranks attachPos, so the attached block is not checked while held.
        if (holderUuid != null) {
            Entity holder = sl.getEntity(holderUuid);
            // If the holder is gone or dead, only the synced id is cleared. holderUuid stays, so a
            // later tick can pick the holder up again, and the anchor stays where it was.
            if (holder == null || !holder.isAlive()) {
                this.entityData.set(HOLDER, -1);
            } else {
                this.entityData.set(HOLDER, holder.getId());
                // Rides at 60% of the holder's height.
                Vec3 hp = holder.position().add(0, holder.getBbHeight() * 0.6, 0);
                this.setPos(hp.x, hp.y, hp.z);
            }
        } else if (attachPos != null) {
            // An empty collision shape means the block is gone or no longer solid, so the chain
            // breaks and drops its item.
            if (this.level().getBlockState(attachPos).getCollisionShape(this.level(), attachPos).isEmpty()) {
                breakChain(true);
                return;
            }
        }

        if (partnerUuid == null) return;
        Entity partner = sl.getEntity(partnerUuid);
        if (partner != null && partner.isAlive()) {
            this.missingTicks = 0;
            // The id is refreshed from the UUID, since the UUID is what the saved data keeps.
            this.entityData.set(PARTNER, partner.getId());
            if (partner instanceof Mob mob) {
                double dist = this.distanceTo(mob);
                if (dist > LEASH_RANGE) {
                    // Pull is 0.22 per block beyond range, capped at 0.5. At 8 blocks that is
                    // 0.44; at 9 blocks, 0.66 is capped to 0.5. The vertical part is then halved.
                    Vec3 pull = this.position().subtract(mob.position()).normalize()
                            .scale(Math.min(0.22 * (dist - LEASH_RANGE), 0.5));
                    mob.setDeltaMovement(mob.getDeltaMovement().add(pull.x, pull.y * 0.5, pull.z));
                    mob.needsSync = true;
                }
            }
            return;
        }
        // A partner that is found but dead breaks the chain at once; one not found is allowed 200
        // ticks.
        if (partner != null || ++this.missingTicks >= 200) breakChain(true);
    }

    /** Tears down both anchors; drops one chain item if asked to and still linked to a partner. */
    public void breakChain(boolean drop) {
        // Returns early once discarded, so repeated calls can't drop a second item.
        if (this.isRemoved()) return;
        // The item drops only while a partner UUID is set.
        if (drop && partnerUuid != null) spawnDrop();
        Entity partner = partnerEntity();
        // A partner anchor is unlinked and discarded without dropping, so a chain yields at most
        // one item.
        if (partner instanceof ChainAnchorEntity other && !other.isRemoved()) {
            other.setPartner(-1);
            other.setHolder(-1);
            other.discard();
        }
        this.setPartner(-1);
        this.discard();
    }

    @Override public boolean isPickable() { return !this.isRemoved(); }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Any hit breaks the chain with a drop; the anchor has no health.
        if (!this.level().isClientSide() && !this.isRemoved()) breakChain(true);
        return true;
    }

    private void spawnDrop() {
        // No drop is spawned while the chain item is unset.
        if (MacabreChains.CHAIN_ITEM != null)
            this.spawnAtLocation((ServerLevel) this.level(), new ItemStack(MacabreChains.CHAIN_ITEM));
    }

    @Override
    protected void readAdditionalSaveData(ValueInput tag) {
        // Absent keys leave the fields as they were.
        if (tag.read("PartnerUUID", UUIDUtil.CODEC).isPresent())
            this.partnerUuid = tag.read("PartnerUUID", UUIDUtil.CODEC).orElse(null);
        if (tag.read("HolderUUID", UUIDUtil.CODEC).isPresent())
            this.holderUuid = tag.read("HolderUUID", UUIDUtil.CODEC).orElse(null);
        // The AttachX key alone decides whether a block position is restored; a missing AttachY or
        // AttachZ reads as 0.
        if (tag.getInt("AttachX").isPresent())
            this.attachPos = new BlockPos(tag.getIntOr("AttachX", 0), tag.getIntOr("AttachY", 0), tag.getIntOr("AttachZ", 0));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput tag) {
        // Only the links that are set are written, matching the presence checks in
        // readAdditionalSaveData.
        if (partnerUuid != null) tag.store("PartnerUUID", UUIDUtil.CODEC, partnerUuid);
        if (holderUuid != null) tag.store("HolderUUID", UUIDUtil.CODEC, holderUuid);
        if (attachPos != null) {
            tag.putInt("AttachX", attachPos.getX());
            tag.putInt("AttachY", attachPos.getY());
            tag.putInt("AttachZ", attachPos.getZ());
        }
    }
}
