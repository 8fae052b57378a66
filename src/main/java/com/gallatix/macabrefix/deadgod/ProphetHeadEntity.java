package com.gallatix.macabrefix.deadgod;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A short-lived prophet head: no physics, cannot be hurt or picked, and is discarded after its
 * lifetime runs out or when loaded from a save.
 */
public class ProphetHeadEntity extends Entity implements GeoEntity {

    /** Prophet names, indexed by the synced prophet value. */
    public static final String[] PROPHETS =
            {"baal", "gomoria", "valamon", "gargamaw", "morphegor", "hollowman", "dead_god", "tantrum"};

    /** Display mode: rendered at unit size with a steady turn. */
    public boolean display;

    /**
     * Index into PROPHETS, synced to clients and defaulting to 0. Values outside 0..7 are not
     * rejected here; the head renderer clamps them before it picks a model or texture.
     */
    public static final EntityDataAccessor<Integer> PROPHET =
            SynchedEntityData.defineId(ProphetHeadEntity.class, EntityDataSerializers.INT);
    /**
     * Set only by choose() and never cleared, so a head stays chosen until it is discarded.
     */
    public static final EntityDataAccessor<Boolean> CHOSEN =
            SynchedEntityData.defineId(ProphetHeadEntity.class, EntityDataSerializers.BOOLEAN);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /** Ticks until the head is discarded on the server. */
    private int life = 120;

    public ProphetHeadEntity(EntityType<? extends ProphetHeadEntity> type, Level level) {
        super(type, level);
        // The head moves without block collision.
        this.noPhysics = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) {
        b.define(PROPHET, 0);
        b.define(CHOSEN, false);
    }

    public int prophet() {
        return entityData.get(PROPHET);
    }

    public void setProphet(int index) {
        entityData.set(PROPHET, index);
    }

    public boolean chosen() {
        return entityData.get(CHOSEN);
    }

    public void choose() {
        entityData.set(CHOSEN, true);
    }

    @Override
    public void tick() {
        super.tick();
        // Only the server counts down and discards. The decrement comes first, so with life at 120
        // the head is removed on its 120th server tick.
        if (!level().isClientSide() && --life <= 0) discard();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Always refuses damage, so the head can only leave through its lifetime or a discard.
        return false;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    protected void readAdditionalSaveData(ValueInput tag) {
        // Transient: never persist across a restart.
        discard();
    }

    /**
     * Nothing is written, since readAdditionalSaveData discards the head on load anyway.
     */
    @Override
    protected void addAdditionalSaveData(ValueOutput tag) {
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
