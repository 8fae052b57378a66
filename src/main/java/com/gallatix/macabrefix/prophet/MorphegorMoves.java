/*
 * Builds and runs eight attacks for one boss, each a Move subclass chosen by create from a numeric
 * id. Each move sets up in begin, then step runs with the tick counter t from Move and returns
 * true once the move is finished; Shatter also overrides end. Flying lumps and bolts are not
 * entities: their position, velocity and flags live in double arrays that step advances by hand
 * each tick. Damage, effects, sounds and visuals go through helpers inherited from Move or through
 * DgFx.
 */
package com.gallatix.macabrefix.prophet;

import com.gallatix.macabrefix.BossMoves;
import com.gallatix.macabrefix.deadgod.DgFx;
import com.gallatix.macabrefix.deadgod.DgRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Moves of the Morphegor boss, selected by move id.
 */
final class MorphegorMoves {
    private MorphegorMoves() {
    }

    /**
     * RGB tints passed to the Move constructor and to the fx calls: FLESH and PINK for the flesh
     * attacks, MIND for the mental ones.
     */
    static final int FLESH = 0xF3A9A2;
    static final int PINK = 0xFF6FA0;
    static final int MIND = 0xB58CFF;

    /**
     * Ids 9 to 16 map to the eight moves. Any other id gives null, so the caller must check for
     * null before using the result.
     */
    static Move create(int id, Mob boss) {
        return switch (id) {
            case 9 -> new Mitosis(boss);
            case 10 -> new FleshTear(boss);
            case 11 -> new CellDivision(boss);
            case 12 -> new Dissociation(boss);
            case 13 -> new Hallucinations(boss);
            case 14 -> new PsychicScream(boss);
            case 15 -> new Shatter(boss);
            case 16 -> new Reassembly(boss);
            default -> null;
        };
    }

    /** Splits off a pair of echoes, one on either side. */
    static final class Mitosis extends Move {
        Mitosis(Mob boss) {
            super(boss, FLESH);
        }

        @Override
        public void begin() {
            anim("special_attack_phase1");
            sound(SoundEvents.SLIME_BLOCK_BREAK, chest(), 3f, 0.4f);
        }

        @Override
        public boolean step() {
            // Spawning happens once, at tick 20. s takes only -1 and 1, so the two echoes stand
            // 2.5 blocks to the boss's right and left (yaw plus or minus 90 degrees), dropped to
            // the ground.
            if (t == 20) {
                for (int s = -1; s <= 1; s += 2) {
                    ProphetEchoEntity e = DgRegistry.PROPHET_ECHO.create(level, EntitySpawnReason.MOB_SUMMONED);
                    // If the registry cannot create an echo, that side is skipped and the other
                    // side still spawns.
                    if (e == null) continue;
                    Vec3 at = ground(boss.position().add(Vec3.directionFromRotation(0, boss.getYRot() + 90 * s).scale(2.5)));
                    e.snapTo(at.x, at.y, at.z, boss.getYRot(), 0);
                    e.setKind(0);
                    e.setTarget(target());
                    level.addFreshEntity(e);
                    burst(at.add(0, 1, 0), 0);
                }
                sound(SoundEvents.SLIME_SQUISH, chest(), 3f, 0.4f);
            }
            return t >= 24;
        }
    }

    /**
     * Flings a lump of flesh at where the player is heading. On striking anything it bursts
     * into four smaller lumps.
     */
    static final class FleshTear extends Move {
        /**
         * Each lump is a double[8]: position x, y, z, velocity x, y, z, an alive flag (1 or 0) and
         * a big flag (1 for the first lump, 0 for the fragments).
         */
        final List<double[]> lumps = new ArrayList<>();

        FleshTear(Mob boss) {
            super(boss, FLESH);
        }

        @Override
        public void begin() {
            anim("second_attack_phase1");
        }

        @Override
        public boolean step() {
            Player tg = target();
            if (t == 10 && tg != null) {
                face(tg.position());
                Vec3 from = chest();
                // The aim leads the player by 16 ticks of their current motion and sits 0.6 above
                // their feet.
                Vec3 aim = tg.position().add(tg.getDeltaMovement().scale(16)).add(0, 0.6, 0);
                int horizon = 18;
                double g = 0.05;
                // Aim for where the player is GOING, with enough lift to arrive over them.
                Vec3 v = aim.subtract(from).scale(1.0 / horizon).add(0, 0.5 * g * horizon, 0);
                throwLump(from, v, true);
                sound(SoundEvents.SLIME_ATTACK, from, 3f, 0.4f);
            }
            // Iterates over a copy because a big lump's burst calls throwLump, which appends to
            // lumps during the loop. The new fragments start moving on the next tick.
            for (double[] l : List.copyOf(lumps)) {
                // Spent lumps stay in the list with flag 0 and are skipped here.
                if (l[6] == 0) continue;
                l[0] += l[3];
                l[1] += l[4];
                l[2] += l[5];
                // Gravity is applied after the move, matching the g = 0.05 used when aiming.
                l[4] -= 0.05;
                Vec3 p = new Vec3(l[0], l[1], l[2]);
                BlockPos bp = BlockPos.containing(p);
                boolean big = l[7] == 1;
                List<LivingEntity> hit = victims(p, big ? 1.6 : 1.1);
                // A lump stops on touching any living entity within its radius (1.6 big, 1.1
                // small), on entering a block with a collision shape, or on dropping below the
                // ground height at its x and z.
                boolean solid = !hit.isEmpty()
                        || !level.getBlockState(bp).getCollisionShape(level, bp).isEmpty()
                        || l[1] < groundY(l[0], l[2]);
                if (!solid) continue;
                for (LivingEntity e : hit) {
                    // Big lumps deal 12 and fragments deal 5. Each victim is pushed away from the
                    // impact point with a small upward lift.
                    hit(e, big ? 12 : 5, e.position().subtract(p).normalize().scale(0.6).add(0, 0.3, 0));
                }
                l[6] = 0;
                if (big) {
                    burst(p, 0);
                    // Detonate into a scatter of smaller, weaker lumps.
                    for (int i = 0; i < 4; i++) {
                        // The four fragments leave a quarter turn apart, each turned by up to 0.6
                        // radians of random spread.
                        double a = i * Math.PI / 2 + boss.getRandom().nextDouble() * 0.6;
                        throwLump(p.add(0, 0.4, 0), new Vec3(Math.cos(a) * 0.32, 0.45, Math.sin(a) * 0.32), false);
                    }
                    sound(SoundEvents.SLIME_DEATH, p, 2f, 0.5f);
                }
            }
            // Ends after tick 12 once no lump is alive, and after tick 100 in any case. With no
            // target at tick 10 nothing is thrown, so the move ends at tick 13.
            return (t > 12 && lumps.stream().noneMatch(l -> l[6] == 1)) || t > 100;
        }

        void throwLump(Vec3 from, Vec3 v, boolean big) {
            fx(29, 60, from, (float) v.x, (float) v.y, (float) v.z, 0.05f, 2,
                    big ? 70 : 32, big ? FLESH : PINK);
            // A new lump always starts alive (flag 1).
            lumps.add(new double[]{from.x, from.y, from.z, v.x, v.y, v.z, 1, big ? 1 : 0});
        }
    }

    /** A flesh floor forms under the player, splits to a grid, and half of it fails. */
    static final class CellDivision extends Move {
        static final int LIFE = 60;
        static final float HALF = 6.0F;
        /**
         * The centre is fixed in begin, on the ground under the target, or under the boss if there
         * is no target. It does not follow the player afterwards.
         */
        Vec3 c;

        CellDivision(Mob boss) {
            super(boss, PINK);
        }

        @Override
        public void begin() {
            anim("attack_phase1");
            Player tg = target();
            c = ground(tg != null ? tg.position() : boss.position());
            fx(23, LIFE, c, 6, 2, 1, 0, -1, -1);
            sound(SoundEvents.SCULK_BLOCK_SPREAD, c, 3f, 0.5f);
        }

        @Override
        public boolean step() {
            // Three divisions, each halving the cells and striking one half.
            if (t == 19 || t == 39 || t == 59) {
                // Cell size is 4, then 2, then 1, one size for each strike.
                double size = t == 19 ? 4 : t == 39 ? 2 : 1;
                for (LivingEntity e : victims(c, 9)) {
                    // Checkerboard test. An entity at offset (5, −1) from the centre gets i = 1
                    // and j = −1 at size 4; the sum is even, so it is hit. At size 2 it gets i = 2
                    // and j = −1; the sum is odd, so it is spared.
                    int i = Mth.floor((e.getX() - c.x) / size);
                    int j = Mth.floor((e.getZ() - c.z) / size);
                    // Chebyshev distance below 6.5 limits the hits to a square around the centre,
                    // while the victim search reaches a wider 9-block radius.
                    if (Math.max(Math.abs(e.getX() - c.x), Math.abs(e.getZ() - c.z)) < 6.5
                            && ((i + j) & 1) == 0) {
                        hit(e, 7, new Vec3(0, 0.5, 0));
                    }
                }
                // Pitch rises with each strike: about 0.79, then 0.99, then 1.19.
                sound(SoundEvents.SLIME_SQUISH_SMALL, c, 3f, 0.6f + t / 100f);
            }
            return t >= LIFE;
        }
    }

    /**
     * For four seconds each nearby player's path is recorded; twice they are pulled back to
     * where they stood thirty ticks earlier and hurt.
     */
    static final class Dissociation extends Move {
        static final int LIFE = 80;
        /**
         * Only players within 22 blocks at begin are tracked. Players who come near later are
         * never recorded or pulled back.
         */
        final Map<Player, List<Vec3>> trail = new HashMap<>();

        Dissociation(Mob boss) {
            super(boss, MIND);
        }

        @Override
        public void begin() {
            anim("special_attack_phase1");
            for (LivingEntity e : victims(boss.position(), 22)) {
                if (e instanceof Player p) {
                    trail.put(p, new ArrayList<>());
                    screen(p, 0, LIFE, 1);
                    p.sendOverlayMessage(Component.literal("§dYou are not where you are."));
                }
            }
            sound(SoundEvents.ILLUSIONER_MIRROR_MOVE, chest(), 3f, 0.5f);
        }

        @Override
        public boolean step() {
            for (var en : trail.entrySet()) {
                Player p = en.getKey();
                // Dead players are skipped, so their trail stops growing.
                if (!p.isAlive()) continue;
                List<Vec3> past = en.getValue();
                // One position is recorded per tick, so an index 30 entries back is thirty ticks
                // in the past.
                past.add(p.position());
                // Twice it reads the player's path and sends them back to the remembered
                // point, thirty ticks behind where they now stand.
                if ((t == 40 || t == 72) && past.size() > 30 && p instanceof ServerPlayer sp) {
                    Vec3 back = past.get(past.size() - 31);
                    fx(16, 20, p.position().add(0, 1, 0), 0, 0, 0, 0, -1, -1);
                    sp.teleportTo(back.x, back.y, back.z);
                    hit(p, 4);
                    fx(16, 20, back.add(0, 1, 0), 0, 0, 0, 0, -1, -1, PINK);
                    sound(SoundEvents.ENDERMAN_TELEPORT, back, 1.5f, 0.5f);
                }
            }
            return t >= LIFE;
        }
    }

    /**
     * Projectiles converge on each player; every third volley is real and seen by all, the
     * others are shown only to that player and do nothing.
     */
    static final class Hallucinations extends Move {
        /**
         * Each real bolt is a double[7]: position, velocity and an alive flag. The fake bolts are
         * visual only and are not stored.
         */
        final List<double[]> real = new ArrayList<>();
        final List<ServerPlayer> seers = new ArrayList<>();

        Hallucinations(Mob boss) {
            super(boss, PINK);
        }

        @Override
        public void begin() {
            anim("attack_phase2");
            for (LivingEntity e : victims(boss.position(), 26)) {
                if (e instanceof ServerPlayer p) {
                    seers.add(p);
                    screen(p, 1, 50, 0.45f);
                }
            }
            sound(SoundEvents.ILLUSIONER_PREPARE_BLINDNESS, chest(), 3f, 0.5f);
        }

        @Override
        public boolean step() {
            // A volley goes out every third tick while t is below 30, one bolt per living seer.
            if (t < 30 && t % 3 == 0) {
                for (ServerPlayer p : seers) {
                    if (!p.isAlive()) continue;
                    double a = boss.getRandom().nextDouble() * (float) (Math.PI * 2);
                    Vec3 aim = p.position().add(0, p.getBbHeight() * 0.6, 0);
                    // Bolts start 11 blocks out horizontally at a random angle, and 1 to 5 blocks
                    // above the aim point.
                    Vec3 from = aim.add(Math.cos(a) * 11, 1 + boss.getRandom().nextDouble() * 4, Math.sin(a) * 11);
                    int horizon = 14;
                    // A straight line with no gravity, reaching the aim point in 14 ticks.
                    Vec3 v = aim.subtract(from).scale(1.0 / horizon);
                    // A volley is real only on multiples of 9, so every third volley counts. For
                    // example, t = 0, 9, 18 and 27 are real, while 3, 6, 12 and the others are
                    // fake.
                    boolean right = (t % 9) == 0;
                    if (right) {
                        fx(29, horizon + 6, from, (float) v.x, (float) v.y, (float) v.z, 0, 1, 40, PINK);
                        real.add(new double[]{from.x, from.y, from.z, v.x, v.y, v.z, 1});
                    } else {
                        // A fake bolt is sent only to that one player and leaves nothing to move
                        // or collide.
                        DgFx.sendTo(p, 29, horizon + 6, from, (float) v.x, (float) v.y, (float) v.z,
                                0, 1, 40, PINK);
                    }
                }
            }
            for (double[] s : real) {
                if (s[6] == 0) continue;
                s[0] += s[3];
                s[1] += s[4];
                s[2] += s[5];
                Vec3 p = new Vec3(s[0], s[1], s[2]);
                BlockPos bp = BlockPos.containing(p);
                List<LivingEntity> hit = victims(p, 1.0);
                // A real bolt stops on touching any entity within 1 block or any block with a
                // collision shape, and deals 8 to each entity it touches.
                if (!hit.isEmpty() || !level.getBlockState(bp).getCollisionShape(level, bp).isEmpty()) {
                    for (LivingEntity e : hit) hit(e, 8);
                    s[6] = 0;
                }
            }
            // Ends after tick 30 once every real bolt has stopped, and after tick 60 in any case.
            return (t > 30 && real.stream().noneMatch(s -> s[6] == 1)) || t > 60;
        }
    }

    /** PSYCHIC SCREAM — a blast around the boss that hits harder on players looking at it. */
    static final class PsychicScream extends Move {
        PsychicScream(Mob boss) {
            super(boss, MIND);
        }

        @Override
        public void begin() {
            anim("attack_phase2");
            sound(SoundEvents.WARDEN_ROAR, chest(), 3f, 1.4f);
        }

        @Override
        public boolean step() {
            if (t == 10) {
                ring(ground(boss.position()), 20, 1, 26);
                fx(31, 22, ground(boss.position()), 20, 5, 0, 0, -1, -1);
                for (LivingEntity e : victims(boss.position(), 20)) {
                    float dmg = 6f;
                    if (e instanceof Player p) {
                        Vec3 to = chest().subtract(p.getEyePosition()).normalize();
                        // Looking at it doubles the damage.
                        if (p.getLookAngle().dot(to) > 0.8) dmg += 6;
                        screen(p, 1, 70, 1f);
                    }
                    hit(e, dmg);
                    effect(e, MobEffects.NAUSEA, 120, 0);
                    effect(e, MobEffects.SLOWNESS, 60, 1);
                }
                shake(boss.position(), 1f, 24, 16);
            }
            // The blast happens at tick 10 and the move ends at tick 16.
            return t >= 16;
        }
    }

    /** Vanishes and turns invulnerable, then reappears behind the target and strikes. */
    static final class Shatter extends Move {
        Player tg;

        Shatter(Mob boss) {
            super(boss, FLESH);
        }

        @Override
        public void begin() {
            tg = target();
            // Without a target the boss is neither hidden nor made invulnerable, and step ends the
            // move at once.
            if (tg == null) return;
            fx(16, 24, chest(), 0, 0, 0, 0, -1, -1);
            fx(28, 34, chest(), 0.55f, 50, 0, 0, tg.getId(), -1);
            conceal(true);
            boss.setPermanentlyInvulnerable(true);
            sound(SoundEvents.SLIME_BLOCK_BREAK, chest(), 3f, 0.5f);
        }

        @Override
        public boolean step() {
            if (tg == null) return true;
            // Navigation is stopped every tick so the hidden boss stays where it vanished.
            boss.getNavigation().stop();
            if (t == 32 && tg.isAlive()) {
                // Re-emerge behind the target.
                Vec3 behind = tg.position().subtract(tg.getLookAngle().multiply(1, 0, 1).normalize().scale(2.8));
                boss.teleportTo(behind.x, groundY(behind.x, behind.z), behind.z);
                face(tg.position());
                // Calling end here makes the boss visible and vulnerable again before it strikes.
                end();
                anim("attack_phase2");
                burst(chest(), 0);
                hit(tg, 14, tg.position().subtract(boss.position()).multiply(1, 0, 1).normalize().scale(1.1).add(0, 0.4, 0));
                sound(SoundEvents.SLIME_ATTACK, chest(), 3f, 0.4f);
            }
            return t >= 34;
        }

        @Override
        public void end() {
            conceal(false);
            boss.setPermanentlyInvulnerable(false);
        }
    }

    /** Tethers the target and reels them in; sneaking slows the pull, and reaching the boss ends in a hit. */
    static final class Reassembly extends Move {
        static final int LIFE = 60;
        Player tg;

        Reassembly(Mob boss) {
            super(boss, PINK);
        }

        @Override
        public void begin() {
            // The target is fixed at begin. If it is null or dies, step ends the move at once.
            tg = target();
            if (tg == null) return;
            fx(11, LIFE, boss.position(), 0, 0, 0, 0, boss.getId(), tg.getId());
            sound(SoundEvents.FISHING_BOBBER_THROW, chest(), 2f, 0.4f);
        }

        @Override
        public boolean step() {
            if (tg == null || !tg.isAlive()) return true;
            double d = tg.distanceTo(boss);
            // Beyond 26 blocks the tether breaks: a break effect is sent and the move ends.
            if (d > 26) {
                DgFx.send(level, 19, 20, tg.position(), 0, 0, 0, 0, boss.getId(), tg.getId(), PINK);
                return true;
            }
            // The pull adds 0.11 per tick toward the boss, or 0.05 while the player is sneaking.
            Vec3 pull = boss.position().subtract(tg.position()).normalize()
                    .scale(tg.isShiftKeyDown() ? 0.05 : 0.11);
            // Upward speed is capped so the pull can't lift the player away.
            Vec3 v = tg.getDeltaMovement().add(pull);
            BossMoves.launch(tg, v.x, Math.min(v.y + 0.02, 0.3), v.z);
            // Within 3 blocks the reel ends with a 12-damage hit that knocks the player
            // horizontally away from the boss, plus a lift of 0.5.
            if (d < 3) {
                hit(tg, 12, tg.position().subtract(boss.position()).multiply(1, 0, 1).normalize().scale(1.4).add(0, 0.5, 0));
                DgFx.send(level, 19, 20, tg.position(), 0, 0, 0, 0, boss.getId(), tg.getId(), PINK);
                anim("attack_phase2");
                return true;
            }
            return t >= LIFE;
        }
    }
}
