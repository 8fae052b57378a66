/*
 * A melee monster whose charge dash, voice, on-hit effect and charge animation clip come from a
 * spec that MacabreTurboMobs looks up by entity type. charge() stores the dash direction,
 * duration, speed, damage and effect, and raises the synced CHARGE flag. The server tick then
 * drives the dash until its ticks run out, a living entity is struck or a wall is hit, and clears
 * the flag on a later tick. Clients never see chargeTicks, so they read only the flag through
 * charging() to choose the animation clip.
 */
package com.gallatix.macabrefix.entity.turbo;

import com.gallatix.macabrefix.MacabreTurboMobs;
import com.gallatix.macabrefix.entity.MacabreAnimMonster;
import com.geckolib.animation.state.AnimationTest;

import net.minecraft.core.Holder;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

/** Melee mob with a charge dash; voice, on-hit effect and charge clip come from its spec. */
public class TurboMob extends MacabreAnimMonster {
    /**
     * Synced copy of the charge state, because the client has no access to the server-side
     * chargeTicks counter.
     */
    public static final EntityDataAccessor<Boolean> CHARGE =
            SynchedEntityData.defineId(TurboMob.class, EntityDataSerializers.BOOLEAN);

    /**
     * Server-side count of dash ticks left; any value above 0 means a dash is in progress.
     */
    protected int chargeTicks;
    /**
     * Unit vector with no vertical part once charge() runs; it stays ZERO until the first charge.
     */
    protected Vec3 chargeDir = Vec3.ZERO;
    protected float chargeSpeed;
    protected float chargeDamage;
    /**
     * Applied to whatever the dash hits; null means the dash adds no effect.
     */
    protected Holder<MobEffect> chargeEffect;

    public TurboMob(EntityType<? extends TurboMob> type, Level level) {
        super(type, level);
        this.xpReward = 6;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(CHARGE, false);
    }

    @Override
    public boolean checkSpawnRules(LevelAccessor level, EntitySpawnReason reason) {
        return true; // spawn rules always pass
    }

    /**
     * Callers treat a null result as "no spec" and fall back to defaults or silence.
     */
    protected MacabreTurboMobs.Spec spec() {
        return MacabreTurboMobs.spec(this.getType());
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win. Floating comes first, then melee pursuit, and idle strolling and
        // looking only run when neither is active; for targets, the last attacker outranks the
        // nearest player.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.15D, false));
        this.goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.85D));
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /** Locked-direction charge dash toward a target. */
    public void charge(LivingEntity target, int ticks, float speed, float damage, Holder<MobEffect> effect) {
        // Dropping the vertical part keeps the dash flat: a target offset of (3, 5, 4) becomes (3,
        // 0, 4), which normalizes to (0.6, 0, 0.8).
        Vec3 dir = target.position().subtract(this.position()).multiply(1, 0, 1);
        // A target straight above or below gives no horizontal direction, so the charge is not
        // started and nothing changes.
        if (dir.lengthSqr() < 0.0001) return;
        this.chargeDir = dir.normalize();
        this.chargeTicks = ticks;
        this.chargeSpeed = speed;
        this.chargeDamage = damage;
        this.chargeEffect = effect;
        this.entityData.set(CHARGE, true);
    }

    public boolean charging() {
        // The server returns false as soon as the counter reaches 0, while the client keeps seeing
        // true until the flag is cleared on the following tick.
        return this.level().isClientSide() ? this.entityData.get(CHARGE) : this.chargeTicks > 0;
    }

    @Override
    public void tick() {
        super.tick();
        // The dash is simulated only on the server; clients get the result through normal entity
        // movement sync.
        if (this.level().isClientSide()) return;

        if (this.chargeTicks > 0) {
            this.chargeTicks--;
            // Navigation is stopped every tick so pathfinding cannot overwrite the dash velocity.
            this.getNavigation().stop();
            LivingEntity t = this.getTarget();
            if (t != null && t.isAlive()) {
                // Each tick adds 8% of the direction to the target. With the dash heading along
                // (1,0,0) and the target straight to the side, the heading turns about 4.6 degrees
                // per tick.
                Vec3 want = t.position().subtract(this.position()).multiply(1, 0, 1).normalize();
                this.chargeDir = this.chargeDir.add(want.scale(0.08)).normalize(); // soft tracking, committed dash
            }
            // Horizontal velocity is replaced outright with chargeSpeed blocks per tick; the
            // vertical part is kept so gravity still applies.
            this.setDeltaMovement(this.chargeDir.x * this.chargeSpeed, this.getDeltaMovement().y, this.chargeDir.z * this.chargeSpeed);
            // Converts the heading to a yaw in degrees: (0,0,1) gives 0 and (-1,0,0) gives 90.
            // Body and head are set to match so the model faces the dash.
            float yaw = (float) Math.toDegrees(Math.atan2(-this.chargeDir.x, this.chargeDir.z));
            this.setYRot(yaw);
            this.yBodyRot = yaw;
            this.yHeadRot = yaw;

            // Checks a hitbox grown by 0.4 on every side. Other TurboMobs are excluded so they
            // never hit each other, and the break means only the first match is hit before the
            // dash ends.
            for (LivingEntity e : this.level().getEntitiesOfClass(LivingEntity.class,
                    this.getBoundingBox().inflate(0.4), e -> e != this && e.isAlive() && !(e instanceof TurboMob))) {
                e.hurtServer((ServerLevel) e.level(), this.damageSources().mobAttack(this), this.chargeDamage);
                // Knocks the victim along the dash with 1.2 horizontal and 0.45 upward; needsSync
                // pushes the new velocity to clients.
                e.setDeltaMovement(e.getDeltaMovement().add(this.chargeDir.x * 1.2, 0.45, this.chargeDir.z * 1.2));
                e.needsSync = true;
                // The effect lasts 100 ticks at amplifier 0.
                if (this.chargeEffect != null) e.addEffect(new MobEffectInstance(this.chargeEffect, 100, 0));
                this.chargeTicks = 0;
                break;
            }
            // Bumping into a wall ends the dash on the same tick.
            if (this.horizontalCollision) this.chargeTicks = 0;
        } else if (this.entityData.get(CHARGE)) {
            // The flag is only reset once the counter is already at 0, so clients drop the charge
            // state one tick after the dash ends.
            this.entityData.set(CHARGE, false);
        }
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        boolean hit = super.doHurtTarget((net.minecraft.server.level.ServerLevel) this.level(), target);
        MacabreTurboMobs.Spec s = spec();
        // The spec's on-hit effect is only added when the attack landed and the target is living,
        // using the spec's duration at amplifier 0.
        if (hit && s != null && s.onHit() != null && target instanceof LivingEntity le) {
            le.addEffect(new MobEffectInstance(s.onHit().get(), s.onHitTicks(), 0));
        }
        return hit;
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        MacabreTurboMobs.Spec s = spec();
        // For the "skineye" type, 3 + nextInt(4) summons 3 to 6 "smalleye" entities. They appear
        // at 85% of its height with a random yaw and pop out at 0.3 upward with up to ±0.25
        // horizontal speed.
        if (s != null && s.id().equals("skineye") && this.level() instanceof ServerLevel sl) {
            for (int k = 3 + this.random.nextInt(4); k > 0; k--) {
                Entity eye = MacabreTurboMobs.TYPES.get("smalleye").create(sl, EntitySpawnReason.MOB_SUMMONED);
                // If create() gives null, that eye is skipped and the loop carries on.
                if (eye != null) {
                    eye.snapTo(this.getX(), this.getY() + this.getBbHeight() * 0.85, this.getZ(),
                            this.random.nextFloat() * 360F, 0);
                    eye.setDeltaMovement((this.random.nextDouble() - 0.5) * 0.5, 0.3, (this.random.nextDouble() - 0.5) * 0.5);
                    sl.addFreshEntity(eye);
                }
            }
        }
    }

    // ---- GeckoLib ----------------------------------------------------------

    @Override
    protected String loopClip(AnimationTest<?> state) {
        MacabreTurboMobs.Spec s = spec();
        // The spec's charge clip is used only while charging and only when the spec names one;
        // otherwise the walk or idle clip plays.
        if (charging() && s != null && s.chargeClip() != null) return s.chargeClip();
        return state.isMoving() ? "walk" : "idle";
    }

    // ---- voice -------------------------------------------------------------

    @Override
    protected SoundEvent getAmbientSound() { MacabreTurboMobs.Spec s = spec(); return s == null ? null : s.ambient(); }

    /**
     * Like the ambient sound above, each voice getter returns null when this type has no spec.
     */
    @Override
    protected SoundEvent getHurtSound(DamageSource source) { MacabreTurboMobs.Spec s = spec(); return s == null ? null : s.hurt(); }

    @Override
    protected SoundEvent getDeathSound() { MacabreTurboMobs.Spec s = spec(); return s == null ? null : s.death(); }

    public float getVoicePitch() {
        MacabreTurboMobs.Spec s = spec();
        // Random spread of ±0.075 around the spec pitch, or around 1.0 without a spec; a spec
        // pitch of 1.2 yields 1.125 to 1.275.
        return (s == null ? 1.0f : s.pitch()) + (this.random.nextFloat() - 0.5f) * 0.15f;
    }

    /**
     * The cast holds only when this entity is in a server level.
     */
    protected net.minecraft.server.level.ServerLevel serverLevel() {
        return (net.minecraft.server.level.ServerLevel) this.level();
    }
}
