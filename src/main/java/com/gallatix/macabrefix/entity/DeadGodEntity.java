/*
 * Runs a boss whose behaviour lives entirely in DeadGodBrain. aiStep updates the boss bar and then
 * ticks the brain on the server, and the brain is saved and loaded as a nested "Brain" compound.
 * The synced fields are the state shared between the brain and client animation. loopClip and
 * mapClip read LOOP, FLYING, BUSY and INTRO to pick clips, and setFlying also switches gravity.
 * The boss bar is added for each player that starts tracking the entity and removed when tracking
 * stops.
 */
package com.gallatix.macabrefix.entity;

import com.gallatix.macabrefix.deadgod.DeadGodBrain;
import com.geckolib.animation.state.AnimationTest;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The Dead God — a boss with a boss bar. Its behaviour is driven by a procedural "brain"
 * (see {@link DeadGodBrain}), which is ticked server-side and saved with the entity.
 */
public class DeadGodEntity extends MacabreAnimMonster {

    /**
     * Synced flight flag; it defaults to true, so fly clips are chosen from spawn.
     */
    public static final EntityDataAccessor<Boolean> FLYING =
            SynchedEntityData.defineId(DeadGodEntity.class, EntityDataSerializers.BOOLEAN);
    /** Forced loop clip ("" = choose automatically). */
    public static final EntityDataAccessor<String> LOOP =
            SynchedEntityData.defineId(DeadGodEntity.class, EntityDataSerializers.STRING);
    /** Intro counter; negative once the intro is over. */
    public static final EntityDataAccessor<Integer> INTRO =
            SynchedEntityData.defineId(DeadGodEntity.class, EntityDataSerializers.INT);
    /** True while a multi-clip pattern owns the animation; hurt clips are suppressed meanwhile. */
    public static final EntityDataAccessor<Boolean> BUSY =
            SynchedEntityData.defineId(DeadGodEntity.class, EntityDataSerializers.BOOLEAN);
    /** Patrol anchor position. */
    public static final EntityDataAccessor<BlockPos> ANCHOR =
            SynchedEntityData.defineId(DeadGodEntity.class, EntityDataSerializers.BLOCK_POS);

    public static final int INTRO_LENGTH = 312;

    /**
     * Each instance gets a random bar id; the title is the display name at construction, and
     * progress is set in aiStep.
     */
    private final ServerBossEvent bossBar = new ServerBossEvent(
            UUID.randomUUID(), getDisplayName(), BossEvent.BossBarColor.GREEN,
            BossEvent.BossBarOverlay.NOTCHED_10);
    public final DeadGodBrain brain;

    public DeadGodEntity(EntityType<? extends DeadGodEntity> type, Level world) {
        super(type, world);
        // Marked persistent so the boss is not despawned.
        this.setPersistenceRequired();
        this.bossBar.setDarkenScreen(true);
        this.xpReward = 500;
        // Built in the constructor, so the brain exists before readAdditionalSaveData passes it
        // saved data.
        this.brain = new DeadGodBrain(this);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 2400.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.ATTACK_DAMAGE, 18.0)
                .add(Attributes.ARMOR, 14.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 64.0)
                .add(Attributes.STEP_HEIGHT, 3.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(FLYING, true);
        builder.define(LOOP, "");
        // Starts at 0, so the intro counts as running and isWindingUp is true until something sets
        // INTRO negative.
        builder.define(INTRO, 0);
        builder.define(BUSY, false);
        builder.define(ANCHOR, BlockPos.ZERO);
    }

    /** No goals: the brain drives all behaviour. */
    @Override
    protected void registerGoals() {}

    public boolean flying() { return this.entityData.get(FLYING); }

    public void setFlying(boolean f) {
        this.entityData.set(FLYING, f);
        // Gravity follows the flag only through this setter; the synced default alone does not
        // change gravity.
        this.setNoGravity(f);
    }

    public void setLoop(String loop) { this.entityData.set(LOOP, loop); }

    public int intro() { return this.entityData.get(INTRO); }

    public void setIntro(int t) { this.entityData.set(INTRO, t); }

    public boolean busy() { return this.entityData.get(BUSY); }

    public void setBusy(boolean b) { this.entityData.set(BUSY, b); }

    /** True while a brain move is in flight or the intro still runs, so no other move may start. */
    public boolean isWindingUp() { return busy() || intro() >= 0; }

    public BlockPos anchor() { return this.entityData.get(ANCHOR); }

    public void setAnchor(BlockPos p) { this.entityData.set(ANCHOR, p); }

    @Override
    protected String loopClip(AnimationTest<?> state) {
        // A non-empty LOOP overrides automatic clip choice.
        String loop = this.entityData.get(LOOP);
        if (!loop.isEmpty()) return loop;
        boolean moving = state.isMoving();
        if (flying()) return moving ? "fly_walk" : "fly_idle";
        return moving ? "walk" : "idle";
    }

    @Override
    protected String mapClip(String clip) {
        // While busy or during the intro every hurt clip maps to null and is skipped.
        if (clip.startsWith("hurt")) {
            if (busy() || intro() >= 0) return null;
            return flying() ? "fly_hurt" : "hurt";
        }
        return clip;
    }

    @Override
    protected int transition(String clip) {
        // Blend length is 4 for any clip containing "hurt", 6 for "death", and 8 for the rest.
        return clip.contains("hurt") ? 4 : clip.equals("death") ? 6 : 8;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (this.level().isClientSide()) return;
        // Health fraction from 0 to 1 fills the bar.
        bossBar.setProgress(getHealth() / getMaxHealth());
        brain.tick();
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) { super.startSeenByPlayer(player); bossBar.addPlayer(player); }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) { super.stopSeenByPlayer(player); bossBar.removePlayer(player); }

    @Override
    public void addAdditionalSaveData(ValueOutput tag) {
        super.addAdditionalSaveData(tag);
        // The brain writes into a fresh compound, which is stored under "Brain".
        CompoundTag b = new CompoundTag();
        brain.save(b);
        tag.store("Brain", CompoundTag.CODEC, b);
    }

    @Override
    public void readAdditionalSaveData(ValueInput tag) {
        super.readAdditionalSaveData(tag);
        // A missing "Brain" key hands load an empty compound.
        brain.load(tag.read("Brain", CompoundTag.CODEC).orElseGet(CompoundTag::new));
    }

    private static SoundEvent sound(String role) {
        // Every sound is looked up by id under the fixmacabre namespace, at audio/mobs/dead_god/
        // plus the role.
        return BuiltInRegistries.SOUND_EVENT.getValue(
                Identifier.fromNamespaceAndPath("fixmacabre", "audio/mobs/dead_god/" + role));
    }

    @Override protected SoundEvent getAmbientSound() {
        // Ambient sound is silent while the intro runs.
        return intro() >= 0 ? null : sound("ambient");
    }
    /**
     * Interval in ticks used by the ambient sound timer.
     */
    @Override public int getAmbientSoundInterval() { return 220; }
    @Override protected SoundEvent getHurtSound(DamageSource ds) {
        return sound("hurt");
    }
    @Override protected SoundEvent getDeathSound() { return sound("death"); }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        // Step sounds play only on the ground, with pitch 0.9–1.1.
        if (!flying())
            this.playSound(sound("step"), 0.9f, 0.9f + this.random.nextFloat() * 0.2f);
    }
    @Override protected float getSoundVolume() { return 2.5f; }

    public static boolean checkSpawn(EntityType<DeadGodEntity> t, ServerLevelAccessor l,
                                     EntitySpawnReason r, BlockPos p, RandomSource rnd) {
        // Allows the spawn at any position and for any reason.
        return true;
    }
}
