package com.gallatix.macabrefix.entity.turbo;

import com.gallatix.macabrefix.entity.MacabreAnimMonster;
import com.geckolib.animation.state.AnimationTest;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidType;

/**
 * One rigid body part of the {@link GorewakeEntity} chain. Purely a render
 * and hitbox carrier: it has no brain, no movement, no gravity, and takes no
 * hits of its own (damage forwards to the head). The head places it every
 * tick and sets its death clip when the head dies.
 */
public class GorewakeSegmentEntity extends MacabreAnimMonster {
    /**
     * Synced so the client can size the hitbox for the right part.
     */
    public static final EntityDataAccessor<Integer> PART =
            SynchedEntityData.defineId(GorewakeSegmentEntity.class, EntityDataSerializers.INT);
    /** width,height per part - gill, three body pieces, haunch, peduncle, tail. */
    private static final float[][] SIZE = {{2.6F, 2.4F}, {2.4F, 2.2F}, {2.2F, 2.0F},
            {1.6F, 1.6F}, {1.4F, 1.3F}, {1.0F, 1.0F}, {1.4F, 1.6F}};

    /**
     * Only set by bind() on the server; it stays null on the client.
     */
    private GorewakeEntity head;

    public GorewakeSegmentEntity(EntityType<? extends GorewakeSegmentEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        setNoGravity(true);
        setNoAi(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(PART, 0);
    }

    public int part() {
        return entityData.get(PART);
    }

    void bind(GorewakeEntity head, int part) {
        this.head = head;
        entityData.set(PART, part);
        // Server-side resize; the client resizes in onSyncedDataUpdated when PART arrives.
        refreshDimensions();
    }

    /** Move this segment to at, facing (yaw, pitch). */
    void follow(Vec3 at, float yaw, float pitch) {
        snapTo(at.x, at.y, at.z, yaw, pitch);
        yBodyRot = yaw;
        yHeadRot = yaw;
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        if (PART.equals(key)) refreshDimensions();
    }

    @Override
    protected EntityDimensions getDefaultDimensions(Pose pose) {
        // Out-of-range part ids fall back to the nearest valid size.
        float[] s = SIZE[Math.max(0, Math.min(SIZE.length - 1, part()))];
        return EntityDimensions.scalable(s[0], s[1]);
    }

    @Override
    public void tick() {
        // bind() runs before the segment is added, so a null head here means an orphan, such as
        // one left after the head was removed.
        if (!level().isClientSide() && (head == null || head.isRemoved())) {
            discard();
            return;
        }
        super.tick();
        // Keeps the body rotation and its previous value equal to the yaw set by follow(), so the
        // body does not lag behind.
        yBodyRot = getYRot();
        yBodyRotO = yRotO;
    }

    @Override
    public boolean hurtServer(ServerLevel serverLevel, DamageSource source, float amount) {
        // Hits with no live head are rejected, not applied.
        return head != null && !head.isRemoved() && head.hurtOrSimulate(source, amount);
    }

    @Override
    protected String loopClip(AnimationTest<?> state) {
        return isInWater() ? "swim" : "idle";
    }

    @Override
    public boolean shouldBeSaved() {
        // The head respawns missing segments on its next tick, so saving them would only leave
        // orphans.
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distanceSqr) {
        return false;
    }

    @Override
    public void checkDespawn() {
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean canDrownInFluidType(FluidType type) {
        return false;
    }

    @Override
    public boolean isInWall() {
        // noPhysics segments can be placed overlapping blocks; this keeps them from suffocating.
        return false;
    }
}
