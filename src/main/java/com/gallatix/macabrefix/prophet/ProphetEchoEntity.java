/*
 * Defines a temporary melee copy of a prophet. After spawning it must be given a target at once:
 * the server discards it on the first tick with no live target, and also after LIFE ticks. The
 * fade shows a particle burst. It gives no experience, despawns when far from players and is
 * discarded on load, so it never persists. The kind value is stored for whoever reads it.
 */
package com.gallatix.macabrefix.prophet;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;

/** A short-lived copy of a prophet (kind 0: Morphegor, from Mitosis) that runs at the target it is given and strikes it. */
public class ProphetEchoEntity extends Monster implements GeoEntity {
    /** 200 ticks is 10 seconds. */
    private static final int LIFE = 200;
    /**
     * GeckoLib animation state for this instance.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Set by the spawner through setKind. Nothing here writes it to save or sync data.
     */
    private int kind;

    public ProphetEchoEntity(EntityType<? extends ProphetEchoEntity> type, Level level) {
        super(type, level);
        // Together with shouldDropExperience returning false, an echo gives no experience.
        xpReward = 0;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // There are no target goals, so the target only comes from outside. The true keeps chasing
        // a target it cannot see.
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.2, true));
    }

    @Override
    public void tick() {
        super.tick();
        // The check runs after the base tick and only on the server. A missing target counts the
        // same as a dead one.
        if (level() instanceof ServerLevel level && (tickCount > LIFE || getTarget() == null || !getTarget().isAlive())) {
            // An echo fades once its time is up or its target is gone.
            level.sendParticles(com.gallatix.macabre.init.MacabreModParticleTypes.MORPHEGOR_PART.get(),
                    getX(), getY() + 1.0, getZ(), 16, 0.4, 0.8, 0.4, 0.04);
            // Removes it without a death, so there are no drops or death animation.
            discard();
        }
    }

    @Override
    public boolean shouldDropExperience() {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        // Allowed to despawn at any distance check that asks.
        return true;
    }

    @Override
    public void readAdditionalSaveData(ValueInput tag) {
        super.readAdditionalSaveData(tag);
        // The target is not saved, so a reloaded echo has nothing to chase.
        discard();
    }

    /**
     * No animation controllers are registered, so GeckoLib plays nothing on its own.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
