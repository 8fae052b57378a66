/*
 * Defines nine boss attacks as Move subclasses, chosen by attack number through create(). Each
 * move spawns its helper entities in begin(). step() then advances the move by the inherited tick
 * count t and returns true once it is over, and end() discards or drops the helpers. The hooks
 * bossHurt, objectHurt and objectDied let hits on the boss and on spawned objects change a move's
 * course. They do this through per-move fields such as broken, cut, stored, freed or taken, which
 * step() reads later. Objects given a tag carry their slot number, which the hooks and step() use
 * to find their array entry or angle.
 */
package com.gallatix.macabrefix.prophet;

import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabre.init.MacabreModParticleTypes;
import com.gallatix.macabrefix.MacabreBlood;
import com.gallatix.macabrefix.MacabreTelegraph;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Gomoria's rites: attacks 15 to 23, each built as a Move by create().
 */
final class GomoriaRites {
    private GomoriaRites() {}

    /**
     * Packed RGB colours; each move hands one to its super constructor, and HOLY also tints the
     * smite effect.
     */
    static final int PURPLE = 0xA657FF;
    static final int HOLY = 0xE6C8FF;
    static final int GOLD = 0xFFD36B;

    /** Bones hidden on the boss while the idol's hands stand in for them. */
    static final String ARMS = "bone4,bone11,bone16";

    /**
     * Builds a fresh move bound to boss for attacks 15 to 23; any other number yields null, so
     * callers must handle that case.
     */
    static Move create(int attack, Mob boss) {
        return switch (attack) {
            case 15 -> new ThreeSins(boss);
            case 16 -> new Congregation(boss);
            case 17 -> new Absolution(boss);
            case 18 -> new UnbornSaint(boss);
            case 19 -> new Pilgrimage(boss);
            case 20 -> new RefusingHead(boss);
            case 21 -> new Rosary(boss);
            case 22 -> new Burial(boss);
            case 23 -> new HandmadeGod(boss);
            default -> null;
        };
    }

    /**
     * A point h blocks above the top of her bounding box, straight over her feet; with bbHeight 3
     * and h 1.5 it sits 4.5 above her position.
     */
    static Vec3 above(Mob boss, double h) {
        return boss.position().add(0, boss.getBbHeight() + h, 0);
    }

    /**
     * Punishes one entity: a holy-tinted effect and a low bell at its feet, then a hit of dmg with
     * a 0.5 upward push.
     */
    static void smite(Move m, LivingEntity e, float dmg) {
        m.fx(27, 20, e.position(), 1.2f, 18f, 0f, 0f, -1, -1, HOLY);
        m.sound(SoundEvents.BELL_BLOCK, e.position(), 2f, 0.5f);
        m.hit(e, dmg, new Vec3(0, 0.5, 0));
    }

    // ---------- the three sins ----------

    /** Three heads stacked above her, each judging one sin in turn; a broken head stops judging. */
    static final class ThreeSins extends Move {
        /**
         * Each sin judges for EACH ticks: ticks 0 to 45, 46 to 91 and 92 to 137. From tick 138 the
         * move only lingers until LIFE, 30 ticks later.
         */
        static final int EACH = 46, LIFE = 168;
        final ProphetObjectEntity[] head = new ProphetObjectEntity[3];
        final boolean[] broken = new boolean[3];
        /**
         * The target is fixed at begin; last holds its position at the previous check, and struck
         * is set by bossHurt.
         */
        Player tg;
        Vec3 last;
        boolean struck;

        ThreeSins(Mob boss) {
            super(boss, PURPLE);
        }

        @Override
        public void begin() {
            tg = target();
            for (int i = 0; i < 3; i++) {
                // Heads sit 1.5, 4.7 and 7.9 blocks above her head; the tag equals the index, so
                // objectDied can mark the right entry of broken.
                head[i] = object("gomoria_head", above(boss, 1.5 + i * 3.2), 4, 2f, 2f, 24f);
                head[i].tag = i;
            }
            sound(SoundEvents.ELDER_GUARDIAN_AMBIENT, chest(), 3f, 0.5f);
        }

        @Override
        public void objectDied(ProphetObjectEntity o, DamageSource src) {
            broken[o.tag] = true;
            MacabreBlood.send(level, o.getX(), o.getY() + 1, o.getZ(), 30, 0.6, 0.6, 0.6, 0.2);
        }

        @Override
        public float bossHurt(DamageSource src, float amount) {
            // Only the chosen target's hits count as striking her, and the damage passes through
            // unchanged.
            if (src.getEntity() == tg) struck = true;
            return amount;
        }

        @Override
        public boolean step() {
            boss.getNavigation().stop();
            for (int i = 0; i < 3; i++) {
                // Broken heads stay where they fell; living ones follow her each tick with a small
                // bob whose phase shifts by index.
                if (head[i].isAlive())
                    head[i].snapTo(above(boss, 1.5 + i * 3.2).x, above(boss, 1.5 + i * 3.2).y
                            + Math.sin(t * 0.1 + i) * 0.3, above(boss, 0).z);
            }
            // c is the judging sin and u the tick inside its window; for example t=100 gives c=2,
            // u=8.
            int c = t / EACH, u = t % EACH;
            if (c >= 3) {
                // Fires once, at t=138: the surviving heads roar and she is exposed, unless all
                // three were broken.
                if (u == 0 && !(broken[0] && broken[1] && broken[2])) {
                    sound(SoundEvents.RAVAGER_ROAR, chest(), 3f, 0.8f);
                    for (ProphetObjectEntity h : head)
                        if (h.isAlive())
                            level.sendParticles(MacabreModParticleTypes.GOMORIA_PART.get(), h.getX(), h.getY() + 1, h.getZ(), 20, 0.6, 0.6, 0.6, 0.05);
                    expose(90, 1.5f);
                }
                return t >= LIFE;
            }
            ProphetObjectEntity h = head[c];
            // At the start of each window struck and last are reset, so only what the target does
            // during this sin is judged.
            if (u == 0) {
                struck = false;
                last = tg != null ? tg.position() : null;
                switch (c) {
                    case 0 -> sound(SoundEvents.ENDER_EYE_LAUNCH, h.position(), 3f, 0.4f);
                    case 1 -> sound(SoundEvents.BELL_BLOCK, h.position(), 3f, 0.6f);
                    default -> sound(SoundEvents.SOUL_ESCAPE.value(), h.position(), 3f, 0.4f);
                }
            }
            // A broken sin stops judging. The others keep.
            if (broken[c] || tg == null || !tg.isAlive()) return false;
            if (t % 3 == 0)
                level.sendParticles(c == 0 ? ParticleTypes.END_ROD : c == 1 ? MacabreModParticleTypes.GOMORIA_PART.get() : ParticleTypes.SOUL,
                        h.getX(), h.getY() + 2.6, h.getZ(), 3, 0.4, 0.2, 0.4, 0.01);
            // Only the third head tilts, easing from 0 to 40 degrees over its first 10 ticks.
            h.setPitch(c == 2 ? 40f * Math.min(1f, u / 10f) : 0f);
            if (u <= 12) return false; // let the eye find the sin
            // A dot product above 0.86 means her chest lies within about 31 degrees of the
            // target's view. A flat squared distance above 1.0E-4 means the target moved more
            // than 0.01 blocks along the ground since the previous tick; a walk is about 0.2, while
            // standing still, the rise and fall of her own smite and the last drift of a stop stay
            // below.
            boolean sin = switch (c) {
                // SHE WATCHES: facing the eye.
                case 0 -> tg.getLookAngle().dot(chest().subtract(tg.getEyePosition()).normalize()) > 0.86;
                // OF THE BODY: having struck her since the last check.
                case 1 -> struck;
                // OF THE FLESH: having moved at all.
                default -> last != null && tg.position().subtract(last).horizontalDistanceSqr() > 1.0E-4;
            };
            // Smites land only on ticks divisible by 10, so a sinner takes at most one 8-damage
            // smite per 10 ticks; a sin seen on other ticks is cleared below without effect.
            if (sin && t % 10 == 0) smite(this, tg, 8f);
            // The early return for u up to 12 skips these resets, so hits and movement during
            // ticks 1 to 12 of a window still count at tick 13.
            struck = false;
            last = tg.position();
            return false;
        }

        @Override
        public void end() {
            for (ProphetObjectEntity h : head) if (h != null) h.discard();
        }
    }

    // ---------- congregation ----------

    /**
     * Five ghostly copies of her kneel in turn, each sending out a ring
     * that hurts anyone standing on the ground.
     */
    static final class Congregation extends Move {
        /**
         * Clone i kneels at START + i*EVERY, so at ticks 24, 46, 68, 90 and 112. The last ring
         * fades by tick 142, before LIFE.
         */
        static final int CLONES = 5, START = 24, EVERY = 22, LIFE = 174;
        final ProphetPartEntity[] clone = new ProphetPartEntity[CLONES];
        final ProphetObjectEntity[] knot = new ProphetObjectEntity[CLONES];
        final Vec3[] at = new Vec3[CLONES];
        final boolean[] cut = new boolean[CLONES];
        /**
         * Each ring is stored as {x, y, z, birth tick}. Entries are never removed, only skipped
         * once older than 30 ticks.
         */
        final List<double[]> rings = new ArrayList<>();

        Congregation(Mob boss) {
            super(boss, PURPLE);
        }

        @Override
        public void begin() {
            Player tg = target();
            Vec3 c = tg != null ? tg.position() : boss.position();
            // Heading from her to the target in the horizontal plane, or 0 when she stands on her
            // own fallback point.
            double base = Math.atan2(c.z - boss.getZ(), c.x - boss.getX());
            for (int i = 0; i < CLONES; i++) {
                // Fans the clones at -1, -0.5, 0, 0.5 and 1 radians around that heading, at
                // alternating radii of 7, 10, 7, 10 and 7 blocks.
                double a = base + (i - (CLONES - 1) / 2.0) * 0.5;
                double r = 7 + (i % 2) * 3;
                at[i] = ground(boss.position().add(Math.cos(a) * r, 0, Math.sin(a) * r));
                clone[i] = PartMoves.part(this, "gomoria_whole", at[i].add(0, 2.4, 0), PartMoves.yawTo(at[i], c), 1f).ghost(0.55f, 0xD2A8FF);
                // Each clone is tied to her by a knot halfway between them.
                Vec3 mid = boss.position().add(0, 2.0, 0).lerp(at[i].add(0, 2.0, 0), 0.5);
                knot[i] = object("gomoria_head", mid, 1.4f, 0.9f, 0.9f, 6f);
                knot[i].tag = i;
            }
            sound(SoundEvents.ILLUSIONER_PREPARE_MIRROR, chest(), 3f, 0.5f);
        }

        @Override
        public void objectDied(ProphetObjectEntity o, DamageSource src) {
            // A knot counts only once even if its death is reported again. For example, with 500
            // maximum health each cut costs her 10, so five cuts cost 50.
            if (cut[o.tag]) return;
            cut[o.tag] = true;
            // Cutting a knot costs her a share of her maximum health.
            boss.hurtOrSimulate(boss.damageSources().magic(), boss.getMaxHealth() * 0.02F);
            sound(SoundEvents.SLIME_DEATH, o.position(), 2f, 0.5f);
            MacabreBlood.send(level, o.getX(), o.getY(), o.getZ(), 25, 0.4, 0.4, 0.4, 0.2);
        }

        @Override
        public boolean step() {
            boss.getNavigation().stop();
            for (int i = 0; i < CLONES; i++) {
                // Every 4 ticks, each clone whose knot is uncut shows a tether effect running from
                // her to it.
                if (!cut[i] && t % 4 == 0)
                    fx(24, 5, boss.position().add(0, 2, 0), (float) at[i].x, (float) at[i].y + 2, (float) at[i].z, 0, boss.getId(), -1);
                int kneel = START + i * EVERY;
                // k ramps from 0 to 1 over the 10 ticks before kneeling. For example, clone 1
                // kneels at 46, so k is 0.5 at t=41; before the ramp the clone keeps its standing
                // pose.
                float k = Mth.clamp((t - kneel + 10) / 10f, 0f, 1f);
                PartMoves.place(clone[i], at[i].add(0, 2.4 - 0.9 * k, 0), clone[i].getYRot());
                clone[i].turn(18f * k, 0);
                // A clone whose knot was cut before its kneel tick sends no ring.
                if (t == kneel && !cut[i]) {
                    rings.add(new double[]{at[i].x, at[i].y, at[i].z, t});
                    sound(SoundEvents.BELL_BLOCK, at[i], 2.5f, 0.7f);
                }
            }
            for (double[] r : rings) {
                double age = t - r[3];
                // The ring widens 0.45 blocks per tick, reaching 13.5 at age 30, its last active
                // tick.
                double rad = age * 0.45;
                Vec3 c = new Vec3(r[0], r[1], r[2]);
                if (age > 30) continue;
                if (age % 3 == 0) ring(c, (float) rad, 0.5f, 4);
                // Only grounded entities farther than rad-0.7 from the centre are hit, so jumping
                // over the front avoids it. The invulnerable-time check stops one ring from
                // hitting the same victim on consecutive ticks.
                for (LivingEntity e : victims(c, rad + 0.6))
                    if (e.onGround() && e.position().distanceTo(c) > rad - 0.7 && e.getInvulnerableTime() == 0)
                        hit(e, 7f, new Vec3(0, 0.5, 0));
            }
            return t >= LIFE;
        }

        @Override
        public void end() {
            PartMoves.drop(clone);
            for (ProphetObjectEntity k : knot) if (k != null) k.discard();
        }
    }

    // ---------- absolution ----------

    /**
     * While the organ lives, damage dealt to her is stored in it instead.
     * Kill it to turn the store against her; leave it and she heals by that much.
     */
    static final class Absolution extends Move {
        /**
         * Base duration; each killed arm adds to delay, which moves the end later.
         */
        static final int LIFE = 120;
        ProphetObjectEntity organ;
        final List<ProphetObjectEntity> arms = new ArrayList<>();
        /**
         * Damage banked in the organ while it lives; paid back to her as harm or healing.
         */
        float stored;
        int delay;

        Absolution(Mob boss) {
            super(boss, HOLY);
        }

        @Override
        public void begin() {
            // An organ floating above her, with four arms reaching in around it.
            organ = object("gomoria_mass", above(boss, 3.0), 0.9f, 1.0f, 1.4f, 34f);
            for (int i = 0; i < 4; i++) {
                // Arms start 90 degrees apart, 1.6 blocks out from her, flipped upside down.
                double a = i * Math.PI / 2;
                ProphetObjectEntity arm = object("gomoria_hand", boss.position().add(Math.cos(a) * 1.6,
                        boss.getBbHeight() * 0.6, Math.sin(a) * 1.6), 0.7f, 0.6f, 2.4f, 10f);
                arm.setPitch(180f);
                arms.add(arm);
            }
            sound(SoundEvents.BEACON_ACTIVATE, chest(), 3f, 0.6f);
        }

        @Override
        public float bossHurt(DamageSource src, float amount) {
            // Damage is banked in the organ, which swells with it.
            if (organ != null && organ.isAlive()) {
                stored += amount;
                // Scale grows with the bank and caps at 2.1 once 72 damage is stored; for example,
                // 30 stored gives 1.4.
                organ.setPartScale(0.9f + Math.min(1.2f, stored / 60f));
                // The returned amount is what she takes, so while the organ lives every hit is
                // banked instead.
                return 0f;
            }
            return amount;
        }

        @Override
        public void objectDied(ProphetObjectEntity o, DamageSource src) {
            // Each killed arm pushes the end back by 30 ticks.
            if (o == organ) {
                // Bursting the organ deals 1.5 times the bank as magic damage; for example, 40
                // stored becomes 60.
                boss.hurtOrSimulate(boss.damageSources().magic(), stored * 1.5f);
                MacabreBlood.send(level, o.getX(), o.getY(), o.getZ(), 60, 0.8, 0.8, 0.8, 0.3);
                sound(SoundEvents.GENERIC_EXPLODE.value(), o.position(), 2f, 1.2f);
                // Burst: she is left exposed.
                expose(40, 1.3f);
            } else {
                delay += 30;
            }
        }

        @Override
        public boolean step() {
            boss.getNavigation().stop();
            // A living organ follows 3 blocks over her head with a slow bob; a dead one is left
            // alone.
            if (organ.isAlive()) {
                organ.snapTo(above(boss, 3).x, above(boss, 3).y + Math.sin(t * 0.2) * 0.2, above(boss, 3).z);
                if (t % 4 == 0)
                    level.sendParticles(MacabreModParticleTypes.GOMORIA_PART.get(), organ.getX(), organ.getY() + 0.6, organ.getZ(), 2, 0.4, 0.4, 0.4, 0.01);
            }
            // reach reaches 1 ten ticks before the end, at t=110 with no delay. Each killed arm
            // stretches the ramp, so reach can step back: with delay 30 it fills at 140.
            float reach = Math.min(1f, (float) t / (LIFE + delay - 10));
            for (int i = 0; i < arms.size(); i++) {
                ProphetObjectEntity a = arms.get(i);
                if (!a.isAlive()) continue;
                // Arms orbit 0.03 radians per tick and slide up to 80% of the way toward a point
                // 1.2 blocks over her head.
                double ang = i * Math.PI / 2 + t * 0.03;
                Vec3 root = boss.position().add(Math.cos(ang) * 1.6, boss.getBbHeight() * 0.55, Math.sin(ang) * 1.6);
                Vec3 p = root.lerp(above(boss, 1.2), reach * 0.8);
                a.snapTo(p.x, p.y, p.z);
            }
            // Testing for equality is enough, because delay only grows, and each increase moves
            // the end past the current tick.
            if (t == LIFE + delay) {
                // A burst organ has already spent its bank on her, so healing happens only if it
                // survived with something stored.
                if (organ.isAlive() && stored > 0) {
                    // The organ survived: the banked damage heals her.
                    boss.heal(stored);
                    fx(27, 20, boss.position(), 1.4f, 10f, 0f, 0f, -1, -1);
                    sound(SoundEvents.ZOMBIE_VILLAGER_CURE, chest(), 2f, 0.6f);
                }
                return true;
            }
            return false;
        }

        @Override
        public void end() {
            if (organ != null) organ.discard();
            for (ProphetObjectEntity a : arms) a.discard();
        }
    }

    // ---------- THE UNBORN SAINT ----------

    /**
     * A head rises out of her chest, granting her strength and resistance as it climbs.
     * Striking it knocks it down for a while; killing it strips her strength.
     * If it finishes rising, a clone of her is summoned.
     */
    static final class UnbornSaint extends Move {
        /**
         * Ticks for the head to climb fully when it is never knocked down.
         */
        static final int RISE = 140;
        ProphetObjectEntity relic;
        /**
         * dropped marks the knocked-down state, and droppedAt the tick it began, used to time the
         * 70-tick recovery.
         */
        boolean dropped;
        int droppedAt;

        UnbornSaint(Mob boss) {
            super(boss, GOLD);
        }

        @Override
        public void begin() {
            relic = object("gomoria_head", chest(), 1.2f, 0.9f, 0.9f, 30f);
            relic.look(1f, 0xFFD8A0);
            sound(SoundEvents.ENCHANTMENT_TABLE_USE, chest(), 3f, 0.5f);
        }

        @Override
        public boolean objectHurt(ProphetObjectEntity o, DamageSource src, float amount) {
            // The first hit only knocks it down; hits while it lies there count.
            if (!dropped) {
                dropped = true;
                droppedAt = t;
                sound(SoundEvents.ITEM_BREAK.value(), o.position(), 2f, 0.5f);
                // Refusing this hit means the knock-down itself costs the head no health.
                return false;
            }
            return true;
        }

        @Override
        public void objectDied(ProphetObjectEntity o, DamageSource src) {
            MacabreBlood.send(level, o.getX(), o.getY(), o.getZ(), 40, 0.4, 0.4, 0.4, 0.2);
            sound(SoundEvents.GHAST_DEATH, o.position(), 2f, 0.6f);
            boss.removeEffect(MobEffects.STRENGTH);
        }

        @Override
        public boolean step() {
            // Killing the head ends the move at once, before any clone can be summoned.
            if (!relic.isAlive()) return true;
            if (dropped) {
                Vec3 g = ground(relic.position());
                // Falls 0.3 blocks per tick and never drops below the ground under it.
                relic.snapTo(relic.getX(), Math.max(g.y, relic.getY() - 0.3), relic.getZ());
                // Rise progress is read from t and does not pause while the head is down. For
                // example, if it is knocked down at t=100, it returns at t=171, and at t=172 u is
                // 1, so the clone is summoned.
                if (t - droppedAt > 70) { dropped = false; relic.snapTo(chest().x, chest().y, chest().z); } // she takes it back
                return false;
            }
            float u = Math.min(1f, t / (float) RISE);
            // Climbs from her chest to 0.6 of her height plus 1 above it, while its scale grows
            // from 1.2 to 2.6.
            Vec3 p = chest().add(0, u * (boss.getBbHeight() * 0.6 + 1.0), 0);
            relic.snapTo(p.x, p.y, p.z);
            relic.setPartScale(1.2f + u * 1.4f);
            // Stages fire at t=0, 35, 70, 105 and 140 with Strength amplifiers 0, 1, 2, 2 and 2.
            // Each lasts 200 ticks, so each stage overwrites the one before.
            if (t % 35 == 0) {
                // Strength grows with each stage of the rise.
                effect(boss, MobEffects.STRENGTH, 200, Math.min(2, t / 35));
                effect(boss, MobEffects.RESISTANCE, 200, 0);
                level.sendParticles(ParticleTypes.END_ROD, p.x, p.y, p.z, 20, 0.5, 0.5, 0.5, 0.05);
                sound(SoundEvents.ENCHANTMENT_TABLE_USE, p, 2f, 0.7f + u);
            }
            // Reached at t=140 if never knocked down; that tick's stage effects are already
            // applied above.
            if (u >= 1f) {
                // Fully risen: a clone of her is summoned in front of her.
                Mob w = (Mob) MacabreModEntities.GOMORIA_CLONE.get().create(level, EntitySpawnReason.MOB_SUMMONED);
                // If creating the entity yields null, no clone appears, but the sound still plays
                // and the move still ends.
                if (w != null) {
                    // The clone lands on the ground 3 blocks in front of her and faces her own
                    // yaw.
                    Vec3 g = ground(boss.position().add(PartMoves.flat(boss.getLookAngle()).scale(3)));
                    w.snapTo(g.x, g.y, g.z, boss.getYRot(), 0);
                    w.finalizeSpawn(level, level.getCurrentDifficultyAt(w.blockPosition()), EntitySpawnReason.MOB_SUMMONED, null);
                    level.addFreshEntity(w);
                }
                sound(SoundEvents.ZOMBIE_VILLAGER_CONVERTED, p, 2f, 0.5f);
                return true;
            }
            return false;
        }

        @Override
        public void end() {
            if (relic != null) relic.discard();
        }
    }

    // ---------- THE PILGRIMAGE ----------

    /**
     * Four bearers carry an unbreakable shrine around the target, hurting and sickening
     * anyone near it. Each killed bearer knocks its path aside; with two or fewer left,
     * bringing it close to her ends the move and exposes her.
     */
    static final class Pilgrimage extends Move {
        static final int LIFE = 220;
        ProphetObjectEntity shrine;
        final ProphetObjectEntity[] bearer = new ProphetObjectEntity[4];
        Player tg;
        Vec3 pos;
        /**
         * Total sideways push on the shrine's path from killed bearers; it starts at zero and only
         * accumulates.
         */
        Vec3 tip = Vec3.ZERO;
        /**
         * Orbit angle around the target; it also places each bearer on its corner.
         */
        double ang;

        Pilgrimage(Mob boss) {
            super(boss, GOLD);
        }

        @Override
        public void begin() {
            tg = target();
            pos = ground(boss.position().add(PartMoves.flat(boss.getLookAngle()).scale(6)));
            // The shrine has huge health and objectHurt refuses its damage, so only the bearers
            // can be broken.
            shrine = object("gomoria_heads", pos.add(0, 3, 0), 1.2f, 2f, 4.5f, 9999f);
            for (int i = 0; i < 4; i++) {
                bearer[i] = object("gomoria_hand", pos, 0.7f, 0.6f, 2.4f, 10f);
                bearer[i].setPitch(180f);
                bearer[i].tag = i;
            }
            sound(SoundEvents.BELL_BLOCK, pos, 3f, 0.4f);
        }

        @Override
        public boolean objectHurt(ProphetObjectEntity o, DamageSource src, float amount) {
            return o != shrine; // only the bearers can be hurt
        }

        @Override
        public void objectDied(ProphetObjectEntity o, DamageSource src) {
            // Pushes the path 3 blocks along the dead bearer's corner direction at that moment;
            // for example, tag 1 dying at ang 0 shifts it 3 blocks along +Z.
            double a = ang + o.tag * Math.PI / 2;
            tip = tip.add(Math.cos(a) * 3.0, 0, Math.sin(a) * 3.0);
            sound(SoundEvents.WOOD_BREAK, o.position(), 2f, 0.5f);
        }

        @Override
        public boolean step() {
            if (tg == null || !tg.isAlive()) return true;
            // The orbit advances 0.05 radians per tick, so a full turn takes about 126 ticks, at
            // radius 7 around the target.
            ang += 0.05;
            Vec3 want = ground(tg.position().add(Math.cos(ang) * 7.0, 0, Math.sin(ang) * 7.0)).add(tip);
            // Each tick the shrine closes 4% of the gap to its goal, so it trails the moving orbit
            // point.
            pos = pos.lerp(want, 0.04);
            int alive = 0;
            for (ProphetObjectEntity b : bearer) {
                if (!b.isAlive()) continue;
                alive++;
                double a = ang + b.tag * Math.PI / 2;
                // Bearers sit 1.6 blocks out at 90-degree steps and bob between 0.4 and 0.7 high.
                Vec3 p = pos.add(Math.cos(a) * 1.6, 0.4 + Math.abs(Math.sin(t * 0.3 + b.tag)) * 0.3, Math.sin(a) * 1.6);
                b.snapTo(p.x, p.y, p.z);
            }
            // The shrine sinks and tilts as its bearers fall.
            shrine.snapTo(pos.x, pos.y + 1.5 + alive * 0.25, pos.z);
            // Fewer bearers lower and tilt it further: with one left it sits 1.75 up at 54
            // degrees, with none at 1.5 and the 70-degree cap.
            shrine.setPitch(Math.min(70, (4 - alive) * 18));
            if (t % 4 == 0) {
                level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, pos.x, pos.y + 1, pos.z, 1, 0.3, 0.2, 0.3, 0.01);
                level.sendParticles(MacabreModParticleTypes.GOMORIA_PART.get(), pos.x, pos.y + 1, pos.z, 3, 1, 0.5, 1, 0.01);
            }
            // Every 10 ticks, each victim within 3.2 blocks takes 3 damage and 60 ticks of Nausea.
            if (t % 10 == 0)
                for (LivingEntity e : victims(pos, 3.2)) {
                    hit(e, 3f);
                    effect(e, MobEffects.NAUSEA, 60, 0);
                }
            // Checked before the no-bearer case, so a shrine with no bearers left that ends near
            // her still exposes her.
            if (alive <= 2 && pos.distanceTo(boss.position()) < 5) {
                sound(SoundEvents.ANVIL_LAND, pos, 3f, 0.5f);
                MacabreBlood.send(level, pos.x, pos.y + 2, pos.z, 50, 1, 1, 1, 0.3);
                expose(100, 1.6f);
                return true; // brought back to her: she is exposed
            }
            if (alive == 0) {
                // No bearers left: it comes down where it stands.
                sound(SoundEvents.ANVIL_LAND, pos, 3f, 0.6f);
                return true;
            }
            return t >= LIFE;
        }

        @Override
        public void end() {
            if (shrine != null) shrine.discard();
            for (ProphetObjectEntity b : bearer) if (b != null) b.discard();
        }
    }

    // ---------- THE REFUSING HEAD ----------

    /**
     * A head above her, bound by three circling hands. Free all three to expose her;
     * otherwise it bursts in a wide ring when time runs out.
     */
    static final class RefusingHead extends Move {
        /**
         * Ticks before the head bursts if any binding survives.
         */
        static final int LIFE = 120;
        ProphetObjectEntity head;
        final List<ProphetObjectEntity> binding = new ArrayList<>();
        int freed;

        RefusingHead(Mob boss) {
            super(boss, PURPLE);
        }

        @Override
        public void begin() {
            // The head is effectively unbreakable, with huge health and damage refused by
            // objectHurt.
            head = object("gomoria_head", above(boss, 2.5), 3.5f, 1.8f, 1.8f, 9999f);
            for (int i = 0; i < 3; i++) {
                // All three hands spawn at the head; step spreads them onto the circle.
                ProphetObjectEntity b = object("gomoria_hand", above(boss, 2.5), 0.45f, 0.5f, 1.5f, 8f);
                b.tag = i;
                binding.add(b);
            }
            sound(SoundEvents.GHAST_SCREAM, chest(), 3f, 0.5f);
        }

        @Override
        public boolean objectHurt(ProphetObjectEntity o, DamageSource src, float amount) {
            return o != head;
        }

        @Override
        public void objectDied(ProphetObjectEntity o, DamageSource src) {
            // freed counts binding deaths, and three bindings make 3 the goal.
            freed++;
            sound(SoundEvents.CHAIN_BREAK, o.position(), 2f, 0.6f);
        }

        @Override
        public boolean step() {
            boss.getNavigation().stop();
            Vec3 h = above(boss, 2.5);
            head.snapTo(h.x, h.y, h.z);
            for (ProphetObjectEntity b : binding) {
                if (!b.isAlive()) continue;
                // Bindings circle 1.3 blocks out, 120 degrees apart, turning 0.08 radians per
                // tick.
                double a = b.tag * Math.PI * 2 / 3 + t * 0.08;
                b.snapTo(h.x + Math.cos(a) * 1.3, h.y + 0.4, h.z + Math.sin(a) * 1.3);
            }
            if (t % 12 == 0)
                sound(freed >= 3 ? SoundEvents.GHAST_SCREAM : SoundEvents.GHAST_WARN, h, 2f, 0.4f);
            // Checked before the timeout, so freeing the last binding on the final tick still
            // exposes her.
            if (freed >= 3) {
                // All bindings broken: she is exposed and held in place.
                level.sendParticles(MacabreModParticleTypes.RED_MACABRE_ROAR.get(), h.x, h.y + 1, h.z, 12, 1, 1, 1, 0.05);
                expose(100, 1.4f);
                ProphetMoves.hold(boss, 100);
                return true;
            }
            if (t >= LIFE) {
                // The burst reaches 11 blocks: each victim takes 14 damage and 40 ticks of
                // Weakness.
                fx(22, 30, boss.position(), 11f, 0, 0, 1.4f, -1, -1);
                ring(boss.position(), 11f, 1f, 22);
                sound(SoundEvents.BELL_RESONATE, chest(), 3f, 0.4f);
                for (LivingEntity e : victims(boss.position(), 11)) {
                    hit(e, 14f);
                    effect(e, MobEffects.WEAKNESS, 40, 0);
                }
                return true;
            }
            return false;
        }

        @Override
        public void end() {
            if (head != null) head.discard();
            for (ProphetObjectEntity b : binding) b.discard();
        }
    }

    // ---------- THE ROSARY ----------

    /**
     * Ten beads circle her; each bead counted fires a bolt at the target,
     * and the count ends in a sonic boom around her.
     */
    static final class Rosary extends Move {
        /**
         * One bolt per bead at t=0, 12, and so on up to 108, a warning at 120, the boom at 150,
         * and the end at 160.
         */
        static final int BEADS = 10, EVERY = 12, LIFE = 160;
        final ProphetPartEntity[] bead = new ProphetPartEntity[BEADS];
        Player tg;

        Rosary(Mob boss) {
            super(boss, PURPLE);
        }

        @Override
        public void begin() {
            tg = target();
            // All beads start at her chest; step spreads them onto the ring on the first tick.
            for (int i = 0; i < BEADS; i++) bead[i] = PartMoves.part(this, "gomoria_head", chest(), 0f, 0.7f);
            sound(SoundEvents.CHAIN_PLACE, chest(), 2f, 0.6f);
        }

        @Override
        public boolean step() {
            boss.getNavigation().stop();
            int counted = t / EVERY;
            for (int i = 0; i < BEADS; i++) {
                // Beads ring her chest 2.6 blocks out, turning 0.04 radians per tick, and rise and
                // fall twice per lap.
                double a = i * Math.PI * 2 / BEADS + t * 0.04;
                Vec3 p = chest().add(Math.cos(a) * 2.6, Math.sin(a * 2) * 0.4, Math.sin(a) * 2.6);
                PartMoves.place(bead[i], p, (float) Math.toDegrees(-a));
                // Counted beads shrink to half size, so the ring shows how many bolts remain.
                bead[i].setPartScale(i < counted ? 0.35f : 0.7f);
            }
            // Beads are placed before this check. A lost target ends the move, even before the
            // boom.
            if (tg == null || !tg.isAlive()) return true;
            if (t % EVERY == 0 && counted < BEADS) {
                sound(SoundEvents.SKELETON_STEP, chest(), 2f, 1.6f);
                // Each bolt's origin steps 108 degrees from the last: bead 0 at 0, bead 1 at 108,
                // bead 2 at 216. It starts 10 blocks out and 5 up from the target.
                double a = counted * Math.PI * 2 / BEADS * 3;
                Vec3 from = tg.position().add(Math.cos(a) * 10, 5, Math.sin(a) * 10);
                Vec3 to = tg.position().add(0, 1, 0);
                fx(21, 8, from, (float) to.x, (float) to.y, (float) to.z, 0.6f, -1, 0);
                level.sendParticles(MacabreModParticleTypes.RED_MACABRE_ROAR.get(), from.x, from.y, from.z, 6, 0.3, 0.3, 0.3, 0.02);
                // A bolt hits for 5 only with a clear line, pushing 0.4 along its path.
                if (clear(from, to)) hit(tg, 5f, to.subtract(from).normalize().scale(0.4));
            }
            if (t == 120) {
                // The warning lasts 30 ticks, ending on the boom tick 150.
                MacabreTelegraph.mark(level, boss, 1, 0, 16f, 0f, 30, null, boss.position());
                sound(SoundEvents.WARDEN_SONIC_CHARGE, chest(), 3f, 0.6f);
            }
            if (t == 150) {
                ring(boss.position(), 16f, 1f, 24);
                sound(SoundEvents.WARDEN_SONIC_BOOM, chest(), 4f, 0.6f);
                // Everything within 16 blocks with a clear line from her chest to its eyes takes
                // 14. It is pushed outward along the flattened offset from her, plus 0.4 upward.
                for (LivingEntity e : victims(boss.position(), 16))
                    if (clear(chest(), e.getEyePosition()))
                        hit(e, 14f, PartMoves.flat(e.position().subtract(boss.position())).scale(1.0).add(0, 0.4, 0));
            }
            return t >= LIFE;
        }

        @Override
        public void end() {
            PartMoves.drop(bead);
        }
    }

    // ---------- THE BURIAL ----------

    /**
     * Pairs of hands rise from the ground under the target and clap shut,
     * while she stands still and exposed.
     */
    static final class Burial extends Move {
        /**
         * Pairs appear at t=0, 18, and so on up to 90. The last pair claps at 115 and is dropped
         * at 128, before LIFE.
         */
        static final int PAIRS = 6, EVERY = 18, WARN = 16, LIFE = 148;
        /**
         * hands and pair are parallel lists: entry k holds the parts and the {centre, offset} of
         * the pair born at k*EVERY.
         */
        final List<ProphetPartEntity[]> hands = new ArrayList<>();
        final List<Vec3[]> pair = new ArrayList<>();
        Player tg;

        Burial(Mob boss) {
            super(boss, HOLY);
        }

        @Override
        public void begin() {
            tg = target();
            anim("attack");
            // She is exposed for the whole move at once.
            expose(LIFE, 1.4f);
            sound(SoundEvents.SOUL_ESCAPE.value(), chest(), 3f, 0.4f);
        }

        @Override
        public boolean step() {
            boss.getNavigation().stop();
            // Horizontal velocity is zeroed each tick so she stays put, while gravity still
            // applies.
            boss.setDeltaMovement(0, boss.getDeltaMovement().y, 0);
            if (tg == null || !tg.isAlive()) return true;
            int i = t / EVERY;
            if (t % EVERY == 0 && i < PAIRS) {
                // The centre lands within 1.5 blocks of the target on each horizontal axis. The
                // clap axis takes a random angle in [0, pi), with hands 2.4 blocks either side.
                Vec3 c = ground(tg.position().add((boss.getRandom().nextDouble() - 0.5) * 3, 0, (boss.getRandom().nextDouble() - 0.5) * 3));
                double a = boss.getRandom().nextDouble() * Math.PI;
                Vec3 off = new Vec3(Math.cos(a), 0, Math.sin(a)).scale(2.4);
                pair.add(new Vec3[]{c, off});
                hands.add(new ProphetPartEntity[]{
                        PartMoves.part(this, "gomoria_hand", c.add(off).add(0, -6, 0), 0f, 1.6f),
                        PartMoves.part(this, "gomoria_hand", c.subtract(off).add(0, -6, 0), 0f, 1.6f)});
                MacabreTelegraph.mark(level, boss, 1, 1, 2.4f, 0f, WARN, null, c);
            }
            for (int k = 0; k < hands.size(); k++) {
                // This holds because exactly one pair is added on each multiple of EVERY until
                // PAIRS is reached.
                int born = k * EVERY;
                int u = t - born;
                Vec3 c = pair.get(k)[0];
                Vec3 off = pair.get(k)[1];
                ProphetPartEntity[] h = hands.get(k);
                // During the warning, a ring grows from radius 1 by 0.12 per tick, drawn every 3
                // ticks.
                if (u < WARN) {
                    if (u % 3 == 0) ring(c, 1f + u * 0.12f, 0.3f, 4);
                    continue;
                }
                // For each pair: rises from 3 below to 3 above over u=16 to 21, then closes over
                // u=21 to 25 to 20% of the gap. It switches to grab at u=23, claps at 25 and is
                // dropped at 38.
                float rise = Math.min(1f, (u - WARN) / 5f);
                float close = Mth.clamp((u - WARN - 5) / 4f, 0f, 1f);
                // Yaw in the game's convention pointing along the clap axis.
                float yaw = (float) Math.toDegrees(Math.atan2(-off.x, off.z));
                for (int s = 0; s < 2; s++) {
                    Vec3 side = off.scale((s == 0 ? 1 : -1) * (1 - close * 0.8));
                    PartMoves.place(h[s], c.add(side).add(0, -3f + 6f * rise, 0), yaw);
                    h[s].turn(180f, s == 0 ? -20f * close : 20f * close);
                    h[s].pose(close < 0.5f ? "spread" : "grab");
                }
                if (u == WARN + 9) {
                    sound(SoundEvents.ANVIL_LAND, c, 2f, 0.6f);
                    // The clap hits everything within 2.2 of a point 1 block above the centre for
                    // 12, with a 0.6 upward push.
                    for (LivingEntity e : victims(c.add(0, 1, 0), 2.2))
                        hit(e, 12f, new Vec3(0, 0.6, 0));
                }
                if (u == WARN + 22) PartMoves.drop(h);
            }
            return t >= LIFE;
        }

        @Override
        public void end() {
            for (ProphetPartEntity[] h : hands) PartMoves.drop(h);
        }
    }

    // ---------- THE HANDMADE GOD ----------

    /**
     * Nine hands assemble into an idol behind her that slams its arms down on the target
     * every STRAIN ticks. Enough damage to her once it is built topples it and exposes her.
     */
    static final class HandmadeGod extends Move {
        /**
         * The idol builds for BUILD ticks; after that it strikes once every STRAIN ticks until
         * LIFE.
         */
        static final int BUILD = 30, LIFE = 220, STRAIN = 40;
        final List<ProphetPartEntity> idol = new ArrayList<>();
        /**
         * Holds each layout row as (side, height, turn), dropping the unused column.
         */
        final List<Vec3> offs = new ArrayList<>();
        float taken;
        boolean fallen;
        Player tg;
        Vec3 strike;

        HandmadeGod(Mob boss) {
            super(boss, GOLD);
        }

        @Override
        public void begin() {
            tg = target();
            double[][] layout = { // {side, height, unused, turn}
                    {-1.6, 0.0, 0, 0}, {1.6, 0.0, 0, 0},
                    {-0.6, 1.0, 0, 8}, {0.6, 1.0, 0, -8},
                    {-1.1, 6.5, 0, 90}, {1.1, 6.5, 0, -90},
                    {-2.2, 8.5, 0, 25}, {0.0, 9.0, 0, 0}, {2.2, 8.5, 0, -25}
            };
            for (double[] l : layout) {
                // Each hand starts at her feet at near-zero scale and hides her ARMS bones while
                // it exists.
                ProphetPartEntity p = PartMoves.part(this, "gomoria_hand", boss.position(), boss.getYRot(), 0.01f).hideOn(boss, ARMS);
                idol.add(p);
                offs.add(new Vec3(l[0], l[1], l[3]));
            }
            sound(SoundEvents.BEACON_ACTIVATE, chest(), 3f, 0.4f);
        }

        @Override
        public float bossHurt(DamageSource src, float amount) {
            // Once built, enough damage to her topples the idol and leaves her exposed.
            if (!fallen && t > BUILD && (taken += amount) > boss.getMaxHealth() * 0.05F) {
                fallen = true;
                expose(70, 1.8f);
                sound(SoundEvents.ZOMBIE_BREAK_WOODEN_DOOR, chest(), 3f, 0.5f);
            }
            return amount;
        }

        @Override
        public boolean step() {
            boss.getNavigation().stop();
            Vec3 fwd = PartMoves.flat(boss.getLookAngle());
            Vec3 side = new Vec3(-fwd.z, 0, fwd.x);
            // Anchor 1 block above her head and 1.5 behind her, measured along her flattened look
            // direction.
            Vec3 base = boss.position().add(0, boss.getBbHeight() + 1f, 0).subtract(fwd.scale(1.5));
            float b = PartMoves.ease(t / (float) BUILD);
            for (int i = 0; i < idol.size(); i++) {
                ProphetPartEntity p = idol.get(i);
                Vec3 o = offs.get(i);
                if (fallen) {
                    // Once fallen, every hand just sinks 0.45 blocks per tick.
                    PartMoves.place(p, p.position().add(0, -0.45, 0), p.getYRot());
                    continue;
                }
                p.setPartScale(1.4f * b);
                // Side offsets are widened 1.5 times, and heights grow with the eased build value
                // b.
                Vec3 at = base.add(side.scale(o.x * 1.5)).add(0, o.y * 1.5 * b, 0);
                if (strike != null && i < 2) // the first two hands swing down onto the strike
                    at = at.lerp(strike.add(side.scale(o.x)).add(0, 3, 0), Mth.clamp((t % STRAIN - 18) / 6f, 0f, 1f));
                PartMoves.place(p, at, boss.getYRot());
                // The first four hands, the low ones, are flipped upside down; each takes its roll
                // from the layout.
                p.turn(i < 4 ? 180f : 0f, (float) o.z);
            }
            // A fallen idol ends the move at LIFE or once its first hand is 10 blocks below her.
            if (fallen) return t >= LIFE || idol.get(0).getY() < boss.getY() - 10;
            // New strike points come at t=40, 80, and so on up to 200. She is exposed for each
            // full cycle.
            if (t > BUILD && t % STRAIN == 0 && tg != null && tg.isAlive()) {
                strike = ground(tg.position());
                // The marker lasts STRAIN-18, or 22 ticks, and the slam follows 24 ticks after the
                // strike is chosen.
                MacabreTelegraph.mark(level, boss, 1, 1, 3f, 0f, STRAIN - 18, null, strike);
                expose(STRAIN, 1.25f);
                for (int i = 0; i < 3; i++)
                    level.sendParticles(MacabreModParticleTypes.GOMORIA_PART.get(), boss.getX(), boss.getY() + 2, boss.getZ(), 6, 0.6, 1, 0.6, 0.02);
            }
            if (strike != null && t % STRAIN == STRAIN - 16) {
                sound(SoundEvents.ANVIL_LAND, strike, 3f, 0.5f);
                shake(strike, 0.8f, 20f, 10);
                ring(strike, 3.5f, 0.8f, 12);
                // The slam hits everything within 3.2 of the strike point for 13, with a 0.6
                // upward push.
                for (LivingEntity e : victims(strike, 3.2))
                    hit(e, 13f, new Vec3(0, 0.6, 0));
            }
            return t >= LIFE;
        }

        @Override
        public void end() {
            for (ProphetPartEntity p : idol) p.discard();
        }
    }
}
