/*
 * Builds Gomoria's five attack moves for indices 8 to 12, each a Move subclass driven through
 * begin() and step(). begin() runs once to fix aim or area, start the visual effect and play a
 * sound. step() then acts on particular values of the inherited tick counter t and returns true
 * once t passes that move's limit. Each move keeps its own state in fields that begin() sets and
 * step() reads. Sermon also writes silence expiry times into ProphetMoves.SILENCED, keyed by
 * player UUID.
 */
package com.gallatix.macabrefix.prophet;

import com.gallatix.macabrefix.BossMoves;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Gomoria's moves, indices 8-12.
 */
final class GomoriaMoves {

    /**
     * Colours are 0xRRGGBB ints. PURPLE and GOLD go to the Move constructor, and HOLY is passed as
     * an extra fx argument in Excommunication.
     */
    static final int PURPLE = 0xA657FF;
    static final int HOLY   = 0xE6C8FF;
    static final int GOLD   = 0xFFD36B;

    /**
     * Holds only static members, so instances are never made.
     */
    private GomoriaMoves() {}

    /**
     * Maps indices 8 to 12 to a fresh move bound to the given boss; any other index returns null.
     */
    static Move create(int index, Mob boss) {
        return switch (index) {
            case 8  -> new Litany(boss);
            case 9  -> new Halo(boss);
            case 10 -> new Censer(boss);
            case 11 -> new Sermon(boss);
            case 12 -> new Excommunication(boss);
            default -> null;
        };
    }

    // 8 ---------------------------------------------------------------------

    static final class Litany extends Move {
        /**
         * Marks appear at t = 0, 7, 14, 21, 28 and 35, and each strikes 18 ticks later, at t = 18
         * to 53. The move ends once t > 6*7+34 = 76, after the last mark's effect has had time to
         * play out.
         */
        static final int PAIRS = 6, EVERY = 7, LIFE = 34;
        static final float SCALE = 1.3F;

        /**
         * Each entry holds a ground position and the tick it strikes on; the casts in step()
         * depend on that order and those types.
         */
        final List<Object[]> pairs = new ArrayList<>(); // [pos(Vec3), due(Integer)]
        Vec3 dir;
        Litany(Mob b) { super(b, PURPLE); }

        @Override public void begin() {
            final var tg = target();
            // Aims at the target, or at a point one block along the boss's look vector when there
            // is no target; the direction stays fixed for the whole move.
            dir = toward(tg != null ? tg.position() : boss.position().add(boss.getLookAngle()));
            sound(SoundEvents.EVOKER_PREPARE_ATTACK, chest(), 2.5F, 0.6F);
        }

        @Override public boolean step() {
            // Marks step outward along dir: k = t/EVERY, so at t = 14, k = 2 and the mark is 3.5 +
            // 6 = 9.5 blocks from the boss.
            if (t % EVERY == 0 && t / EVERY < PAIRS) {
                final int k = t / EVERY;
                final var p = ground(boss.position().add(dir.scale(3.5 + k * 3)));
                // Converts dir's horizontal x/z components to a yaw in degrees for orienting the
                // effect.
                final float yaw = (float) Math.toDegrees(Math.atan2(dir.z, dir.x));
                fx(25, LIFE, p, yaw, SCALE, 0, 0, -1, -1);
                pairs.add(new Object[] { p, t + 18 });
            }
            // Every pair is scanned on every tick, and only an entry whose due tick equals t
            // fires.
            for (Object[] o : pairs) if ((int) o[1] == t) {
                final var p = (Vec3) o[0];
                for (var e : victims(p, 3.4)) {
                    // The vertical check skips entities more than 4 blocks above or below the
                    // mark, which the spherical radius alone would include.
                    if (Math.abs(e.getY() - p.y) < 4) {
                        hit(e, 12, new Vec3(0, 0.45, 0));
                        effect(e, MobEffects.SLOWNESS, 30, 5);
                    }
                }
                sound(SoundEvents.ZOMBIE_ATTACK_IRON_DOOR, p, 1.6F, 0.5F);
                shake(p, 0.5F, 16, 8);
            }

            return t > PAIRS * EVERY + 34;
        }
    }

    // 9 ---------------------------------------------------------------------

    static final class Halo extends Move {
        static final int LIFE = 56;
        /**
         * Filled once in begin(), so players who enter range later are never crowned.
         */
        final List<Player> crowned = new ArrayList<>();
        Halo(Mob b) { super(b, GOLD); }

        @Override public void begin() {
            for (var e : victims(boss.position(), 32)) {
                // Takes the first four players returned within 32 blocks; non-player victims are
                // ignored.
                if (e instanceof Player p && crowned.size() < 4) {
                    crowned.add(p);
                    fx(26, LIFE, p.position(), 1.7F, 1, 0, 0, p.getId(), -1);
                    screen(p, 0x3, LIFE, 0.6F);
                    p.sendOverlayMessage(Component.literal("§5Kneel."));
                }
            }
            sound(SoundEvents.BELL_BLOCK, chest(), 3, 0.5F);
        }

        @Override public boolean step() {
            // Judgement lands on the last tick before the move ends (t = 55). Players who are dead
            // or sneaking at that moment, as the "Kneel." message asks, are skipped.
            if (t == LIFE - 1) {
                for (var p : crowned) {
                    if (!p.isAlive() || p.isShiftKeyDown()) continue;
                    hit(p, 7);
                    effect(p, MobEffects.WITHER, 100, 1);
                    effect(p, MobEffects.SLOWNESS, 100, 2);
                    burst(p.position().add(0, p.getBbHeight() + 0.3, 0), 0);
                    sound(SoundEvents.BELL_RESONATE, p.position(), 2, 0.7F);
                }
            }

            return t >= LIFE;
        }
    }

    // 10 --------------------------------------------------------------------

    static final class Censer extends Move {
        static final int LIFE = 64;
        /**
         * R is the chain length and SWEEP the total angle in degrees, two full turns.
         */
        static final float R = 9, SWEEP = 720;

        /**
         * Entity ids already struck in the current lap, so each entity takes at most one hit per
         * lap.
         */
        final Set<Integer> hitOnce = new HashSet<>();
        float yaw0;
        /**
         * Starts at -1 so the first step always sees a change and clears the set.
         */
        int lap = -1;
        Censer(Mob b) { super(b, PURPLE); }

        @Override public void begin() {
            yaw0 = boss.getYRot();
            fx(24, LIFE, chainOrigin(), R, yaw0, SWEEP, 0.22F, boss.getId(), 2);
            sound(SoundEvents.CHAIN_PLACE, chest(), 2, 0.5F);
        }

        @Override public boolean step() {
            // Stops navigation every tick so the boss stays in place while the chain sweeps around
            // it.
            boss.getNavigation().stop();

            final var tip = Shapes.censerTip(chainOrigin(), R, yaw0, SWEEP, t, LIFE);
            // The lap index is the eased progress scaled by two and truncated. Whenever it
            // changes, the set is cleared and entities can be struck again.
            final int l = (int) (Shapes.smooth(t / (float) LIFE) * 2);
            if (l != lap) { lap = l; hitOnce.clear(); }

            for (var e : victims(tip, 2.2)) {
                // Set.add returns false for an id already present, which blocks repeat hits within
                // a lap.
                if (hitOnce.add(e.getId())) {
                    // Knockback points horizontally away from the boss at strength 1.1, plus 0.4
                    // upward.
                    hit(e, 14, e.position().subtract(boss.position()).multiply(1, 0, 1).normalize().scale(1.1).add(0, 0.4, 0));
                    effect(e, MobEffects.BLINDNESS, 40, 0);
                }
            }
            // A wider 3.5 radius applies nausea every 4 ticks, independent of the once-per-lap
            // hit.
            if (t % 4 == 0) {
                for (var e : victims(tip, 3.5)) effect(e, MobEffects.NAUSEA, 80, 0);
            }

            if (t % 8 == 0) sound(SoundEvents.PLAYER_ATTACK_SWEEP, tip, 1.6F, 0.4F);

            return t >= LIFE;
        }
    }

    // 11 --------------------------------------------------------------------

    static final class Sermon extends Move {
        static final int LIFE = 100;
        /**
         * Half the side length of the square zone centred on c.
         */
        static final float HALF = 13;
        Vec3 c;
        Sermon(Mob b) { super(b, PURPLE); }

        @Override public void begin() {
            // The zone centre is fixed at the boss's ground position when the move begins and does
            // not follow it.
            c = ground(boss.position());
            fx(23, LIFE, c, HALF, 4, 10, 0, -1, -1);
            sound(SoundEvents.EVOKER_CAST_SPELL, chest(), 3, 0.4F);
        }

        @Override public boolean step() {
            // Pulses fall at t = 0, 15, …, 90, seven in all, before the move ends at 100.
            if (t % 15 == 0) {
                // Only entities that are inside the HALF+1 search radius and also strictly inside
                // the square, by the larger of the x and z distances, are affected.
                for (var e : victims(c, HALF + 1)) {
                    if (Math.max(Math.abs(e.getX() - c.x), Math.abs(e.getZ() - c.z)) < HALF) {
                        e.hurtOrSimulate(boss.damageSources().magic(), 3);
                        if (e instanceof Player p) {
                            // Silence expires 40 game ticks after each pulse. Pulses repeat every
                            // 15 ticks, so a player who stays inside remains silenced until 40
                            // ticks after the last pulse that reached them.
                            ProphetMoves.SILENCED.put(p.getUUID(), level.getGameTime() + 40);
                            screen(p, 0x3, 30, 0.7F);
                            // The message is sent only on the first pulse.
                            if (t == 0) p.sendOverlayMessage(Component.literal("§5Silence."));
                        }
                    }
                }
                sound(SoundEvents.BELL_BLOCK, c, 2.5F, 0.4F + boss.getRandom().nextFloat() * 0.1F);
            }

            return t >= LIFE;
        }
    }

    // 12 --------------------------------------------------------------------

    static final class Excommunication extends Move {
        /**
         * The target is tracked for LOCK ticks; LIFE is the length of the marker effect.
         */
        static final int LOCK = 40, LIFE = 56;
        Player tg;
        Vec3 at;

        Excommunication(Mob b) { super(b, PURPLE); }

        @Override public void begin() {
            tg = target();
            // With no target, at stays null and step() ends the move at once.
            if (tg == null) return;
            at = tg.position();

            fx(26, LIFE, at, 2.4F, 0, 40, 0, tg.getId(), -1);
            sound(SoundEvents.ENCHANTMENT_TABLE_USE, at, 3, 0.4F);
        }

        @Override public boolean step() {
            if (tg == null) return true;

            // The mark follows the living target until t = 40, then freezes, giving 16 ticks to
            // move out before the strike.
            if (t < LOCK && tg.isAlive()) at = tg.position();
            // The descending effect starts at t = 52, four ticks before the strike.
            if (t == LOCK  + 12) fx(27, 30, ground(at), 1.6F, 46, 0, 0, -1, -1, HOLY);
            if (t == LOCK + 16) {
                // Everything within 2.8 blocks of the frozen spot takes 22 damage and is launched
                // upward.
                for (var e : victims(at, 2.8)) hit(e, 22, new Vec3(0, 1.3, 0));

                ring(ground(at), 7, 0.9F, 18);
                shake(at, 1.1F, 26, 14);
                sound(SoundEvents.LIGHTNING_BOLT_THUNDER, at, 2.5F, 0.6F);
                BossMoves.sound(level, at, SoundEvents.BEACON_DEACTIVATE, 3, 0.5F);
            }

            // The move ends on the strike tick, t = 56, which equals LIFE.
            return t >= LOCK + 16;
        }
    }
}
