/*
 * A short-lived flying mob with no AI goals, moved by hand in aiStep on the server. Each tick it
 * counts down its life and keeps or picks a survival-mode target within 48 blocks. It then gathers
 * living crows with the same flock id within 40 blocks. Sorting them by entity id gives each crow
 * a stable index that fixes both its place on a ring circling above the target and its turn to
 * dive. A crow starts a 40-tick dive only when no mate is diving and the turn counter matches its
 * index. setFlock supplies the flock id and lifetime, and both are saved.
 */
package com.gallatix.macabrefix.deadgod;

import com.gallatix.macabrefix.entity.MacabreAnimMonster;
import com.geckolib.animation.state.AnimationTest;
import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A diving crow of the Dead God's flock. Each crow of a flock takes a slot on a ring over its
 * target, and the flock dives one at a time in turns (never the whole swarm at once). Crumbles
 * into particles when its short life runs out.
 */
public class BoneCrowEntity extends MacabreAnimMonster {

    /**
     * 260 ticks at 20 ticks per second; used when setFlock is not called or no life was saved.
     */
    private static final int LIFE = 260; // ~13 s lifetime
    private int flock;
    private int life = LIFE;
    /**
     * Ticks left in the current dive; zero means circling, and any value above zero selects the
     * "walk" loop clip.
     */
    private int diving;
    /**
     * Not written to save data, so a reloaded crow plays its spawn animation again.
     */
    private boolean spawned;

    public BoneCrowEntity(EntityType<? extends BoneCrowEntity> type, Level level) {
        super(type, level);
        this.xpReward = 0;
        this.setNoGravity(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 6.0)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.FOLLOW_RANGE, 48.0);
    }

    public void setFlock(int flockId, int lifeTicks) {
        this.flock = flockId;
        this.life = lifeTicks;
    }

    @Override protected void registerGoals() { /* flight is hand-driven in aiStep */ }
    @Override public boolean causeFallDamage(double distance, float damageMultiplier, DamageSource source) { return false; }
    @Override protected String loopClip(AnimationTest<?> state) { return diving > 0 ? "walk" : "idle"; }

    @Override
    public void aiStep() {
        super.aiStep();
        // All movement is computed on the server; the client only follows the synced motion.
        if (level().isClientSide() || !isAlive()) return;
        if (!spawned) { spawned = true; setAnimation("spawn"); }
        // The pre-decrement means a crow with life 1 crumbles on its next tick.
        if (--life <= 0) { crumble(); return; }

        LivingEntity target = getTarget();
        if (target == null || !target.isAlive()
                || (target instanceof Player p && (p.isCreative() || p.isSpectator()))) {
            Player near = level().getNearestPlayer(getX(), getY(), getZ(), 48.0,
                    e -> e instanceof Player pl && !pl.isCreative() && !pl.isSpectator());
            // The target becomes null when no player qualifies, which switches to the drifting
            // branch below.
            target = (near != null && !near.isCreative() && !near.isSpectator()) ? near : null;
            setTarget(target);
        }
        if (target == null) {
            // With no target, velocity is damped by 10% each tick, with a small upward lift.
            fly(getDeltaMovement().scale(0.9).add(0, 0.02, 0));
            return;
        }

        // Flock mates sorted by entity id, so ring slots and dive turns stay stable.
        List<BoneCrowEntity> mates = level().getEntitiesOfClass(BoneCrowEntity.class,
                new AABB(blockPosition()).inflate(40.0),
                c -> c.flock == this.flock && c.isAlive());
        // Sorting by entity id keeps each crow's index the same from tick to tick while the flock
        // is unchanged.
        mates.sort((a, b) -> Integer.compare(a.getId(), b.getId()));
        // indexOf returns -1 only if this crow is not in the list; clamping makes it 0.
        int idx = Math.max(0, mates.indexOf(this));
        // Points every mate at this crow's target so the whole flock circles the same entity.
        for (BoneCrowEntity m : mates) if (m != this && m.getTarget() != target) m.setTarget(target);

        boolean anyDiving = mates.stream().anyMatch(m -> m.diving > 0);
        // The turn advances every 22 ticks and cycles through the mates; with 4 mates at game time
        // 100, 100/22 = 4 and 4 % 4 = 0, so index 0 may dive.
        int turn = (int) (level().getGameTime() / 22 % Math.max(1, mates.size()));
        // A dive also needs the target within 30 blocks (squared 900), so crows dive one after
        // another rather than together.
        if (diving == 0 && !anyDiving && idx == turn && distanceToSqr(target) < 30 * 30) {
            diving = 40;
            setAnimation("attack");
        }

        if (diving > 0) {
            diving--;
            // Aims at 60% of the target's height, measured from the crow's own position.
            Vec3 aim = target.position().add(0, target.getBbHeight() * 0.6, 0).subtract(position());
            // A hit registers within about 1.48 blocks (squared 2.2); it ends the dive at once and
            // throws the crow back and upward.
            if (aim.lengthSqr() < 2.2) {
                doHurtTarget((ServerLevel) level(), target);
                diving = 0;
                fly(aim.normalize().scale(-0.6).add(0, 0.7, 0)); // pull back to the ring
                return;
            }
            // Otherwise the crow flies straight at the aim point at 1.05 blocks per tick until it
            // hits or the 40 dive ticks run out.
            fly(aim.normalize().scale(1.05));
            return;
        }

        // The ring turns 0.07 rad per tick, and crows are spaced evenly at 2π/count; for example,
        // three crows sit 120° apart.
        double angle = level().getGameTime() * 0.07 + idx * (Mth.TWO_PI / Math.max(1, mates.size()));
        double radius = 6.5;
        Vec3 slot = target.position().add(
                Math.cos(angle) * radius,
                4.5 + Math.sin(angle * 2.0 + idx) * 0.8,
                Math.sin(angle) * radius);
        Vec3 pull = slot.subtract(position());
        // Spring-like steering: keeps 82% of the old velocity and adds 4.5% of the offset to the
        // ring slot, then caps speed at 0.75 blocks per tick.
        Vec3 v = getDeltaMovement().scale(0.82).add(pull.scale(0.045));
        if (v.length() > 0.75) v = v.normalize().scale(0.75);
        fly(v);
    }

    private void fly(Vec3 v) {
        setDeltaMovement(v);
        // Facing is left unchanged when horizontal motion is almost zero.
        if (v.horizontalDistanceSqr() > 0.0001) {
            // Converts radians to degrees; subtracting 90 turns an atan2 angle measured from +x
            // into Minecraft yaw.
            float yaw = (float) (Mth.atan2(v.z, v.x) * 57.295776F) - 90.0F;
            setYRot(yaw);
            this.yBodyRot = yaw;
            setYHeadRot(yaw);
        }
    }

    private void crumble() {
        if (level() instanceof ServerLevel sl) {
            sl.sendParticles(DgSquare.of(0xD9CBA3, 0.9F, 0.18F, 24).fall(0.03F),
                    getX(), getY() + 0.3, getZ(), 14, 0.3, 0.3, 0.3, 0.05);
            sl.sendParticles(DgSquare.of(0x0D0F0B, 0.8F, 0.3F, 30).fall(-0.01F),
                    getX(), getY() + 0.3, getZ(), 8, 0.3, 0.3, 0.3, 0.02);
            sl.sendParticles(ParticleTypes.SMOKE, getX(), getY() + 0.3, getZ(), 6, 0.2, 0.2, 0.2, 0.01);
        }
        // discard removes the crow without the death path, so there is no death animation or loot.
        discard();
    }

    @Override
    public void addAdditionalSaveData(ValueOutput tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Flock", flock);
        tag.putInt("Life", life);
    }

    @Override
    public void readAdditionalSaveData(ValueInput tag) {
        super.readAdditionalSaveData(tag);
        this.flock = tag.getIntOr("Flock", 0);
        // A saved life is kept as it is, including 0; only a missing key falls back to LIFE.
        this.life = tag.read("Life", Codec.PASSTHROUGH).isPresent()
                ? tag.getIntOr("Life", 0) : LIFE;
    }
}
