/*
 * Server-side, each tick out of water makes the jelly hop now and then and take slow dry-out
 * damage, and skips everything else. In water, every 10 ticks bloom() steers it toward the nearby
 * jelly with the lowest entity id, and a contact check stings one touching creature with damage
 * and poison. Because every jelly in range picks the same lowest id, a group converges on one
 * member, and that member itself only wanders. Movement comes from the random-swimming goal and
 * bloom's navigation, applied through the damped in-water travel().
 */
package com.gallatix.macabrefix.entity.turbo;

import com.geckolib.animation.state.AnimationTest;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.control.SmoothSwimmingLookControl;
import net.minecraft.world.entity.ai.control.SmoothSwimmingMoveControl;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;

/**
 * Bloom jellyfish: drifts in water with the stock smooth-swimming controllers,
 * stings touching creatures with poison, and clusters by navigating toward the
 * lowest-id nearby jelly.
 */
public class JellyEntity extends TurboMob {
    /**
     * BLOOM is the search box inflation in blocks; KEEP is the distance within which no bloom
     * navigation is issued.
     */
    private static final double BLOOM = 14;
    private static final double KEEP = 2.5;

    /**
     * Ticks until the next sting is allowed; it counts down only while in water.
     */
    private int stingCd;

    public JellyEntity(EntityType<? extends JellyEntity> type, Level level) {
        super(type, level);
        this.moveControl = new SmoothSwimmingMoveControl(this, 85, 10, 0.02F, 0.1F, false);
        this.lookControl = new SmoothSwimmingLookControl(this, 10);
        setPathfindingMalus(PathType.WATER, 0.0F);
        this.xpReward = 2;
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        return new WaterBoundPathNavigation(this, level);
    }

    @Override
    protected void registerGoals() {
        // buoyant wander only; the bloom attraction drives the navigation directly.
        goalSelector.addGoal(4, new RandomSwimmingGoal(this, 0.6, 20));
    }

    @Override
    public void travel(Vec3 input) {
        // In water on the authoritative side, motion is the input plus damped velocity, with no
        // vanilla fluid drag or gravity.
        if (isLocalInstanceAuthoritative() && isInWater()) {
            moveRelative(getSpeed(), input);
            move(MoverType.SELF, getDeltaMovement());
            setDeltaMovement(getDeltaMovement().scale(0.9));
        } else super.travel(input);
    }

    @Override
    public boolean isPushedByFluid() {
        return false;
    }

    @Override
    public boolean checkSpawnObstruction(LevelReader level) {
        // Checks only entity overlap, so spawning inside water is not rejected.
        return level.isUnobstructed(this);
    }

    @Override
    protected String loopClip(AnimationTest<?> state) {
        return isInWater() ? "swim" : "idle";
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) return;
        if (!isInWater()) {
            // out of water: hop occasionally and dry out slowly.
            if (onGround() && random.nextInt(20) == 0)
                setDeltaMovement(getDeltaMovement().add((random.nextDouble() - 0.5) * 0.2,
                        0.3, (random.nextDouble() - 0.5) * 0.2));
            // Out of water it takes 1 dry-out damage every 40 ticks.
            if (tickCount % 40 == 0) hurt(damageSources().dryOut(), 1f);
            return;
        }
        if (stingCd > 0) stingCd--;
        if (tickCount % 10 == 0) bloom();
        if (stingCd == 0) {
            // The touch zone is the hitbox grown by 0.3 blocks; other jellies and creative or
            // spectator players are excluded.
            var bump = level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(0.3),
                    e -> e.isAlive() && !(e instanceof JellyEntity)
                            && !(e instanceof Player p && (p.isCreative() || p.isSpectator())));
            if (!bump.isEmpty()) {
                // Only the first creature in the list is stung per cooldown.
                LivingEntity v = bump.get(0);
                // Poison (80 ticks, level I) and the attack clip apply only if the damage lands,
                // but the 30-tick cooldown starts either way.
                if (v.hurtServer((ServerLevel) v.level(), damageSources().mobAttack(this), 2f)) {
                    v.addEffect(new MobEffectInstance(MobEffects.POISON, 80, 0));
                    setAnimation("attack");
                }
                stingCd = 30;
            }
        }
    }

    /** Drift toward the bloom's centre (lowest-id nearby jelly) by direct navigation. */
    private void bloom() {
        // The search box also contains this jelly, so head ends up as the lowest id among all of
        // them.
        var near = level().getEntitiesOfClass(JellyEntity.class, getBoundingBox().inflate(BLOOM),
                LivingEntity::isAlive);
        JellyEntity head = this;
        for (JellyEntity j : near) if (j.getId() < head.getId()) head = j;
        // The lowest-id jelly has no one to follow and keeps just its random swimming.
        if (head == this) return;
        Vec3 to = head.position().subtract(position());
        // A path is re-issued at speed 0.7 every 10 ticks while the leader is more than 2.5 blocks
        // away.
        if (to.length() > KEEP) getNavigation().moveTo(head.getX(), head.getY(), head.getZ(), 0.7);
    }

    @Override
    public boolean removeWhenFarAway(double distanceSqr) {
        return true;
    }

    public static boolean waterSpawn(EntityType<?> type, LevelReader level,
            BlockPos pos) {
        // Requires source fluid at pos and the block above it.
        return level.getFluidState(pos).isSource() && level.getFluidState(pos.above()).isSource();
    }
}
