/*
 * A boss monster whose stage is stored as a synced integer and drives its health, damage, armour,
 * experience reward, boss-bar title and death drop. Callers spawn it and then call setStage, which
 * applies the stage's stats and binds an optional player. Each server tick, aiStep updates the
 * boss bar, enrages the DISCOLOURED stage once at low health, runs the shared ability tick and
 * shows the bar to players within 64 blocks in the same level. On death it drops the stage's item
 * and may advance a player's progression. Stage, enrage state and owner survive a save and reload.
 */
package com.gallatix.macabrefix.kusozu;

import com.gallatix.macabrefix.entity.MacabreAnimMonster;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Kusozu fetus: a boss-bar monster whose synced {@link MacabreKusozu.Stage} scales its stats and
 * decides its drop; killing it advances the bound player's progression.
 */
public class KusozuFetusEntity extends MacabreAnimMonster {
    /**
     * Holds the stage ordinal rather than the enum, so it can be synced to clients and saved as a
     * plain int.
     */
    private static final EntityDataAccessor<Integer> STAGE =
            SynchedEntityData.defineId(KusozuFetusEntity.class, EntityDataSerializers.INT);

    /**
     * Each instance gets its own random bar id. The "Fetus" title stays until setStage or a save
     * load renames it, and aiStep manages who can see the bar.
     */
    private final ServerBossEvent bar = new ServerBossEvent(
            UUID.randomUUID(), Component.literal("Fetus"), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
    /** The player this one is bound to; if set, only they get credit for the kill. */
    private UUID owner;

    int abilityCooldown = 60;
    /**
     * Set at most once per fetus and saved with it, so the attack and speed boost in aiStep is
     * never applied twice, even across reloads.
     */
    private boolean enraged;

    public KusozuFetusEntity(EntityType<? extends KusozuFetusEntity> type, Level level) {
        super(type, level);
        // Marks the mob as persistent, so the usual distance-based despawning does not remove it.
        setPersistenceRequired();
    }

    /**
     * These are the stage-zero values. setStage scales health and damage from the same 60 and 6
     * base numbers, not from the current attribute values.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 60.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.26D)
                .add(Attributes.ATTACK_DAMAGE, 6.0D)
                .add(Attributes.ARMOR, 4.0D)
                .add(Attributes.FOLLOW_RANGE, 40.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.5D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Defaults to 0, so stage() reports the first Stage until setStage or a save load changes
        // it.
        builder.define(STAGE, 0);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.1D, true));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 12.0F));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public boolean enraged() { return enraged; }

    public UUID ownerId() { return owner; }

    public MacabreKusozu.Stage stage() {
        int s = entityData.get(STAGE);
        // floorMod keeps any stored int, including a negative one from save data, within 0..8
        // before indexing values().
        return MacabreKusozu.Stage.values()[Math.floorMod(s, 9)];
    }

    /**
     * For a stage with ordinal 2: scale = 1.36, max health = 81.6, attack = 8.16 and xpReward =
     * 36. A null player leaves the fetus unbound, so anyone may take the kill credit.
     */
    public void setStage(MacabreKusozu.Stage stage, ServerPlayer boundTo) {
        entityData.set(STAGE, stage.ordinal());
        owner = boundTo == null ? null : boundTo.getUUID();
        double scale = 1.0D + stage.ordinal() * 0.18D;
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(60.0D * scale);
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(6.0D * scale);
        // Armour is not scaled. Only BONES gets 14, and every other stage resets to the base 4.
        getAttribute(Attributes.ARMOR).setBaseValue(stage == MacabreKusozu.Stage.BONES ? 14.0D : 4.0D);
        // Heals to full after the new maximum is set, so a stage change never leaves the fetus
        // below full health.
        setHealth(getMaxHealth());
        this.xpReward = 20 + stage.ordinal() * 8;
        bar.setName(Component.literal("§4" + stage.display()));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (level().isClientSide()) return;
        // Health fraction between 0 and 1, refreshed every server tick.
        bar.setProgress(getHealth() / getMaxHealth());
        // Triggers once when a DISCOLOURED fetus drops below 40% of max health; for example, 81.6
        // max health triggers below 32.64.
        if (stage() == MacabreKusozu.Stage.DISCOLOURED && !enraged && getHealth() < getMaxHealth() * 0.4F) {
            enraged = true;
            getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.36D);
            // Multiplies the current base value, so the stage scaling is kept. With a stage damage
            // of 8.16 the result is 12.24.
            getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(getAttribute(Attributes.ATTACK_DAMAGE).getBaseValue() * 1.5D);
            level().playSound(null, blockPosition(), SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 1.2F, 1.4F);
        }
        KusozuAbilities.tick(this, (ServerLevel) level());
        // Iterates over a copy because removePlayer changes the bar's player set. Viewers who have
        // moved to another level lose the bar here, since the loop below only visits players in
        // this level.
        for (ServerPlayer viewer : new ArrayList<>(bar.getPlayers())) {
            if (viewer.level() != level()) bar.removePlayer(viewer);
        }
        for (ServerPlayer player : ((ServerLevel) level()).players()) {
            // Squared comparison against 4096, which is 64 blocks, avoiding a square root.
            boolean near = player.distanceToSqr(this) < 64.0D * 64.0D;
            if (near) {
                bar.addPlayer(player);
            } else {
                bar.removePlayer(player);
            }
        }
    }

    @Override
    public boolean doHurtTarget(ServerLevel macabreLevel, Entity target) {
        // Read before the attack, so onHit receives the attack attribute as it stood when this hit
        // was made.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        boolean hit = super.doHurtTarget((ServerLevel) level(), target);
        if (hit && target instanceof LivingEntity victim) KusozuAbilities.onHit(this, victim, damage);
        return hit;
    }

    @Override
    public void die(DamageSource source) {
        if (!level().isClientSide()) {
            // A player who lands the killing blow gets credit. Otherwise the bound owner gets it,
            // but only if they are a ServerPlayer in this same level.
            ServerPlayer credit = source.getEntity() instanceof ServerPlayer sp ? sp : null;
            if (credit == null && owner != null && level().getPlayerByUUID(owner) instanceof ServerPlayer bound) {
                credit = bound;
            }
            MacabreKusozu.Stage stage = stage();
            // The drop is indexed by stage ordinal and falls whether or not anyone gets credit.
            spawnAtLocation((ServerLevel) level(), new ItemStack(MacabreKusozu.DROPS[stage.ordinal()]));
            // Progression advances for the credited player when the fetus is unbound, or only for
            // its owner when it is bound; another player's kill of a bound fetus still drops the
            // item.
            if (credit != null && (owner == null || credit.getUUID().equals(owner))) {
                MacabreKusozu.advance(credit);
            }
            level().playSound(null, blockPosition(), SoundEvents.WITHER_DEATH, SoundSource.HOSTILE, 0.7F, 1.6F);
            if (level() instanceof ServerLevel server) {
                server.sendParticles(ParticleTypes.SCULK_SOUL, getX(), getY() + 0.6D, getZ(), 40, 0.4D, 0.5D, 0.4D, 0.04D);
            }
        }
        // Runs on both sides and before super.die, so no player keeps a bar for a dead fetus.
        bar.removeAllPlayers();
        super.die(source);
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // Covers removal paths other than death, such as unloading or discarding, so no player
        // keeps the bar.
        bar.removeAllPlayers();
        super.remove(reason);
    }

    @Override
    public void addAdditionalSaveData(ValueOutput tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Stage", entityData.get(STAGE));
        tag.putBoolean("Enraged", enraged);
        if (owner != null) tag.store("Owner", UUIDUtil.CODEC, owner);
    }

    @Override
    public void readAdditionalSaveData(ValueInput tag) {
        super.readAdditionalSaveData(tag);
        // Only the synced stage is restored here; attributes are not recomputed from it.
        entityData.set(STAGE, tag.getIntOr("Stage", 0));
        enraged = tag.getBooleanOr("Enraged", false);
        // A save without an Owner entry leaves the current owner untouched instead of clearing it.
        if (tag.read("Owner", UUIDUtil.CODEC).isPresent()) {
            owner = tag.read("Owner", UUIDUtil.CODEC).orElse(null);
        }
        // setStage is not called on load, so the bar title is rebuilt here from the restored
        // stage.
        bar.setName(Component.literal("§4" + stage().display()));
    }
}
