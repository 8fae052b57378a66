/*
 * Defines five small server-driven melee monsters on one shared base, which sets up the goals for
 * floating, melee, strolling, looking around, retaliating and hunting players. Each subclass adds
 * its own attribute builder and experience reward, then overrides tick, doHurtTarget or die to add
 * its quirk. All of that quirk logic runs only on the server, after super.tick. Pepsin and
 * Parasite first offer their target to MobAbilities, and when the offer is taken they still reset
 * their own cooldown and skip their built-in move for that tick. Pepsin records corrosion in the
 * target's persistent int "macabreCorroded", capped at 200, from both its melee hit and its spit.
 */
package com.gallatix.macabrefix.entity;

import com.gallatix.macabrefix.MacabreCompat;
import com.gallatix.macabrefix.MacabreEffects;
import com.gallatix.macabrefix.MacabreNewMobs;
import com.gallatix.macabrefix.mobability.MobAbilities;
import com.geckolib.animation.state.AnimationTest;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Five small melee mobs sharing one base class, each with its own quirk.
 *
 * <ul>
 *   <li><b>Pepsin</b> — corrodes its target and the target's armour, spits
 *       acid at range, and splits into two juveniles on death.</li>
 *   <li><b>Bloat</b> — poisons anything close, swells when prey is near and
 *       bursts in a poison cloud (also on death).</li>
 *   <li><b>Leukocyte</b> — a tanky bruiser; its hits slow, weaken and stop
 *       the target, and rally nearby macabre monsters. Regenerates slowly.</li>
 *   <li><b>Parasite</b> — pounces, infects with the parasite effect, and
 *       drains hunger and sight of players it clings to.</li>
 *   <li><b>Burst Worm</b> — fragile runner that buffs itself once and
 *       teleports next to a far-away target.</li>
 * </ul>
 */
public final class MacabreCritters {

    /**
     * The class only groups the nested entity types and is never instantiated.
     */
    private MacabreCritters() {
    }

    /** Shared base: water-avoiding melee player-hunter. */
    public static abstract class MacabreMonster extends MacabreAnimMonster {
        protected MacabreMonster(EntityType<? extends MacabreMonster> type, Level level) {
            super(type, level);
        }

        /**
         * A lower priority number wins. FloatGoal at 0 keeps the mob swimming ahead of combat, and
         * HurtByTargetGoal at 1 lets retaliation override the nearest-player search at 2, which
         * needs line of sight because of its true flag.
         */
        @Override
        protected void registerGoals() {
            this.goalSelector.addGoal(0, new FloatGoal(this));
            // The chase runs at 1.15 times base speed, and the false flag makes the mob give up
            // the pursuit when it loses sight of the target.
            this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.15D, false));
            this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.9D));
            this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
            this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
            this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        }
    }

    /* ---------------------------------------------------------------- */
    /*  1. PEPSIN                                                        */
    /* ---------------------------------------------------------------- */

    public static class PepsinEntity extends MacabreMonster {
        public PepsinEntity(EntityType<PepsinEntity> type, Level level) {
            super(type, level);
            this.xpReward = 3;
        }

        public static AttributeSupplier.Builder createAttributes() {
            return Monster.createMonsterAttributes()
                    .add(Attributes.MAX_HEALTH, 8.0D)
                    .add(Attributes.MOVEMENT_SPEED, 0.34D)
                    .add(Attributes.ATTACK_DAMAGE, 2.0D)
                    .add(Attributes.FOLLOW_RANGE, 20.0D);
        }

        /** Pepsin animation: moving and aggressive=run, moving=walk, idle otherwise. */
        @Override
        protected String loopClip(AnimationTest<?> st) {
            return st.isMoving() ? (this.isAggressive() ? "run" : "walk") : "idle";
        }

        @Override
        public boolean doHurtTarget(ServerLevel sl, Entity target) {
            // The corrosion below happens only when the base attack reports a landed hit on a
            // living target.
            boolean r = super.doHurtTarget((ServerLevel) level(), target);
            if (r && target instanceof LivingEntity le) {
                // Each hit adds 40 corrosion, clamped to 200; a target at 180 goes to 200, not
                // 220, and five hits from zero reach the cap.
                le.getPersistentData().putInt("macabreCorroded",
                        Math.min(le.getPersistentData().getIntOr("macabreCorroded", 0) + 40, 200));
                // Corrosion: each hit gnaws the target's armour toward break.
                for (ItemStack armor : MacabreCompat.armor(le)) {
                    if (armor.isDamageableItem()) {
                        // Each damageable armour piece takes 3 wear, clamped to its maximum. A
                        // piece at 53 of 55 reaches 55 on this hit and is then shrunk away by the
                        // next line.
                        armor.setDamageValue(Math.min(armor.getDamageValue() + 3, armor.getMaxDamage()));
                        if (armor.getDamageValue() >= armor.getMaxDamage()) armor.shrink(1);
                    }
                }
            }
            return r;
        }

        /**
         * This is the spit cooldown in ticks. It starts at 40, so a freshly spawned Pepsin waits
         * before its first ranged attack, and it drops by one each server tick.
         */
        private int spitCd = 40;

        @Override
        public void tick() {
            super.tick();
            if (level().isClientSide()) return;
            if (spitCd > 0) spitCd--;
            LivingEntity t = getTarget();
            // The cooldown rests at zero until the range and sight checks pass, so the spit fires
            // on the first tick those conditions hold.
            if (t != null && spitCd == 0) {
                // The shared ability system gets the first chance to act.
                if (MobAbilities.offer(this, t)) { spitCd = 70; return; }
                double d = distanceToSqr(t);
                // Distances here are squared, so 12 to 144 means roughly 3.5 to 12 blocks. This
                // keeps the spit out of melee range.
                if (d > 12.0D && d < 144.0D && hasLineOfSight(t)) {
                    // Spit a corrosive glob at the target.
                    t.getPersistentData().putInt("macabreCorroded",
                            Math.min(t.getPersistentData().getIntOr("macabreCorroded", 0) + 30, 200));
                    t.hurtOrSimulate(damageSources().mobAttack(this), 2.0F);
                    ServerLevel sl = (ServerLevel) level();
                    // Eighteen slime particles burst at the target and eight more leave from this
                    // mob's eye height.
                    sl.sendParticles(ParticleTypes.ITEM_SLIME,
                            t.getX(), t.getY() + 0.3, t.getZ(), 18, 0.5, 0.3, 0.5, 0.02);
                    sl.sendParticles(ParticleTypes.ITEM_SLIME, getX(), getEyeY(), getZ(), 8, 0.1, 0.1, 0.1, 0.02);
                    playSound(SoundEvents.LLAMA_SPIT, 1.0F, 1.4F);
                    setAnimation("spit");
                    spitCd = 70;
                }
            }
        }

        /** On death Pepsin bursts into 2 juveniles of itself, unless it is one. */
        @Override
        public void die(DamageSource src) {
            // The split happens only on the server and only for a parent. Children carry the
            // "pepsinChild" tag, so a split produces one generation of two juveniles and stops
            // there.
            if (!level().isClientSide() && !getPersistentData().getBooleanOr("pepsinChild", false)) {
                for (int i = 0; i < 2; i++) {
                    PepsinEntity child = (PepsinEntity) MacabreNewMobs.PEPSIN.create(
                            level(), EntitySpawnReason.MOB_SUMMONED);
                    if (child != null) {
                        // Each child lands within half a block of the parent in x and z, at the
                        // parent's height, with a random yaw.
                        child.snapTo(getX() + (random.nextDouble() - 0.5), getY(),
                                getZ() + (random.nextDouble() - 0.5), random.nextFloat() * 360F, 0F);
                        // The tag is written before the child joins the world, so the child
                        // already counts as a juvenile if it dies.
                        child.getPersistentData().putBoolean("pepsinChild", true);
                        level().addFreshEntity(child);
                        // Juveniles start at 4 health, set after joining (joining heals a fresh mob).
                        child.setHealth(4.0F); // juvenile
                    }
                }
            }
            // The base death handling runs after the children exist, whatever the split outcome.
            super.die(src);
        }
    }

    /* ---------------------------------------------------------------- */
    /*  2. BLOAT                                                         */
    /* ---------------------------------------------------------------- */

    public static class BloatEntity extends MacabreMonster {
        public BloatEntity(EntityType<BloatEntity> type, Level level) {
            super(type, level);
            this.xpReward = 4;
        }

        public static AttributeSupplier.Builder createAttributes() {
            return Monster.createMonsterAttributes()
                    .add(Attributes.MAX_HEALTH, 14.0D)
                    .add(Attributes.MOVEMENT_SPEED, 0.22D)
                    .add(Attributes.ATTACK_DAMAGE, 1.0D)
                    .add(Attributes.FOLLOW_RANGE, 24.0D);
        }

        /**
         * The swell counter rises by 1 each tick while the target is within 3 blocks and falls by
         * 1 otherwise, never below 0. For example, 20 close ticks and 5 away leave 15, and 15 more
         * close ticks reach 30 and detonate.
         */
        private int swell;

        @Override
        public void tick() {
            super.tick();
            if (level().isClientSide()) return;
            LivingEntity t = getTarget();
            if (t != null && distanceToSqr(t) < 9.0D) {
                // Inflate as prey closes; the clip starts only on a fresh swell.
                if (swell == 0) setAnimation("swell");
                swell++;
            } else {
                swell = Math.max(swell - 1, 0);
            }
            // The early return is needed because detonate removes the entity, so the leak below
            // must not run afterwards.
            if (swell >= 30) { detonate(); return; }
            // Toxic leak: poison around the sac.
            if (tickCount % 15 == 0) {
                ServerLevel sl = (ServerLevel) level();
                sl.sendParticles(ParticleTypes.SNEEZE, getX(), getY() + 0.3, getZ(),
                        6, 0.5, 0.2, 0.5, 0.01);
                for (LivingEntity le : sl.getEntitiesOfClass(LivingEntity.class, new AABB(blockPosition()).inflate(1.6))) {
                    if (le != this)
                        le.addEffect(new MobEffectInstance(MobEffects.POISON, 60, 0));
                }
            }
        }

        /**
         * Detonation applies the same cloud as ruptureCloud and then discards the entity.
         * Discarding removes it without going through die, so the cloud is not applied a second
         * time.
         */
        private void detonate() {
            // Pop: a poison cloud, then vanish.
            ServerLevel sl = (ServerLevel) level();
            sl.sendParticles(ParticleTypes.SNEEZE, getX(), getY() + 0.5, getZ(),
                    60, 1.5, 0.8, 1.5, 0.03);
            // The area is the block cell grown by 3.5 in every direction. Everyone in it but this
            // mob gets 140 ticks of Nausea and 100 ticks of Poison.
            for (LivingEntity le : sl.getEntitiesOfClass(LivingEntity.class, new AABB(blockPosition()).inflate(3.5))) {
                if (le == this) continue;
                le.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 140, 0));
                le.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0));
                // Rigor is applied for 120 ticks only when the effect is registered; otherwise it
                // is skipped.
                if (MacabreEffects.RIGOR != null)
                    le.addEffect(new MobEffectInstance(MacabreEffects.RIGOR, 120, 0));
            }
            sl.playSound(null, blockPosition(), SoundEvents.SLIME_SQUISH, SoundSource.HOSTILE, 1.2F, 0.5F);
            this.discard();
        }

        @Override
        public void die(DamageSource src) {
            // A Bloat killed before it detonates still releases its cloud, server-side, before the
            // base death handling.
            if (!level().isClientSide()) ruptureCloud();
            super.die(src);
        }

        private void ruptureCloud() {
            ServerLevel sl = (ServerLevel) level();
            sl.sendParticles(ParticleTypes.SNEEZE, getX(), getY() + 0.5, getZ(),
                    60, 1.5, 0.8, 1.5, 0.03);
            for (LivingEntity le : sl.getEntitiesOfClass(LivingEntity.class, new AABB(blockPosition()).inflate(3.5))) {
                if (le == this) continue;
                le.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 140, 0));
                le.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0));
                if (MacabreEffects.RIGOR != null)
                    le.addEffect(new MobEffectInstance(MacabreEffects.RIGOR, 120, 0));
            }
            sl.playSound(null, blockPosition(), SoundEvents.SLIME_SQUISH, SoundSource.HOSTILE, 1.2F, 0.5F);
        }
    }

    /* ---------------------------------------------------------------- */
    /*  3. LEUKOCYTE                                                     */
    /* ---------------------------------------------------------------- */

    public static class LeukocyteEntity extends MacabreMonster {
        public LeukocyteEntity(EntityType<LeukocyteEntity> type, Level level) {
            super(type, level);
            this.xpReward = 6;
        }

        public static AttributeSupplier.Builder createAttributes() {
            return Monster.createMonsterAttributes()
                    .add(Attributes.MAX_HEALTH, 30.0D)
                    .add(Attributes.MOVEMENT_SPEED, 0.33D)
                    .add(Attributes.ATTACK_DAMAGE, 6.0D)
                    .add(Attributes.KNOCKBACK_RESISTANCE, 0.4D)
                    .add(Attributes.FOLLOW_RANGE, 40.0D);
        }

        @Override
        public boolean doHurtTarget(ServerLevel sl, Entity target) {
            boolean r = super.doHurtTarget((ServerLevel) super.level(), target);
            if (r && target instanceof LivingEntity le) {
                le.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 4));
                le.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 60, 0));
                // Horizontal velocity is cut to a tenth while vertical motion is kept. needsSync
                // pushes the changed velocity to clients.
                le.setDeltaMovement(le.getDeltaMovement().multiply(0.1, 1.0, 0.1));
                le.needsSync = true;
                // Alarm nearby macabre monsters to swarm this target.
                for (Monster m : level().getEntitiesOfClass(Monster.class, new AABB(blockPosition()).inflate(20.0D))) {
                    if (m == this) continue;
                    Identifier k = BuiltInRegistries.ENTITY_TYPE.getKey(m.getType());
                    if (k != null && k.getNamespace().equals("macabre")) m.setTarget(le);
                }
            }
            return r;
        }

        @Override
        public void tick() {
            super.tick();
            // Regeneration gives 1 health every 40 ticks while the mob is hurt, so healing from 10
            // to 30 takes 800 ticks.
            if (!level().isClientSide() && tickCount % 40 == 0 && getHealth() < getMaxHealth())
                heal(1.0F);
        }
    }

    /* ---------------------------------------------------------------- */
    /*  4. PARASITE                                                      */
    /* ---------------------------------------------------------------- */

    public static class ParasiteEntity extends MacabreMonster {
        public ParasiteEntity(EntityType<ParasiteEntity> type, Level level) {
            super(type, level);
            this.xpReward = 3;
        }

        public static AttributeSupplier.Builder createAttributes() {
            return Monster.createMonsterAttributes()
                    .add(Attributes.MAX_HEALTH, 6.0D)
                    .add(Attributes.MOVEMENT_SPEED, 0.36D)
                    .add(Attributes.ATTACK_DAMAGE, 1.0D)
                    .add(Attributes.FOLLOW_RANGE, 24.0D);
        }

        @Override
        public boolean doHurtTarget(ServerLevel sl, Entity target) {
            boolean r = super.doHurtTarget((ServerLevel) super.level(), target);
            if (r && target instanceof LivingEntity le) {
                // A landed hit gives 600 ticks of the parasite effect, but only when that effect
                // is registered.
                if (MacabreEffects.PARASITE != null)
                    le.addEffect(new MobEffectInstance(MacabreEffects.PARASITE, 600, 0));
            }
            return r;
        }

        /**
         * This is the pounce cooldown in ticks, starting at 30.
         */
        private int pounceCd = 30;

        @Override
        public void tick() {
            super.tick();
            if (level().isClientSide()) return;
            LivingEntity t = getTarget();
            // Without a target the method returns before the cooldown decrement, so the cooldown
            // only counts down while the mob is hunting.
            if (t == null) return;
            double d = distanceToSqr(t);
            if (pounceCd > 0) pounceCd--;
            // The pounce needs a squared distance between 4 and 36, which is 2 to 6 blocks, and
            // the mob must be standing on the ground.
            if (pounceCd == 0 && d > 4.0D && d < 36.0D && onGround()) {
                // The shared ability system gets the first chance to act.
                if (MobAbilities.offer(this, t)) { pounceCd = 50; return; }
                Vec3 to = t.position().subtract(position());
                // The leap uses 0.28 of the horizontal offset plus a fixed 0.42 lift. A target 5
                // blocks away along x gives 1.4 speed along x.
                setDeltaMovement(to.x * 0.28, 0.42, to.z * 0.28);
                this.needsSync = true;
                setAnimation("pounce");
                pounceCd = 50;
            }
            // Drain vision/hunger when latched near the player.
            if (d < 2.5D && tickCount % 20 == 0 && t instanceof Player p) {
                p.causeFoodExhaustion(2.0F);
                p.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 20, 0));
            }
        }
    }

    /* ---------------------------------------------------------------- */
    /*  5. BURST WORM                                                    */
    /* ---------------------------------------------------------------- */

    public static class BurstWormEntity extends MacabreMonster {
        public BurstWormEntity(EntityType<BurstWormEntity> type, Level level) {
            super(type, level);
            this.xpReward = 1;
        }

        public static AttributeSupplier.Builder createAttributes() {
            return Monster.createMonsterAttributes()
                    .add(Attributes.MAX_HEALTH, 4.0D)
                    .add(Attributes.MOVEMENT_SPEED, 0.35D)
                    .add(Attributes.ATTACK_DAMAGE, 3.0D)
                    .add(Attributes.FOLLOW_RANGE, 16.0D);
        }

        /**
         * The frenzied flag marks that the one-time self-buff has already been applied to this
         * instance.
         */
        private boolean frenzied;

        @Override
        public void tick() {
            super.tick();
            if (level().isClientSide()) return;
            if (!frenzied) {
                frenzied = true;
                addEffect(new MobEffectInstance(MobEffects.SPEED, 200, 1));
                addEffect(new MobEffectInstance(MobEffects.STRENGTH, 200, 0));
            }
            // Tunnel: teleport next to a far target.
            LivingEntity t = getTarget();
            // Every 120 ticks, if the target is more than 8 blocks away (64 squared), the worm
            // tunnels.
            if (t != null && tickCount % 120 == 0 && distanceToSqr(t) > 64.0D) {
                ServerLevel sl = (ServerLevel) level();
                sl.sendParticles(ParticleTypes.POOF, getX(), getY() + 0.2, getZ(),
                        12, 0.2, 0.1, 0.2, 0.02);
                // The arrival point is random within one block of the target in x and z, at the
                // target's height.
                double nx = t.getX() + (random.nextDouble() - 0.5) * 2.0;
                double nz = t.getZ() + (random.nextDouble() - 0.5) * 2.0;
                teleportTo(nx, t.getY(), nz);
                setAnimation("emerge");
                // A second puff at the arrival point mirrors the one left at the departure spot.
                sl.sendParticles(ParticleTypes.POOF, nx, t.getY() + 0.2, nz,
                        12, 0.2, 0.1, 0.2, 0.02);
            }
        }
    }
}
