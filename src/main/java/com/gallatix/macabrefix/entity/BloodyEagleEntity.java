/*
 * Flies a monster by turning off gravity and setting its velocity on the server every tick. aiStep
 * chooses one of three movements from the shared runState and cooldown counters. cruise circles a
 * centre point: the first position the server saw when there is no live target, otherwise the
 * target. dive counts a positive runState down while steering straight at the target. breakAway
 * counts a negative runState up to zero while climbing away. The heading field keeps the cruise
 * direction between ticks, and breakAway sets it to the escape direction as it ends.
 */
package com.gallatix.macabrefix.entity;

import com.geckolib.animation.state.AnimationTest;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Bloody Eagle: a flying monster that patrols erratically around its home or its target,
 * then commits a short fast dive, strikes on contact and breaks away before diving again.
 */
public class BloodyEagleEntity extends MacabreAnimMonster {

    /** Dive state: >0 = diving down, <0 = breaking away upward, 0 = flying/patrolling. */
    private int runState;
    /**
     * Ticks left before another dive may arm; it only counts down while there is a live target.
     */
    private int cooldown;
    /**
     * Heading in radians, measured like atan2(z, x); NaN means not chosen yet, and aiStep then
     * picks a random angle.
     */
    private float heading = Float.NaN;
    private Vec3 home;

    public BloodyEagleEntity(EntityType<? extends BloodyEagleEntity> type, Level level) {
        super(type, level);
        this.xpReward = 8;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 34.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.ARMOR, 2.0)
                .add(Attributes.FOLLOW_RANGE, 40.0)
                .add(Attributes.STEP_HEIGHT, 1.0);
    }

    @Override
    protected void registerGoals() {
        // Only target selectors are added; all movement comes from aiStep. Retaliation at priority
        // 1 outranks the nearest-player search at 2.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Movement is steered on the server only; clients receive the velocity through normal
        // entity sync.
        if (level().isClientSide()) return;
        // A dying eagle is left to die normally — don't re-assert flight onto a corpse.
        if (isDeadOrDying()) return;
        // Gravity is turned off again every tick so the eagle stays aloft.
        this.setNoGravity(true);
        if (home == null) home = position();
        if (Float.isNaN(heading)) heading = this.random.nextFloat() * (float) Math.PI * 2f;

        LivingEntity target = this.getTarget();
        // With no live target the dive state is dropped, and the eagle cruises 9 blocks above home
        // at speed 0.2; cooldown keeps its value.
        if (target == null || !target.isAlive()) {
            runState = 0;
            cruise(home, 9.0, 0.2);
            return;
        }
        if (cooldown > 0) cooldown--;
        // When cooldown reaches zero, a dive of at most 34 ticks is armed.
        if (runState == 0 && cooldown <= 0) runState = 34;
        if (runState > 0) dive(target);
        else if (runState < 0) breakAway(target);
        else cruise(target.position(), 7.0, 0.3);
    }

    /** Erratic flapping patrol around a centre: heading drift + smooth altitude bob. */
    private void cruise(Vec3 centre, double height, double speed) {
        double dx = centre.x - this.getX(), dz = centre.z - this.getZ();
        double far = Math.sqrt(dx * dx + dz * dz);
        float toCentre = (float) Math.atan2(dz, dx);
        // Random jitter in [-0.06, 0.06) radians per tick makes the flight erratic.
        float turn = (this.random.nextFloat() - 0.5f) * 0.12f;
        // Beyond 10 blocks the eagle steers home: the angle difference goes to degrees, wraps into
        // [-180, 180) to take the short way, then returns to radians at 6%. For example, heading 0
        // with the centre along +z adds about 0.094 rad.
        if (far > 10) turn += Mth.wrapDegrees((toCentre - heading) * 57.2958f) / 57.2958f * 0.06f;
        else turn += 0.035f;                     // circle the centre when in range
        if (this.horizontalCollision) turn += 0.6f; // bounce off walls
        heading += turn;

        int ground = level().getHeight(Heightmap.Types.MOTION_BLOCKING,
                this.getBlockX(), this.getBlockZ());
        // Target altitude is the higher of terrain top and centre y, plus height, plus a ±2 block
        // sine bob with a period of about 314 ticks.
        double alt = Math.max(ground, centre.y) + height + Math.sin(this.tickCount * 0.02) * 2.0;
        // Climb rate is 4% of the altitude error, clamped to ±0.12; 5 blocks too low gives 0.2,
        // clamped to 0.12.
        double vy = Mth.clamp((alt - this.getY()) * 0.04, -0.12, 0.12);
        Vec3 want = new Vec3(Math.cos(heading) * speed, vy, Math.sin(heading) * speed);
        // Blending 12% toward the wanted velocity each tick eases the turns and climbs.
        setDeltaMovement(getDeltaMovement().lerp(want, 0.12));
        faceMove();
    }

    /** Fast stoop on the target; attacks on contact. */
    private void dive(LivingEntity target) {
        // The decrement comes first, so a dive armed at 34 lasts at most 34 ticks.
        runState--;
        this.setNoGravity(true);
        // Aims at the target's vertical middle rather than its feet.
        Vec3 to = target.position().add(0, target.getBbHeight() * 0.5, 0).subtract(this.position());
        double dist = to.length();
        // Avoids dividing by zero when the eagle sits on the aim point; runState has still ticked.
        if (dist < 0.001) return;
        Vec3 dir = to.scale(1.0 / dist);
        // Velocity is replaced, not blended, so the dive holds a steady 0.42 blocks per tick.
        setDeltaMovement(dir.scale(0.42));
        // Flags the directly set velocity to be sent to clients.
        this.needsSync = true;
        faceMove();
        // Within 2.2 blocks it strikes, then breaks away for 26 ticks with a cooldown of 30–69. A
        // dive that runs out without contact breaks away for 18 ticks with a cooldown of 25–59.
        if (dist < 2.2) {
            this.setAnimation("attack");
            this.doHurtTarget((ServerLevel) level(), target);
            runState = -26;                      // break away and regather
            cooldown = 30 + this.random.nextInt(40);
        } else if (runState <= 0) { runState = -18; cooldown = 25 + this.random.nextInt(35); }
    }

    /** Pull up and back after a stoop so the eagle circles rather than sitting on the target. */
    private void breakAway(LivingEntity target) {
        // Counts up toward zero; at zero aiStep goes back to cruising around the target.
        runState++;
        this.setNoGravity(true);
        Vec3 away = position().subtract(target.position()).normalize();
        // Moves horizontally away at 0.34 while climbing at a fixed 0.16.
        setDeltaMovement(away.x * 0.34, 0.16, away.z * 0.34);
        this.needsSync = true;
        faceMove();
        // On the last tick, heading is set to the current flight direction so cruise carries on
        // from it.
        if (runState >= 0) heading = (float) Math.atan2(getDeltaMovement().z, getDeltaMovement().x);
    }

    private void faceMove() {
        Vec3 v = getDeltaMovement();
        // Rotation is skipped below 0.01 horizontal speed, where the direction is too small to be
        // meaningful.
        if (v.horizontalDistanceSqr() < 1.0e-4) return;
        // atan2 measures from +x; subtracting 90 gives Minecraft yaw, where 0 faces +z. Velocity
        // along +z gives 90 − 90 = 0.
        this.setYRot((float) (Math.atan2(v.z, v.x) * (180.0 / Math.PI)) - 90f);
        this.yBodyRot = this.getYRot();
        // Pitch is negated because positive pitch looks down in Minecraft, so climbing tilts the
        // nose up.
        this.setXRot((float) (-Math.atan2(v.y, v.horizontalDistance()) * (180.0 / Math.PI)));
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

    @Override
    protected String loopClip(AnimationTest<?> state) {
        // In the air it plays "dive" when y fell more than 0.12 since the last tick (yo),
        // otherwise "fly".
        if (!this.onGround()) return (getY() - yo) < -0.12 ? "dive" : "fly";
        return state.isMoving() ? "walk" : "idle";
    }
}
