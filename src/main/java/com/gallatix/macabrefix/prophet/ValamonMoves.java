/*
 * Builds and runs five scripted boss attacks, each a Move subclass picked by numeric id in create
 * and bound to one boss. Each move sets up in begin, acts in step and reports that it is over by
 * returning true from step; two of them also clear the boss's motion in end. The inherited counter
 * t times every phase. Moves that deal damage over several ticks keep id sets or parallel lists,
 * so a target is struck at most once per dash, arm, leg or scheduled blow.
 */
package com.gallatix.macabrefix.prophet;

import com.gallatix.macabrefix.deadgod.DgFx;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

final class ValamonMoves {

    /**
     * Packed RGB colours. Each move passes one to the Move constructor, and GOLD is also sent with
     * the crack and telegraph effects.
     */
    static final int GOLD = 0xFFC23D;
    static final int RAGE = 0xE0283C;
    static final int BONE = 0xE8DCC8;

    private ValamonMoves() {}

    /**
     * Maps ids 9 to 13 to a new move for the boss; any other id yields null.
     */
    static Move create(int move, Mob boss) {
        return switch (move) {
            case 9 -> new Frenzy(boss);
            case 10 -> new BoneEruption(boss);
            case 11 -> new RageQuake(boss);
            case 12 -> new Ricochet(boss);
            case 13 -> new LashOut(boss);
            default -> null;
        };
    }

    /**
     * Calls screen with 4 and 0.6f for tics ticks on each player among the victims within r of the
     * boss. Non-player victims are skipped.
     */
    static void rage(Move m, double r, int tics) {
        for (LivingEntity e : m.victims(m.boss.position(), r)) {
            if (e instanceof Player p) m.screen(p, 4, tics, 0.6f);
        }
    }

    /* ---------------------------------------------------- berserk sprints */

    static final class Frenzy extends Move {
        /**
         * One dash lasts WIND + RUN = 14 ticks, so the fifth dash ends and the move finishes on
         * tick 70.
         */
        static final int DASHES = 5;
        static final int WIND = 6;
        static final int RUN = 8;

        /**
         * Ids struck in the current dash; it is cleared at each dash start, so a target can be hit
         * once per dash.
         */
        final Set<Integer> hitThisDash = new HashSet<>();
        /**
         * Horizontal heading chosen on phase 0 and kept for that dash's run.
         */
        Vec3 dir = Vec3.ZERO;

        Frenzy(Mob boss) {
            super(boss, GOLD);
        }

        @Override public void begin() {
            fx(33, 74, boss.position(), 0, 0, 0, 0, boss.getId(), -1);
            rage(this, 18, 70);
            sound(SoundEvents.RAVAGER_ROAR, chest(), 3f, 1.3f);
        }

        @Override public boolean step() {
            // Example: t = 20 gives dash 1, phase 6, which is the first run tick of the second
            // dash.
            int dash = t / (WIND + RUN);
            int phase = t % (WIND + RUN);
            if (dash >= DASHES) return true;

            Player tg = target();
            if (phase == 0) {
                hitThisDash.clear();
                Vec3 aim = tg != null ? toward(tg.position())
                        : toward(boss.position().add(boss.getLookAngle()));
                // Random offset of up to 50 degrees either side. The next line rotates aim about
                // the vertical axis by it and drops any vertical part.
                double ang = Math.toRadians((boss.getRandom().nextDouble() * 2 - 1) * 50);
                dir = new Vec3(aim.x * Math.cos(ang) - aim.z * Math.sin(ang), 0,
                        aim.x * Math.sin(ang) + aim.z * Math.cos(ang));
                face(boss.position().add(dir));
                anim("combo");
            }

            // During wind-up, horizontal motion is zeroed each tick so the boss holds still, while
            // y is left to gravity.
            if (phase < WIND) {
                boss.setDeltaMovement(0, boss.getDeltaMovement().y, 0);
                return false;
            }
            // Runs at 1.6 blocks per tick along dir, with vertical speed kept at 0.05 or more.
            // needsSync flags the entity so the new motion is synced.
            boss.setDeltaMovement(dir.x * 1.6, Math.max(boss.getDeltaMovement().y, 0.05), dir.z * 1.6);
            boss.needsSync = true;

            // Set.add returns false for an id already seen this dash, so each victim takes 12
            // once, pushed along dir and upward.
            for (LivingEntity e : victims(boss.position(), 2.4)) {
                if (hitThisDash.add(e.getId())) {
                    hit(e, 12, dir.scale(1.2).add(0, 0.5, 0));
                }
            }
            // Phase WIND is the first run tick, so the sweep sound plays once per dash.
            if (phase == WIND) sound(SoundEvents.PLAYER_ATTACK_SWEEP, boss.position(), 2f, 0.6f);
            return false;
        }

        /**
         * Clears leftover dash speed when the move stops.
         */
        @Override public void end() {
            boss.setDeltaMovement(Vec3.ZERO);
        }
    }

    /* ----------------------------------------------- spine fan from feet */

    static final class BoneEruption extends Move {
        /**
         * Tick on which the slam lands and the spike arms begin.
         */
        static final int SLAM = 8;
        static final float LEN = 14;
        static final float STEP = 1.5f;

        /**
         * Keys join entity id and arm index, so one entity can be hit once by each of the eight
         * arms.
         */
        final Set<String> hits = new HashSet<>();
        /**
         * Slam origin on the ground. It stays null until tick SLAM, which keeps the spike loop
         * idle before then.
         */
        Vec3 o;

        BoneEruption(Mob boss) {
            super(boss, GOLD);
        }

        @Override public void begin() {
            anim("attack");
        }

        @Override public boolean step() {
            if (t == SLAM) {
                o = ground(boss.position());
                int pts = Shapes.spikeCount(LEN);
                // Eight arms at 45 degree steps. Each arm effect lasts through its last spike plus
                // 26 ticks.
                for (int k = 0; k < 8; k++) {
                    double a = k * Math.PI / 4;
                    fx(30, (int) (pts * STEP) + 26, o,
                            (float) Math.cos(a), (float) Math.sin(a), LEN, STEP, -1, -1);
                }
                ring(o, 5, 1f, 16);
                shake(o, 0.9f, 24, 12);
                sound(SoundEvents.SKELETON_HURT, o, 3f, 0.4f);
            }
            if (o != null) {
                int pts = Shapes.spikeCount(LEN);
                for (int k = 0; k < 8; k++) {
                    double a = k * Math.PI / 4;
                    // Spike s of each arm is active only on tick SLAM + (int)(s * 1.5). Spikes 0,
                    // 1, 2 and 3 fire on ticks 8, 9, 11 and 12, so the damage travels outward.
                    for (int s = 0; s < pts; s++) {
                        if (t - SLAM != (int) (s * STEP)) continue;
                        Vec3 p = Shapes.spikeXZ(o, Math.cos(a), Math.sin(a), s);
                        // Victims are sought at ground height under the spike, within 1.2.
                        for (LivingEntity e : victims(new Vec3(p.x, groundY(p.x, p.z), p.z), 1.2)) {
                            if (hits.add(e.getId() + ":" + k)) hit(e, 12, new Vec3(0, 1, 0));
                        }
                    }
                }
            }
            // With n spikes, the move stops once t passes 12 + n * 1.5, a few ticks after the last
            // spike.
            return t > SLAM + Shapes.spikeCount(LEN) * STEP + 4;
        }
    }

    /* ---------------------------------------------------------- brittle floor */

    static final class RageQuake extends Move {
        /**
         * Lifetime of the crack field in ticks; the rage screen and shake use it as well.
         */
        static final int LIFE = 80;
        static final int GROW = 12;
        static final float HALF = 14;

        Vec3 c;
        /**
         * The seed goes out with the effect and, through Shapes.fieldSeed, into every onCrack test
         * in step, so the checks here share the seed sent with the effect.
         */
        long seed;
        /**
         * Parallel to fireAt: a telegraphed point and the tick it fires. Entries are only
         * appended, and every entry is scanned on each tick.
         */
        final List<Vec3> pending = new ArrayList<>();
        final List<Integer> fireAt = new ArrayList<>();

        RageQuake(Mob boss) {
            super(boss, RAGE);
        }

        @Override public void begin() {
            c = ground(boss.position());
            seed = boss.getRandom().nextLong();
            DgFx.sendSeeded(level, 23, LIFE, c, HALF, 3f, GROW, 0, -1, -1, GOLD, seed);
            rage(this, 22, LIFE);
            shake(c, 0.7f, 30, LIFE);
            sound(SoundEvents.RAVAGER_ROAR, chest(), 4f, 0.6f);
        }

        @Override public boolean step() {
            // Current half size of the field from Shapes.fieldHalf, given GROW, t and LIFE. Both
            // random sampling and the ignite search use it.
            double rad = Shapes.fieldHalf(HALF, GROW, t, LIFE);
            double sd = Shapes.fieldSeed(seed);

            // telegraphed eruptions at random points on the cracks
            if (t % 4 == 0 && t < LIFE - 15) {
                // Takes up to 12 samples in the square of ±rad. The first on a crack gets a
                // telegraph and a blow 4 ticks later; if none lands on a crack, nothing is added
                // this time. Scheduling stops below tick 65, so the last blow, at tick 68, lands
                // before the end at 80.
                for (int tries = 0; tries < 12; tries++) {
                    double x = (boss.getRandom().nextDouble() * 2 - 1) * rad;
                    double z = (boss.getRandom().nextDouble() * 2 - 1) * rad;
                    if (!Shapes.onCrack(x, z, rad, sd)) continue;
                    Vec3 p = ground(c.add(x, 0, z));
                    fx(27, 14, p, 0.7f, 6, 0, 0, -1, -1, GOLD);
                    pending.add(p);
                    fireAt.add(t + 4);
                    break;
                }
            }

            // Indexes match across both lists, and each eruption fires once, on its scheduled
            // tick.
            for (int i = 0; i < pending.size(); i++) {
                if (fireAt.get(i) != t) continue;
                Vec3 p = pending.get(i);
                for (LivingEntity e : victims(p, 1.6)) hit(e, 9, new Vec3(0, 1.1, 0));
                sound(SoundEvents.FIRECHARGE_USE, p, 1.2f, 0.6f);
            }

            // standing on a crack sets the entity on fire
            if (t % 10 == 0) {
                // Runs every 10 ticks on offsets from c. Entities within rad but off the cracks
                // are spared, and a 2 second burn is renewed while one stays on a crack.
                for (LivingEntity e : victims(c, rad)) {
                    if (Shapes.onCrack(e.getX() - c.x, e.getZ() - c.z, rad, sd)) e.igniteForSeconds(2f);
                }
            }
            return t >= LIFE;
        }
    }

    /* ----------------------------------------------------------- ricochet sling */

    static final class Ricochet extends Move {
        /**
         * Ids struck since the last bounce; bounce clears it, so each leg can hit a target once.
         */
        final Set<Integer> hitThisLeg = new HashSet<>();
        Vec3 v = Vec3.ZERO;
        int bounces;

        Ricochet(Mob boss) {
            super(boss, GOLD);
        }

        @Override public void begin() {
            Player tg = target();
            Vec3 aim = tg != null ? tg.position().add(0, 1, 0).subtract(boss.position())
                    : boss.getLookAngle();
            // Launches at 1.9 toward a point one block above the target's feet, plus 0.35 upward.
            v = aim.normalize().scale(1.9).add(0, 0.35, 0);
            anim("dive");
            fx(33, 70, boss.position(), 0, 0, 0, 0, boss.getId(), -1);
            sound(SoundEvents.RAVAGER_ROAR, chest(), 3f, 1.5f);
        }

        @Override public boolean step() {
            if (t < 4) return false;   // coil
            // The motion the last move left, read before v replaces it: a blocked axis reads as zero.
            Vec3 m = boss.getDeltaMovement();
            boss.setDeltaMovement(v);
            boss.needsSync = true;
            // Spins 40 degrees per tick and turns the body with the head.
            boss.setYRot(boss.getYRot() + 40);
            boss.yBodyRot = boss.getYRot();
            // Trace from a flat launch: v.y of 0.35 drops to 0.29 after tick 4 and first goes
            // below zero after the step on tick 9.
            v = v.add(0, -0.06, 0);

            if (boss.horizontalCollision) {
                // reflect off walls / blocks
                // A near-zero axis in the last motion is treated as blocked, so only that
                // component of v is flipped. Vertical speed becomes at least 0.3.
                v = new Vec3(Math.abs(m.x) < 1e-3 ? -v.x : v.x,
                        Math.max(v.y, 0.3),
                        Math.abs(m.z) < 1e-3 ? -v.z : v.z);
                // The rebound takes effect this tick; the old motion would hit the wall again and flip v back.
                boss.setDeltaMovement(v);
                bounce();
            } else if (boss.onGround() && v.y < 0 && t > 8) {
                // sling itself at whatever still stands
                v = new Vec3(v.x * 0.8, 0.55, v.z * 0.8);
                // With a target, the horizontal part becomes 1.6 toward it; otherwise the landing
                // keeps 80 percent of the old heading. The new v is only applied on the next step.
                Player tg = target();
                if (tg != null) {
                    Vec3 t2 = tg.position().subtract(boss.position()).multiply(1, 0, 1).normalize().scale(1.6);
                    v = new Vec3(t2.x, 0.55, t2.z);
                }
                bounce();
            }

            // Victims within 2.4 take 16 once per leg. They are knocked 1.3 along the horizontal
            // heading and 0.6 up.
            for (LivingEntity e : victims(boss.position(), 2.4)) {
                if (hitThisLeg.add(e.getId())) {
                    hit(e, 16, v.multiply(1, 0, 1).normalize().scale(1.3).add(0, 0.6, 0));
                }
            }
            // Ends after the third bounce or once t passes 70.
            return bounces >= 3 || t > 70;
        }

        /**
         * Counts a rebound, opens a new leg for hits and plays ring, shake and sound at the boss.
         */
        void bounce() {
            bounces++;
            hitThisLeg.clear();
            ring(ground(boss.position()), 4, 0.8f, 12);
            shake(boss.position(), 0.7f, 20, 8);
            sound(SoundEvents.ANVIL_LAND, boss.position(), 1.5f, 0.6f);
        }

        @Override public void end() {
            // Stops any leftover sling speed.
            boss.setDeltaMovement(Vec3.ZERO);
        }
    }

    /* --------------------------------------------------------- chain whip */

    static final class LashOut extends Move {
        /**
         * Whips start on ticks 0, 6 and so on up to 30. Each chain effect lasts LIFE ticks, and
         * its blow lands 9 ticks after it starts (LIFE / 2 - 4).
         */
        static final int WHIPS = 6;
        static final int EVERY = 6;
        static final int LIFE = 26;
        static final float LEN = 12;

        /**
         * Parallel to slamAt: each whip's end point and the tick it strikes. Both lists are
         * appended together and never pruned.
         */
        final List<Vec3> ends = new ArrayList<>();
        final List<Integer> slamAt = new ArrayList<>();

        LashOut(Mob boss) {
            super(boss, GOLD);
        }

        @Override public void begin() {
            anim("chain");
            sound(SoundEvents.CHAIN_BREAK, chest(), 2f, 0.5f);
        }

        @Override public boolean step() {
            if (t % EVERY == 0 && t / EVERY < WHIPS) {
                Player tg = target();
                // nextInt(3) > 0 holds two times in three, so the target is usually aimed at.
                // Otherwise a random horizontal heading is used.
                Vec3 aim = (tg != null && boss.getRandom().nextInt(3) > 0)
                        ? toward(tg.position())
                        : Vec3.directionFromRotation(0, boss.getRandom().nextFloat() * 360);
                // Random swing of up to 35 degrees either side, applied as a rotation about the
                // vertical axis.
                double ang = Math.toRadians((boss.getRandom().nextDouble() * 2 - 1) * 35);
                Vec3 d = new Vec3(aim.x * Math.cos(ang) - aim.z * Math.sin(ang), 0,
                        aim.x * Math.sin(ang) + aim.z * Math.cos(ang));
                Vec3 far = boss.position().add(d.scale(LEN));
                // End point 12 blocks out, 0.4 above the ground there.
                Vec3 end = new Vec3(far.x, groundY(far.x, far.z) + 0.4, far.z);
                fx(24, LIFE, chainOrigin(), (float) end.x, (float) end.y, (float) end.z,
                        0.28f, boss.getId(), 0);
                ends.add(end);
                slamAt.add(t + LIFE / 2 - 4);
                sound(SoundEvents.CHAIN_PLACE, chainOrigin(), 1.6f, 0.6f);
            }

            for (int i = 0; i < ends.size(); i++) {
                if (slamAt.get(i) != t) continue;
                // The origin is read again at slam time, so the segment runs from the chain's
                // present start to the fixed end.
                Vec3 o = chainOrigin();
                Vec3 seg = ends.get(i).subtract(o);
                // Coarse search within 8 of the segment's midpoint, then an exact
                // distance-to-segment test.
                for (LivingEntity e : victims(o.add(seg.scale(0.5)), 8.0)) {
                    Vec3 p = e.position().add(0, e.getBbHeight() * 0.5, 0);
                    // u projects the entity's centre onto the segment, clamped to its ends.
                    // Example: on a segment 12 long along x, a centre 3 along and 1 to the side
                    // gives u = 0.25 and distance 1, under 1.5, so it is hit.
                    double u = Mth.clamp(p.subtract(o).dot(seg) / seg.lengthSqr(), 0, 1);
                    if (p.distanceTo(o.add(seg.scale(u))) < 1.5) {
                        // Knockback goes at right angles to the chain, toward a random side.
                        Vec3 side = new Vec3(-seg.z, 0, seg.x).normalize().scale(boss.getRandom().nextBoolean() ? 1 : -1);
                        hit(e, 11, side.scale(0.9).add(0, 0.5, 0));
                        effect(e, MobEffects.SLOWNESS, 30, 1);
                    }
                }
                // Each slam plays its ring and sound at the whip's end.
                ring(ground(ends.get(i)), 3, 0.7f, 12);
                sound(SoundEvents.ZOMBIE_ATTACK_WOODEN_DOOR, ends.get(i), 1.5f, 0.5f);
            }
            // Ends once t passes 62, well after the last slam on tick 39.
            return t > WHIPS * EVERY + LIFE;
        }
    }
}
