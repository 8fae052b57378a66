/*
 * Server-side, each tick zeroes horizontal velocity and sinks at 0.3 per tick while in water. A
 * melee goal with zero speed attacks only targets that come within its custom reach. Every 20
 * ticks at most, each living creature near the body is slowed, blinded, nauseated and pulled down,
 * except itself, creative or spectator players, and other TurboMob instances.
 */
package com.gallatix.macabrefix.entity.turbo;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.fluids.FluidType;

/**
 * Shallow-water ambusher: sinks and stays put, attacks within reach, and
 * anything touching it is slowed, blinded, nauseated and dragged down.
 */
public class ShallowLurkerEntity extends TurboMob {
    /**
     * Ticks left before the touch effects can apply again.
     */
    private int touchCd;

    public ShallowLurkerEntity(EntityType<? extends ShallowLurkerEntity> type, Level level) {
        super(type, level);
        this.xpReward = 14;
    }

    @Override
    protected void registerGoals() {
        // A move speed of 0.0 makes the goal attack without walking. Reach is squared distance
        // below own width² plus twice the target's width; for example, widths 1 and 0.6 give 1 +
        // 1.2 = 2.2, about 1.48 blocks. Line of sight and the attack timer are also required.
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 0.0, false) {
            @Override protected boolean canPerformAttack(LivingEntity t) {
                return isTimeToAttack() && mob.distanceToSqr(t) < (mob.getBbWidth() * mob.getBbWidth() + t.getBbWidth() * 2.0f)
                        && mob.getSensing().hasLineOfSight(t);
            }
        });
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // The two false flags mean a player can be targeted without line of sight or a reachable
        // path.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false, false));
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) return;
        // no horizontal movement; sink while in water.
        boolean wet = isInWater();
        // Out of water the vertical velocity is kept, so it can still fall onto the bottom.
        setDeltaMovement(0, wet ? -0.3 : getDeltaMovement().y, 0);
        // While the cooldown runs, the touch scan is skipped entirely.
        if (touchCd > 0) { touchCd--; return; }
        // The scan box is the hitbox grown 0.6 blocks sideways and 1.2 blocks vertically.
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().inflate(0.6, 1.2, 0.6),
                e2 -> e2 != this && e2.isAlive() && !(e2 instanceof Player p && (p.isCreative() || p.isSpectator())) && !(e2 instanceof TurboMob))) {
            // Amplifier 5 is Slowness VI for 140 ticks.
            e.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 140, 5));
            e.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 100, 0));
            e.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 140, 0));
            // damp horizontal motion and pull downward.
            e.setDeltaMovement(e.getDeltaMovement().multiply(0.3, 0, 0.3).add(0, -0.25, 0));
            // Marks the velocity change for syncing, so a touched player's own client applies the
            // pull.
            e.needsSync = true;
            // The cooldown is set inside the loop, so every creature found in the same scan is
            // affected before the 20-tick wait starts.
            touchCd = 20;
        }
    }

    @Override
    public boolean canDrownInFluidType(FluidType type) { return false; }
    @Override
    public boolean isPushedByFluid() { return false; }

    @Override
    public boolean checkSpawnObstruction(LevelReader level) {
        return level.isUnobstructed(this);
    }

    public static boolean waterSpawn(LevelReader level, BlockPos pos) {
        FluidState here = level.getFluidState(pos);
        FluidState above = level.getFluidState(pos.above());
        // this block and the one above must both be fluid sources.
        return here.isSource() && above.isSource();
    }
}
