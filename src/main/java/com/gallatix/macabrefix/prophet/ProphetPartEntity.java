/*
 * A purely visual, non-physical body-part entity that plays an animated model, configured on the
 * server through chained setters that write synced data. The server tick emits seam effects and
 * shrinks the part away once dissolving. It discards the part when its lifetime runs out, and a
 * discard spawns a puff sized by the largest scale seen. The client tick smooths scale, pitch and
 * roll into previous/current pairs, and publishes the owner's hidden bone names into static maps.
 * Parts are never persisted: loading one discards it.
 */
package com.gallatix.macabrefix.prophet;

import com.gallatix.macabrefix.MacabreBlood;
import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InterpolationHandler;
import net.minecraft.world.entity.LinearInterpolationHandler;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ProphetPartEntity extends Entity implements GeoEntity {
    /**
     * Model key, read by the seam and puff effects and by the pose controller.
     */
    public static final EntityDataAccessor<String> PART =
            SynchedEntityData.defineId(ProphetPartEntity.class, EntityDataSerializers.STRING);
    /**
     * Comma-separated bone names to hide on the entity whose id is in OWNER; -1 there means no
     * owner, so nothing is hidden.
     */
    public static final EntityDataAccessor<String> HIDE =
            SynchedEntityData.defineId(ProphetPartEntity.class, EntityDataSerializers.STRING);
    public static final EntityDataAccessor<Integer> OWNER =
            SynchedEntityData.defineId(ProphetPartEntity.class, EntityDataSerializers.INT);

    public static final EntityDataAccessor<Integer> TINT =
            SynchedEntityData.defineId(ProphetPartEntity.class, EntityDataSerializers.INT);
    public static final EntityDataAccessor<Float> SCALE =
            SynchedEntityData.defineId(ProphetPartEntity.class, EntityDataSerializers.FLOAT);
    public static final EntityDataAccessor<Float> PITCH =
            SynchedEntityData.defineId(ProphetPartEntity.class, EntityDataSerializers.FLOAT);
    public static final EntityDataAccessor<Float> ROLL =
            SynchedEntityData.defineId(ProphetPartEntity.class, EntityDataSerializers.FLOAT);
    public static final EntityDataAccessor<Float> SPIN =
            SynchedEntityData.defineId(ProphetPartEntity.class, EntityDataSerializers.FLOAT);
    public static final EntityDataAccessor<Float> ALPHA =
            SynchedEntityData.defineId(ProphetPartEntity.class, EntityDataSerializers.FLOAT);
    public static final EntityDataAccessor<String> POSE =
            SynchedEntityData.defineId(ProphetPartEntity.class, EntityDataSerializers.STRING);
    public static final EntityDataAccessor<Integer> GLOW =
            SynchedEntityData.defineId(ProphetPartEntity.class, EntityDataSerializers.INT);

    /**
     * Keyed by owner entity id and filled only by client ticks; HIDDEN_AT holds the game time of
     * the latest write, refreshed every client tick while a hiding part exists.
     */
    public static final Map<Integer, String[]> HIDDEN = new HashMap<>();
    public static final Map<Integer, Long> HIDDEN_AT = new HashMap<>();

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Ticks before discard, compared against tickCount in tick; lifetime sets it and extendLife
     * adds to it, server-side only.
     */
    private int maxLife = 600;
    /**
     * Client-only smoothed values: O is last tick's smoothed value and C is this tick's, both
     * filled in tick.
     */
    public float scaleO, scaleC, pitchO, pitchC, rollO, rollC;

    public ProphetPartEntity(EntityType<? extends ProphetPartEntity> type, Level level) {
        super(type, level);
        noPhysics = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(PART, "baal_hand");
        builder.define(HIDE, "");
        builder.define(OWNER, -1);
        builder.define(TINT, 0xFFFFFFFF);
        builder.define(GLOW, 0);
        builder.define(SCALE, 1.0F);
        builder.define(PITCH, 0F);
        builder.define(ROLL, 0F);
        builder.define(SPIN, 0F);
        builder.define(ALPHA, 1F);
        builder.define(POSE, "idle");
    }

    public String part() {
        return entityData.get(PART);
    }

    public float partScale() {
        return entityData.get(SCALE);
    }

    public ProphetPartEntity setup(String part, float scale) {
        this.entityData.set(PART, part);
        this.entityData.set(SCALE, scale);
        return this;
    }

    public ProphetPartEntity hideOn(Entity owner, String bones) {
        this.entityData.set(OWNER, owner.getId());
        this.entityData.set(HIDE, bones);
        return this;
    }

    public ProphetPartEntity ghost(float alpha, int tint) {
        this.entityData.set(ALPHA, alpha);
        this.entityData.set(TINT, tint);
        return this;
    }

    public ProphetPartEntity glow(int rgb) {
        this.entityData.set(GLOW, rgb);
        return this;
    }

    /** Server-side: change the model scale live. Ignored once the part is
     *  dissolving. */
    public void setPartScale(float s) {
        if (dissolving < 0) this.entityData.set(SCALE, s);
    }

    /**
     * -1 while intact; otherwise counts ticks since dissolve began, which blocks scale changes and
     * seam effects.
     */
    private int dissolving = -1;

    /** Starts shrinking the part away; larger parts also splash blood and squish. */
    public void dissolve() {
        if (dissolving >= 0 || level().isClientSide()) return;
        dissolving = 0;
        float s = partScale();
        // Small parts (scale 0.2 or less) still shrink away, just without blood or sound.
        if (s <= 0.2F || !(level() instanceof ServerLevel server)) return;
        // Particle count grows with scale: at s=2, 12+20=32 particles, capped at 90 from about
        // s=7.8. Volume is 0.6+0.5=1.1 at s=2, capped at 2.5.
        int n = (int) Math.min(90, 12 + s * 10);
        MacabreBlood.send(server, getX(), getY(), getZ(), n, s * 0.35, s * 0.35, s * 0.35, 0.18);
        server.playSound(null, getX(), getY(), getZ(), SoundEvents.SLIME_SQUISH, SoundSource.HOSTILE, Math.min(2.5F, 0.6F + s * 0.25F), 0.5F);
    }

    public void turn(float pitch, float roll) {
        this.entityData.set(PITCH, pitch);
        this.entityData.set(ROLL, roll);
    }

    /** Constant roll rate in degrees per tick, added to ROLL for the seam effects. */
    public void setSpin(float degPerTick) {
        this.entityData.set(SPIN, degPerTick);
    }

    /** Extends the lifetime of every part owned by the given boss within 96 blocks. */
    public static void extendLife(Entity boss, int ticks) {
        // Matches parts by synced OWNER against the boss's entity id, searching the boss box grown
        // by 96 blocks each way.
        for (ProphetPartEntity p : boss.level().getEntitiesOfClass(ProphetPartEntity.class,
                boss.getBoundingBox().inflate(96.0),
                other -> other.entityData.get(OWNER) == boss.getId())) {
            p.maxLife += ticks;
        }
    }

    /** Sets how many ticks the part lives before it is discarded. */
    public ProphetPartEntity lifetime(int ticks) {
        this.maxLife = ticks;
        return this;
    }

    @Override
    protected InterpolationHandler createInterpolationHandler() {
        // Position updates are interpolated over 3 steps on the client.
        return LinearInterpolationHandler.create(this, 3);
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) {
            // Recorded before any dissolve shrink so the final puff uses the largest size rather
            // than the shrunk one.
            peak = Math.max(peak, partScale());
            if (dissolving < 0 && level() instanceof ServerLevel s)
                PartFx.seam(s, part(), tickCount, position(), partScale(),
                        getYRot(), entityData.get(PITCH),
                        entityData.get(ROLL) + tickCount * entityData.get(SPIN));
            if (dissolving >= 0) {
                // Scale drops to 55% per tick; discard comes on the sixth tick, leaving 0.55^6 ≈
                // 0.028 of the start (scale 2 ends near 0.055).
                entityData.set(SCALE, partScale() * 0.55F);
                if (++dissolving >= 6) discard();
            }
            // Independent of dissolving, so an expired part vanishes even mid-dissolve.
            if (tickCount > maxLife) discard();
            return;
        }
        // Keep the previous values so the model lerps between ticks
        // instead of stepping.
        boolean first = tickCount <= 1;
        // On the first ticks both previous and current start at the synced target, so the model
        // doesn't lerp in from zero.
        scaleO = first ? partScale() : scaleC;
        pitchO = first ? entityData.get(PITCH) : pitchC;
        rollO = first ? entityData.get(ROLL) : rollC;
        // Scale closes 60% of the gap per tick: C=1 with target 2 gives 1.6, then 1.84.
        scaleC = first ? scaleO : scaleC + (partScale() - scaleC) * 0.6F;
        // Angles close half the gap along the shortest way: C=170 with target -170 wraps the -340
        // difference to 20, giving 180.
        pitchC = first ? pitchO : pitchC + Mth.wrapDegrees(entityData.get(PITCH) - pitchC) * 0.5F;
        rollC = first ? rollO : rollC + Mth.wrapDegrees(entityData.get(ROLL) - rollC) * 0.5F;
        int owner = entityData.get(OWNER);
        String hide = entityData.get(HIDE);
        // Only a part with both an owner and a non-empty bone list registers hiding.
        if (owner >= 0 && !hide.isEmpty()) {
            HIDDEN.put(owner, hide.split(","));
            // when the owner's bones were last hidden
            HIDDEN_AT.put(owner, level().getGameTime());
        }
    }

    /** Largest scale seen, used for the size of the goodbye puff. */
    private float peak;

    @Override
    public void remove(RemovalReason reason) {
        // Only DISCARDED removals puff, covering lifetime expiry, finished dissolves and discard
        // on load.
        if (reason == RemovalReason.DISCARDED && level() instanceof ServerLevel s)
            PartFx.puff(s, part(), position(), peak);
        super.remove(reason);
    }

    @Override
    public boolean hurtServer(net.minecraft.server.level.ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double d) {
        // Compares squared distance, so parts render within 256 blocks.
        return d < 256.0 * 256.0;
    }

    @Override
    protected void readAdditionalSaveData(ValueInput tag) {
        // Loaded parts are dropped at once; together with the empty save below, they never survive
        // a reload.
        discard();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput tag) {
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        // Part and pose are passed as suppliers, so the controller reads the current synced values
        // rather than a snapshot.
        data.add(PartPose.controller(this, this::part, () -> this.entityData.get(POSE)));
    }

    /** Selects the animation the part's pose controller plays; synced to clients. */
    public ProphetPartEntity pose(String pose) {
        this.entityData.set(POSE, pose);
        return this;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
