/*
 * Defines a floating mob with no goals, used as a projection. It has 1 health and full knockback
 * resistance, ignores gravity and fall damage, and loops a GeckoLib idle animation. The server
 * removes it once a tick countdown runs out.
 */
package com.gallatix.macabrefix.deadgod;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/** Gravity-free projection without goals that bobs in place and despawns after its lifetime. */
public class DgProjectionEntity extends Monster implements GeoEntity {
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("fly_idle");
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Ticks left before the server discards it. It is only decremented server-side, so 200 ticks
     * is about ten seconds at 20 ticks per second.
     */
    private int life = 200;

    public DgProjectionEntity(EntityType<? extends DgProjectionEntity> type, Level level) {
        super(type, level);
        this.setNoGravity(true);
        this.xpReward = 0;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 1.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
    }

    @Override
    protected void registerGoals() {
    }

    @Override
    public boolean causeFallDamage(double fall, float mult, DamageSource source) {
        return false;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // This replaces the whole velocity every tick, so horizontal pushes are dropped. The
        // vertical speed swings between ±0.02 with a period of 2π/0.08 ≈ 79 ticks.
        this.setDeltaMovement(0, Math.sin(tickCount * 0.08) * 0.02, 0);
        if (!level().isClientSide() && --life <= 0) this.discard();
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        // The 5 is the transition time, in ticks, into the looping fly_idle animation.
        data.add(new AnimationController<>("movement", 5, event -> event.setAndContinue(IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
