/*
 * Builds the Hollow's three own moves for indices 10 to 12, and through addOn sends extra DgFx
 * visuals on top of base moves 1, 4, 7 and 9. Each own move picks a target in begin() and acts on
 * chosen ticks of t in step(); with no target, step() ends the move at once. Unravel hides the
 * boss and makes it permanently invulnerable in begin(), and end() reverses both. end() is called
 * from step() at the teleport.
 */
package com.gallatix.macabrefix.prophet;

import com.gallatix.macabrefix.deadgod.DgFx;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * The Hollow's moves, indices 10-12, plus extra effects for some base moves.
 */
public final class HollowMoves {

    /**
     * Effect colours as 0xRRGGBB ints.
     */
    static final int ORANGE = 0xFF8A3D, GHOST = 0xD2CBEA;

    private HollowMoves() {}

    /**
     * Any index other than 10 to 12 returns null.
     */
    public static Move create(int index, Mob boss) {
        return switch (index) {
            case 10 -> new Grasp(boss);
            case 11 -> new Gaze(boss);
            case 12 -> new Unravel(boss);
            default -> null;
        };
    }

    /**
     * Sends extra effects layered on top of the given base move.
     */
    public static void addOn(Mob boss, int move) {
        // Must run on the server; on a client level the cast throws ClassCastException.
        final var level = (ServerLevel) boss.level();
        final var feet = boss.position();
        // Chest height is 62% of the boss's bounding-box height above its feet.
        final var chest = feet.add(0, boss.getBbHeight() * 0.62, 0);

        switch (move) {
            case 1 -> {
                // Placed two blocks ahead of the feet along the boss's yaw, ignoring pitch.
                DgFx.send(level, 6, 16, feet.add(Vec3.directionFromRotation(0, boss.getYRot()).scale(2)),
                        4, 0.8F, 0, 0, -1, -1, ORANGE);
                DgFx.send(level, 18, 10, feet, 0.5F, 18);
            }
            case 4 -> {
                DgFx.send(level, 26, 30, feet, 3, 0, 0, 0, -1, -1, GHOST);
                DgFx.send(level, 34, 30, chest, 2.5F, 6, 0, 0, boss.getId(), -1, ORANGE);
            }
            case 7 -> DgFx.send(level, 16, 20, chest, 0, 0, 0, 0, -1, -1, ORANGE);
            case 9 -> DgFx.send(level, 23, 40, feet, 4, 4, 4, 0, -1, -1, ORANGE);
            // Other base moves get no extra visuals.
            default -> {}
        }
    }

    // 10 ---------------------------------------------------------------------

    static final class Grasp extends Move {
        static final int LIFE = 30;
        Vec3 at;
        Grasp(Mob b) { super(b, ORANGE); }

        @Override public void begin() {
            final var tg = target();
            if (tg == null) return;
            // The spot is fixed under the target at begin(), and the grab lands 16 ticks later, so
            // the target can step out of it.
            at = ground(tg.position());
            fx(25, LIFE, at, tg.getYRot(), 0.85F, 0, 0, -1, -1);
            sound(SoundEvents.SOUL_ESCAPE.value(), at, 2, 0.5F);
        }

        @Override public boolean step() {
            // at is null only when begin() found no target.
            if (at == null) return true;

            if (t == 16) {
                for (var e : victims(at, 2.4)) { hit(e, 6); effect(e, MobEffects.SLOWNESS, 40, 5); }
            }

            return t >= LIFE;
        }
    }

    // 11 ---------------------------------------------------------------------

    static final class Gaze extends Move {
        static final int LIFE = 50;
        /**
         * Fraction of the gap to the target that the beam end closes each tick.
         */
        static final double FOLLOW = 0.12;

        Player tg;
        Vec3 end;

        Gaze(Mob b) { super(b, ORANGE); }

        @Override public void begin() {
            tg = target();
            if (tg == null) return;
            // The beam starts three blocks from the target opposite the boss's facing, at height
            // 1.2, then chases the target.
            end = tg.position().add(Vec3.directionFromRotation(0, boss.getYRot()).scale(-3)).add(0, 1.2, 0);
            fx(21, LIFE, chest(), tg.getId(), (float) end.x, (float) end.y, (float) end.z, boss.getId(), 2);
            sound(SoundEvents.GUARDIAN_ATTACK, chest(), 2, 0.5F);
        }

        @Override public boolean step() {
            if (tg == null || !tg.isAlive()) return true;
            boss.getNavigation().stop();
            face(tg.position());

            // Exponential approach: a 10 block gap becomes 8.8 after one tick and about 7.7 after
            // two.
            end = end.add(tg.position().add(0, 1.2, 0).subtract(end).scale(FOLLOW));

            if (t % 5 == 0) {
                final var o = chest();
                final var seg = end.subtract(o);
                // The broad query is a sphere around the segment midpoint with radius half the
                // segment length plus 1.5. The precise test below then measures each entity's
                // distance to the segment.
                for (var e : victims(o.add(seg.scale(0.5)), seg.length() / 2 + 1.5)) {
                    final var p = e.position().add(0, e.getBbHeight() * 0.5, 0);
                    // u projects the entity's mid-height point onto the segment and is clamped to
                    // [0,1], so the nearest point stays between the chest and the beam end; closer
                    // than 1 block means a hit.
                    final double u = Mth.clamp(p.subtract(o).dot(seg) / seg.lengthSqr(), 0, 1);
                    if (p.distanceTo(o.add(seg.scale(u))) < 1) {
                        hit(e, 2);
                        effect(e, MobEffects.SLOWNESS, 20, 1);
                    }
                }
            }

            return t >= LIFE;
        }
    }

    // 12 ---------------------------------------------------------------------

    static final class Unravel extends Move {
        Player tg;
        Unravel(Mob b) { super(b, GHOST); }

        @Override public void begin() {
            tg = target();
            if (tg == null) return;
            // The effect lasts 26 ticks, covering the teleport at t = 22.
            fx(28, 26, chest(), 0.5F, 40, 0, 0, tg.getId(), -1);
            conceal(true);
            boss.setPermanentlyInvulnerable(true);
            sound(SoundEvents.SOUL_ESCAPE.value(), chest(), 2, 0.4F);
        }

        @Override public boolean step() {
            if (tg == null) return true;
            boss.getNavigation().stop();

            // At t = 22 the boss lands 2.5 blocks to the target's left or right (chosen at
            // random), at ground height.
            if (t == 22 && tg.isAlive()) {
                final var side = Vec3.directionFromRotation(0, tg.getYRot() + (boss.getRandom().nextBoolean() ? 90 : -90)).scale(2.5);
                final var at = tg.position().add(side);
                boss.teleportTo(at.x, groundY(at.x, at.z), at.z);
                face(tg.position());
                // Calls end() here so the boss becomes visible and vulnerable before the shockwave
                // below.
                end();

                fx(6, 16, ground(boss.position()), 5, 0.8F, 0, 0, -1, -1, ORANGE);
                shake(boss.position(), 0.6F, 18, 10);
                for (var e : victims(boss.position(), 3.5)) {
                    hit(e, 10, e.position().subtract(boss.position()).multiply(1, 0, 1).normalize().scale(0.9).add(0, 0.4, 0));
                }
                sound(SoundEvents.WITHER_BREAK_BLOCK, boss.position(), 1.2F, 0.6F);
            }

            // The move finishes two ticks after the teleport.
            return t >= 24;
        }

        /**
         * Undoes both flags set in begin().
         */
        @Override public void end() {
            conceal(false);
            boss.setPermanentlyInvulnerable(false);
        }
    }
}
