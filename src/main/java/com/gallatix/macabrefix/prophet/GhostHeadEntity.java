/*
 * Defines a one-health floating monster with no AI goals that a caller aims with hunt. On each
 * server tick it steers toward its prey and bites when it gets close. Every exit goes through
 * poof, which sends smoke particles and discards it. It ends after 300 ticks, when the prey is
 * null, dead or in another level, after its bite, on death, and on loading from save. Damage from
 * other ghost heads or prophet parts is ignored.
 */
package com.gallatix.macabrefix.prophet;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;

/** A floating ghost head that drifts toward its prey, bites once on contact
 *  and vanishes in soul smoke; it also vanishes after {@code LIFE} ticks or
 *  when its prey is gone. */
public class GhostHeadEntity extends net.minecraft.world.entity.monster.Monster implements com.geckolib.animatable.GeoEntity {
    private static final int LIFE = 300;
    private final com.geckolib.animatable.instance.AnimatableInstanceCache cache =
            com.geckolib.util.GeckoLibUtil.createInstanceCache(this);
    /**
     * Set through hunt. Without a prey, the head vanishes on its first server tick.
     */
    public net.minecraft.world.entity.LivingEntity prey;
    private double speed = 0.14;

    public GhostHeadEntity(net.minecraft.world.entity.EntityType<? extends GhostHeadEntity> type,
                           net.minecraft.world.level.Level level) {
        super(type, level);
        // With no gravity and noPhysics, it floats through blocks, and tick alone decides its
        // motion.
        setNoGravity(true);
        noPhysics = true;
        xpReward = 0;
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 1.0)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.FOLLOW_RANGE, 48.0);
    }

    /**
     * Returns this, so it can be chained after construction.
     */
    public GhostHeadEntity hunt(net.minecraft.world.entity.LivingEntity prey, double speed) {
        this.prey = prey;
        this.speed = speed;
        return this;
    }

    @Override
    protected void registerGoals() {
        // nothing: it is steered directly in tick()
    }

    @Override
    public void tick() {
        super.tick();
        // Steering, biting and removal run only on the server. Clients run just the base tick.
        if (!(level() instanceof net.minecraft.server.level.ServerLevel level)) {
            return;
        }
        if (tickCount > LIFE || prey == null || !prey.isAlive() || prey.level() != level) {
            poof(level);
            return;
        }
        // Steer toward the prey's upper body with a slight bob.
        net.minecraft.world.phys.Vec3 to = prey.position().add(0, prey.getBbHeight() * 0.6, 0)
                .subtract(position().add(0, getBbHeight() / 2, 0));
        double d = to.length();
        // want is a step of length speed toward the prey, with d kept above 0.001, plus a sine bob
        // of at most 0.02. The bob is phased by entity id, so separate heads bob out of step.
        net.minecraft.world.phys.Vec3 want = to.scale(speed / Math.max(d, 1e-3))
                .add(0, Math.sin(tickCount * 0.25 + getId()) * 0.02, 0);
        // Keeps 80% of the last motion and adds 20% of want, so speed builds over several ticks.
        // From rest, the first tick moves 0.14·0.2 = 0.028.
        setDeltaMovement(getDeltaMovement().scale(0.8).add(want.scale(0.2)));
        // atan2(-x, z) turns the direction into Minecraft's yaw, facing the prey.
        setYRot((float) Math.toDegrees(Math.atan2(-to.x, to.z)));
        setYHeadRot(getYRot());
        yBodyRot = getYRot();
        if (tickCount % 3 == 0) {
            level.sendParticles(com.gallatix.macabre.init.MacabreModParticleTypes.GOMORIA_PART.get(),
                    getX(), getY() + 0.4, getZ(), 1, 0.15, 0.15, 0.15, 0.01);
        }
        // d runs from the head's centre to 60% of the prey's height and is measured before this
        // tick's move.
        if (d < 1.1) { // reached the prey: bite and vanish
            // The bite deals the ATTACK_DAMAGE attribute, 4 as built by createAttributes.
            prey.hurtServer((net.minecraft.server.level.ServerLevel) prey.level(), damageSources().mobAttack(this),
                    (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
            level.playSound(null, getX(), getY(), getZ(), net.minecraft.sounds.SoundEvents.GHAST_HURT,
                    getSoundSource(), 0.8f, 0.5f);
            poof(level);
        }
    }

    private void poof(net.minecraft.server.level.ServerLevel level) {
        level.sendParticles(com.gallatix.macabre.init.MacabreModParticleTypes.GOMORIA_PART.get(),
                getX(), getY() + 0.4, getZ(), 14, 0.3, 0.3, 0.3, 0.04);
        level.sendParticles(net.minecraft.core.particles.ParticleTypes.SOUL, getX(), getY() + 0.4, getZ(),
                3, 0.2, 0.2, 0.2, 0.02);
        discard();
    }

    @Override
    public boolean hurtServer(net.minecraft.server.level.ServerLevel macabreLevel, net.minecraft.world.damagesource.DamageSource source, float amount) {
        if (source.getEntity() instanceof GhostHeadEntity || source.getEntity() instanceof ProphetPartEntity) {
            return false; // immune to other ghost heads and to the prophet's parts
        }
        return super.hurtServer(macabreLevel, source, amount);
    }

    /**
     * When killed it vanishes at once, skipping the usual death ticks.
     */
    @Override
    protected void tickDeath() {
        if (level() instanceof net.minecraft.server.level.ServerLevel level) {
            poof(level);
        }
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean causeFallDamage(double distance, float multiplier, net.minecraft.world.damagesource.DamageSource source) {
        return false; // it drifts; it does not fall
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        return true;
    }

    @Override
    public boolean shouldDropExperience() {
        return false;
    }

    @Override
    public void readAdditionalSaveData(net.minecraft.world.level.storage.ValueInput tag) {
        super.readAdditionalSaveData(tag);
        // Discarded right after loading.
        discard(); // ghost heads are not kept across reloads
    }

    protected SoundEvent getAmbientSound() {
        return SoundEvents.GHAST_AMBIENT;
    }

    @Override
    public float getVoicePitch() {
        return 0.45f;
    }

    @Override
    public void registerControllers(com.geckolib.animatable.manager.AnimatableManager.ControllerRegistrar data) {
    }

    @Override
    public com.geckolib.animatable.instance.AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
