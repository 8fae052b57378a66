/*
 * Builds and runs the five Gargamaw boss moves, chosen by number in create. Each is a Move
 * subclass: begin sets the move up, and step runs once per call and returns true once its tick
 * count t passes that move's limit. Devour and Regurgitate share state through ProphetMoves.MEALS,
 * keyed by the boss's entity id. Devour adds 2 points per small mob eaten and 1 per block
 * crumbled, and Regurgitate reads the total to size its volleys and then removes the entry. The
 * other three moves keep their own positions in fields that begin sets and step reads.
 */
package com.gallatix.macabrefix.prophet;

import com.gallatix.macabrefix.BossMoves;
import com.gallatix.macabrefix.deadgod.DgSquare;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** The Gargamaw moves: Devour (pull in and eat), Regurgitate (spit back what
 *  it ate), Bile Flood (a poison pool), Maggot Swarm (a homing swarm) and Gut
 *  Tentacles (slams from the ground). Devour's meals feed Regurgitate. */
final class GargamawMoves {
    private GargamawMoves() {
    }

    /**
     * Tints handed to each move's Move constructor and to its particle and fx calls.
     */
    static final int GREEN = 0x8FD62A;
    static final int BILE = 0xC8C02A;
    static final int FLESH = 0xE07A8A;
    static final int MAGGOT = 0xEDE4B8;

    /**
     * Move numbers 9 to 13 give the five Gargamaw moves and any other number gives null, so the
     * caller must check the result.
     */
    static Move create(int choice, Mob boss) {
        return switch (choice) {
            case 9 -> new Devour(boss);
            case 10 -> new Regurgitate(boss);
            case 11 -> new BileFlood(boss);
            case 12 -> new MaggotSwarm(boss);
            case 13 -> new GutTentacles(boss);
            default -> null;
        };
    }

    /** Opens the mouth, eats small mobs close to it and drags the rest into it. */
    static final class Devour extends Move {
        /**
         * Lasts 64 ticks. RANGE is the radius around the mouth searched for mobs to pull.
         */
        static final int LIFE = 64;
        static final float RANGE = 16;

        Devour(Mob boss) {
            super(boss, GREEN);
        }

        @Override
        public void begin() {
            anim("eat");
            sound(SoundEvents.RAVAGER_ROAR, chest(), 3, 0.4f);
        }

        @Override
        public boolean step() {
            // Navigation is stopped every tick, so the boss stays in place while it eats.
            boss.getNavigation().stop();
            Player tg = target();
            if (tg != null) {
                face(tg.position());
            }
            if (t % 11 == 0) {
                anim("eat");
            }
            Vec3 mouth = chest();
            // Horizontal facing from yaw alone, with pitch 0, used for the front-cone test.
            Vec3 fwd = Vec3.directionFromRotation(0, boss.getYRot());
            for (LivingEntity e : victims(mouth, RANGE)) {
                Vec3 to = mouth.subtract(e.position());
                double d = to.length();
                // The dot product of the mouth-to-entity direction with fwd must reach 0.45, which
                // is a cone about 63 degrees either side of straight ahead.
                if (d < 0.001 || (to.normalize().scale(-1).dot(fwd) < 0.45)) {
                    continue; // at the mouth already, or outside the cone in front
                }
                // Pull toward the mouth; sneaking players are pulled at half strength.
                double pull = e instanceof Player p && p.isShiftKeyDown() ? 0.07 : 0.14;
                Vec3 v = e.getDeltaMovement().add(to.normalize().scale(pull));
                // The pull is added to the entity's current motion, so speed builds over
                // successive ticks. The upward part is capped at 0.25.
                BossMoves.launch(e, v.x, Math.min(v.y, 0.25), v.z);
                // Within 3 blocks, bites happen only on every tenth tick.
                if (d < 3 && t % 10 == 0) {
                    // Non-players with max health 60 or less are eaten outright. The boss heals 4%
                    // of its max health, which is 20 on a 500-health boss, and gains 2 meal
                    // points. Players and bigger mobs go to hit with 4 instead.
                    if (!(e instanceof Player) && e.getMaxHealth() <= 60) {
                        e.hurtOrSimulate(boss.damageSources().mobAttack(boss), Float.MAX_VALUE);
                        boss.heal(boss.getMaxHealth() * 0.04f);
                        ProphetMoves.MEALS.merge(boss.getId(), 2, Integer::sum);
                        sound((SoundEvent) SoundEvents.GENERIC_EAT.value(), mouth, 3, 0.5f);
                    } else {
                        hit(e, 4);
                    }
                }
            }
            // Chew up blocks in front when griefing is allowed; each one counts as a meal.
            if (t % 3 == 0 && griefing()) {
                // Random spot in front: yaw plus or minus 35 degrees, 3 to 15 blocks out. The -sin
                // for x and +cos for z follow Minecraft's yaw, where 0 faces +Z.
                double a = Math.toRadians(boss.getYRot()
                        + (boss.getRandom().nextDouble() - 0.5) * 70);
                double r = 3 + boss.getRandom().nextDouble() * 12;
                double x = boss.getX() - Math.sin(a) * r;
                double z = boss.getZ() + Math.cos(a) * r;
                BlockPos p = BlockPos.containing(x, groundY(x, z) - 1, z);
                // A meal point is added only when crumble reports true.
                if (crumble(p, 300)) {
                    ProphetMoves.MEALS.merge(boss.getId(), 1, Integer::sum);
                }
            }
            // Six particles a tick spawn in a wider 80-degree fan, 4 to 14 blocks out, alternating
            // green and bile. With a count of 0, the offsets act as motion, set to 9% of the gap
            // to the mouth.
            for (int i = 0; i < 6; i++) {
                double a = Math.toRadians(boss.getYRot()
                        + (boss.getRandom().nextDouble() - 0.5) * 80);
                double r = 4 + boss.getRandom().nextDouble() * 10;
                Vec3 p = boss.position().add(-Math.sin(a) * r,
                        0.5 + boss.getRandom().nextDouble() * 3,
                        Math.cos(a) * r);
                Vec3 v = mouth.subtract(p).scale(0.09);
                level.sendParticles(DgSquare.of(i % 2 == 0 ? GREEN : BILE, 0.8f, 0.25f, 14),
                        p.x, p.y, p.z, 0, v.x, v.y, v.z, 1.0);
            }
            return t >= LIFE;
        }
    }

    /** Spits out what it ate: ballistic chunks pulled down by gravity that
     *  poison what they hit and leave bile puddles where they land. */
    static final class Regurgitate extends Move {
        /**
         * volleys is the number of chunks to fire, one every 2 ticks. Each chunk is stored as {x,
         * y, z, vx, vy, vz, flag}, and the flag stays 1 while it flies.
         */
        int volleys;
        final java.util.List<double[]> chunks = new java.util.ArrayList<>();

        Regurgitate(Mob boss) {
            super(boss, BILE);
        }

        @Override
        public void begin() {
            anim("attack");
            // Each meal point adds a volley, up to 14 extra.
            volleys = 10 + Math.min(14,
                    ProphetMoves.MEALS.getOrDefault(boss.getId(), 0));
            // The store is cleared, so the next Regurgitate starts again from 10 unless Devour
            // refills it.
            ProphetMoves.MEALS.remove(boss.getId());
            sound(SoundEvents.PLAYER_BURP, chest(), 3, 0.4f);
        }

        @Override
        public boolean step() {
            Player tg = target();
            // Fires on even ticks from 8 up to 8 + 2·volleys, not including that tick, so 24
            // volleys fire on ticks 8, 10 … 54. A tick without a target fires nothing, but the
            // window still moves on.
            if (t >= 8 && t < 8 + volleys * 2 && t % 2 == 0 && tg != null) {
                face(tg.position());
                Vec3 from = chest().add(Vec3.directionFromRotation(0, boss.getYRot())
                        .scale(1.5));
                // Aim at the target's current position with a random spread.
                Vec3 aim = tg.position().add(
                        (boss.getRandom().nextDouble() - 0.5) * 7, 0,
                        (boss.getRandom().nextDouble() - 0.5) * 7);
                int ticks = 16 + boss.getRandom().nextInt(6);
                double g = 0.05;
                // The horizontal velocity is the gap divided by the flight ticks. Then 0.5·g·ticks
                // is added upward to offset the drop, for example 0.4 extra lift when ticks is 16.
                Vec3 v = aim.subtract(from).scale(1.0 / ticks)
                        .add(0, 0.5 * g * ticks, 0); // exact parabola
                boolean flesh = boss.getRandom().nextInt(3) == 0;
                // One chunk in three is flesh-coloured. The fx call gets the same start, velocity
                // and gravity as the simulated chunk.
                fx(29, ticks + 12, from, (float) v.x, (float) v.y, (float) v.z, (float) g, flesh ? 2 : 0, flesh ? 45 : 30, flesh ? FLESH : BILE);
                chunks.add(new double[]{from.x, from.y, from.z, v.x, v.y, v.z, 1});
                if (t % 6 == 0) {
                    sound(SoundEvents.SLIME_SQUISH, from, 1.6f, 0.5f);
                }
            }
            int splash = 0;
            // Each live chunk moves by its velocity and then loses 0.05 of vertical speed, the
            // same g used for aiming.
            for (double[] c : chunks) {
                if (c[6] == 0) {
                    continue;
                }
                c[0] += c[3];
                c[1] += c[4];
                c[2] += c[5];
                c[4] -= 0.05;
                Vec3 p = new Vec3(c[0], c[1], c[2]);
                BlockPos bp = BlockPos.containing(p);
                java.util.List<LivingEntity> hit = victims(p, 1.3);
                // A chunk lands when any entity is within 1.3 of it, when its block has a
                // collision shape, or when it drops below ground height.
                if (!hit.isEmpty()
                        || !level.getBlockState(bp).getCollisionShape(level, bp).isEmpty()
                        || c[1] < groundY(c[0], c[2])) {
                    for (LivingEntity e : hit) {
                        hit(e, 6);
                        effect(e, MobEffects.POISON, 60, 1);
                    }
                    // Every third landing this tick leaves a bile puddle.
                    if (++splash % 3 == 0) {
                        fx(23, 70, ground(p), 2.2f, 1, 4, 0f, -1, -1, BILE);
                    }
                    // Landed chunks stay in the list and are skipped from then on.
                    c[6] = 0;
                }
            }
            // Since && binds tighter than ||, the move ends after firing once no chunk is still
            // flying, or after tick 120 regardless.
            return t > 8 + volleys * 2
                    && chunks.stream().noneMatch(c -> c[6] == 1) || t > 120;
        }
    }

    /** A pool of bile that spreads around the boss, poisoning and slowing
     *  anything standing in it. */
    static final class BileFlood extends Move {
        /**
         * Lasts 150 ticks. GROW and HALF feed both the fx call and Shapes.fieldHalf, so the damage
         * radius uses the same numbers as the visual.
         */
        static final int LIFE = 150, GROW = 40;
        static final float HALF = 12;
        net.minecraft.world.phys.Vec3 centre;

        BileFlood(Mob boss) {
            super(boss, BILE);
        }

        @Override
        public void begin() {
            anim("attack");
            // The centre is fixed at the ground under the boss at the start and does not follow
            // the boss afterwards.
            centre = ground(boss.position());
            fx(23, LIFE, centre, HALF, 1, GROW, 0, -1, -1);
            sound(SoundEvents.PLAYER_BURP, chest(), 4, 0.3f);
        }

        @Override
        public boolean step() {
            double rad = Shapes.fieldHalf(HALF, GROW, t, LIFE);
            if (t % 10 == 0) { // sustained hazard: one poison sip per half-second
                for (LivingEntity e : victims(centre, rad)) {
                    // Only targets within 85% of the radius horizontally and less than 0.6 above
                    // ground height are hit, so anything higher passes over unharmed.
                    if (e.position().subtract(centre).horizontalDistance() < rad * 0.85
                            && e.getY() - groundY(e.getX(), e.getZ()) < 0.6) {
                        e.hurtOrSimulate(boss.damageSources().magic(), 1);
                        effect(e, MobEffects.POISON, 60, 1);
                        effect(e, MobEffects.SLOWNESS, 30, 2);
                    }
                }
            }
            if (t % 9 == 0) {
                sound(SoundEvents.BUBBLE_COLUMN_UPWARDS_AMBIENT, centre, 1.5f, 0.6f);
            }
            return t >= LIFE;
        }
    }

    /** A maggot swarm that homes in on the target and bites it up close,
     *  leaving it hungry. */
    static final class MaggotSwarm extends Move {
        static final int LIFE = 170;
        static final float SPEED = 0.24f;
        /**
         * The target is fixed in begin. If it is null, dies or leaves the level, step ends the
         * move at once.
         */
        net.minecraft.world.entity.player.Player tg;
        Vec3 pos, vel = Vec3.ZERO;

        MaggotSwarm(Mob boss) {
            super(boss, MAGGOT);
        }

        @Override
        public void begin() {
            tg = target();
            pos = chest();
            if (tg != null) {
                fx(28, LIFE, pos, SPEED, 70, 0, 0, tg.getId(), -1);
            }
            anim("eat");
            sound(SoundEvents.PLAYER_BURP, pos, 3, 0.5f);
        }

        @Override
        public boolean step() {
            if (tg == null || !tg.isAlive() || tg.level() != level) {
                return true;
            }
            Vec3 to = tg.position().add(0, tg.getBbHeight() * 0.6, 0).subtract(pos);
            double d = to.length();
            // The desired velocity points at 60% of the target's height, with length SPEED or the
            // remaining distance if that is smaller. For example, d of 0.1 gives 0.1, so the swarm
            // does not overshoot.
            Vec3 want = d < 0.001 ? Vec3.ZERO : to.scale(Math.min(SPEED, d) / d);
            // Velocity moves a quarter of the way toward the desired velocity each tick, which
            // gives a lagging, curving chase.
            vel = vel.add(want.subtract(vel).scale(0.25));
            pos = pos.add(vel);
            // d is measured before this tick's move. Bites land only every tenth tick within 1.6.
            if (t % 10 == 0 && d < 1.6) {
                hit(tg, 2);
                effect(tg, MobEffects.HUNGER, 100, 1);
                sound(SoundEvents.SILVERFISH_AMBIENT, pos, 1.5f, 0.6f);
            }
            return t >= LIFE;
        }
    }

    /** Tentacles of gut flesh rise from the ground around the target, one
     *  every few ticks, and each slams along its length a while later. */
    static final class GutTentacles extends Move {
        /**
         * Four tentacles rise on ticks 0, 4, 8 and 12. LIFE is the fx duration.
         */
        static final int COUNT = 4, EVERY = 4, LIFE = 38;
        Vec3 centre;
        final java.util.List<Vec3> roots = new java.util.ArrayList<>();
        final java.util.List<Vec3> ends = new java.util.ArrayList<>();
        final java.util.List<Integer> slamAt = new java.util.ArrayList<>();

        GutTentacles(Mob boss) {
            super(boss, FLESH);
        }

        @Override
        public void begin() {
            anim("attack");
            Player tg = target();
            centre = tg != null ? tg.position() : boss.position();
            sound(SoundEvents.SLIME_BLOCK_BREAK, centre, 3, 0.4f);
        }

        @Override
        public boolean step() {
            if (t % EVERY == 0 && t / EVERY < COUNT) {
                int k = t / EVERY;
                // Tentacle k sits at k·90 degrees plus up to 0.6 radians of jitter, 4.5 blocks
                // from the centre, set on the ground.
                double a = k * Mth.TWO_PI / COUNT
                        + boss.getRandom().nextDouble() * 0.6;
                Vec3 root = ground(centre.add(Math.cos(a) * 4.5, 0, Math.sin(a) * 4.5));
                // The tentacle reaches from its root to where the target stands now.
                Player tg = target();
                Vec3 end = (tg != null ? tg.position() : centre).add(0, 1, 0);
                fx(24, LIFE, root,
                        (float) end.x, (float) end.y, (float) end.z, 0.36f, -1, 1);
                roots.add(root);
                ends.add(end);
                // Each tentacle slams 13 ticks after it rises, on ticks 13, 17, 21 and 25. roots,
                // ends and slamAt share one index per tentacle.
                slamAt.add(t + 13);
                for (int i = 0; i < 6; i++) {
                    level.sendParticles(DgSquare.of(FLESH, 0.9f, 0.25f, 18).fall(0.05f),
                            root.x, root.y + 0.3, root.z, 0,
                            (boss.getRandom().nextDouble() - 0.5) * 0.3, 0.35,
                            (boss.getRandom().nextDouble() - 0.5) * 0.3, 1.0);
                }
            }
            for (int i = 0; i < ends.size(); i++) {
                if (slamAt.get(i) != t) {
                    continue; // one slam per tentacle, on its own tick
                }
                Vec3 o = roots.get(i), seg = ends.get(i).subtract(o);
                // The search sphere sits at the segment's midpoint with radius half the length
                // plus 2, so it covers the whole segment and its reach.
                for (LivingEntity e : victims(o.add(seg.scale(0.5)),
                        seg.length() / 2 + 2)) {
                    Vec3 p = e.position().add(0, e.getBbHeight() * 0.5, 0);
                    // u is the clamped fraction along root-to-end of the entity's middle, so the
                    // test measures distance to the nearest point on the segment. For example,
                    // root (0,0,0), end (8,0,0) and entity at (4,1,0) give u 0.5 and distance 1,
                    // which is a hit.
                    double u = Mth.clamp(p.subtract(o).dot(seg) / seg.lengthSqr(),
                            0, 1);
                    if (p.distanceTo(o.add(seg.scale(u))) < 1.4) {
                        hit(e, 7);
                        effect(e, MobEffects.SLOWNESS, 30, 6);
                    }
                }
                sound(SoundEvents.SLIME_ATTACK, ends.get(i), 1.6f, 0.4f);
            }
            // Runs until tick 55, well after the last slam on tick 25.
            return t > 54;
        }
    }
}
