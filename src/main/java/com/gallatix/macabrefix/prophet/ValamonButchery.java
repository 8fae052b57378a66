/*
 * Builds and runs a boss's attack moves: create turns an index from 16 to 24 into a new Move
 * subclass bound to the boss, and returns null for any other index. Each move keeps its target and
 * the objects it spawns in fields, sets them up in begin, and advances them in step as its counter
 * t grows; step returns true to finish. Most moves discard what they spawned in end. The shared
 * helpers cut and lash do the hit tests: cut hits victims inside a flat cone, and lash hits
 * victims near a line segment. Several moves override objectHurt, objectDied or bossHurt, so that
 * damage to their objects or to the boss frees the player, blinds him, blocks hits or ends the
 * move.
 */
package com.gallatix.macabrefix.prophet;

import com.gallatix.macabre.init.MacabreModParticleTypes;
import com.gallatix.macabrefix.MacabreBlood;
import com.gallatix.macabrefix.MacabreTelegraph;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Valamon's moves: everything came apart, and he keeps carrying it around. */
final class ValamonButchery {
    private ValamonButchery() {}

    /**
     * Index 24 depends on health: at 30 of 100 health, 30 <= 30.0 selects NeverFinished, while at
     * 31 health it falls back to a plain ButchersMeasure.
     */
    static Move create(int i, Mob boss) {
        return switch (i) {
            case 16 -> new ButchersMeasure(boss);
            case 17 -> new HangingSentence(boss);
            case 18 -> new UnfinishedCorpse(boss);
            case 19 -> new Harvest(boss);
            case 20 -> new HookWaltz(boss);
            case 21 -> new Headless(boss);
            case 22 -> new SkinTheField(boss);
            case 23 -> new Honing(boss);
            case 24 -> boss.getHealth() <= boss.getMaxHealth() * 0.3F ? new NeverFinished(boss)
                : new ButchersMeasure(boss);
            default -> null;
        };
    }

    /**
     * Colour values, passed to each move's constructor and to the strand effects.
     */
    static final int GOLD = 0xFFC23D, RAGE = 0xE0283C, BONE = 0xE8DCC8;

    /**
     * Hits every victim whose flat offset from the boss passes rel·dir > cos(cone), so cone acts
     * as a half-angle in degrees when both vectors are unit length. For example, cone 55 gives
     * about 0.574: a victim straight ahead passes, and one 60 degrees off (0.5) does not.
     * Knockback is 0.6 of the offset plus 0.3 up.
     */
    static void cut(Move m, Vec3 dir, double range, double cone, float dmg) {
        m.fx(8, 14, m.boss.position(), 0, 0, 0, 0, m.boss.getId(), -1);
        m.sound(SoundEvents.PLAYER_ATTACK_SWEEP, m.boss.position(), 2.5F, 0.5F);
        for (LivingEntity e : m.victims(m.boss.position(), range)) {
            Vec3 rel = PartMoves.flat(e.position().subtract(m.boss.position()));
            if (rel.dot(dir) > Math.cos(Math.toRadians(cone))) m.hit(e, dmg, rel.scale(0.6).add(0, 0.3, 0));
        }
    }

    /** Lashes the strand across a line of `width`. */
    static void lash(Move m, Vec3 from, Vec3 to, double width, float dmg) {
        m.fx(24, 10, from, (float) to.x, (float) to.y, (float) to.z, 0.30F, m.boss.getId(), 0, RAGE);
        m.sound(SoundEvents.SLIME_ATTACK, from, 2.5F, 0.5F);
        // Victims are gathered in a sphere around the segment's midpoint, half its length plus 1.5
        // in radius. Each victim is then tested against the closest point on the segment to a spot
        // one block above its feet.
        Vec3 seg = to.subtract(from);
        for (LivingEntity e : m.victims(from.add(seg.scale(0.5)), seg.length() / 2 + 1.5)) {
            Vec3 p = e.position().add(0, 1, 0);
            // k is the victim's projection onto the segment, clamped to its ends. From (0,0,0) to
            // (10,0,0), a victim at (12,0,0) gives k = 12·10/100 = 1.2, clamped to 1, so its
            // distance is sqrt(4+1) ≈ 2.24 and a width of 1.3 misses it.
            double k = Mth.clamp(p.subtract(from).dot(seg) / seg.lengthSqr(), 0, 1);
            if (p.distanceTo(from.add(seg.scale(k))) < width)
                m.hit(e, dmg, seg.normalize().scale(0.5).add(0, 0.3, 0));
        }
    }

    /** A close cut, then a lash aimed at where you are heading. */
    static final class ButchersMeasure extends Move {
        /**
         * The target is fixed in begin; before holds its position at t 0 so its movement over the
         * next 14 ticks can be measured.
         */
        Player tg; Vec3 before;

        ButchersMeasure(Mob boss) {
            super(boss, GOLD);
        }

        @Override
        public void begin() {
            tg = target();
        }

        @Override
        public boolean step() {
            // A missing or dead target ends the move at once, before anything is cut.
            if (tg == null || !tg.isAlive()) return true;
            boss.getNavigation().stop();
            if (t == 0) {
                face(tg.position());
                cut(this, PartMoves.flat(tg.position().subtract(boss.position())), 3.5, 55, 8);
                before = tg.position();
            }
            if (t == 14) {
                // drops the strand where you're going, not where you stand
                Vec3 run = tg.position().subtract(before), to = tg.position().add(run.scale(1.6)).add(0, 1, 0);
                // The lash starts at chainOrigin and runs 3 blocks past the aim point, so the
                // strand overshoots where the target is expected to be.
                lash(this, chainOrigin(), to.add(to.subtract(chainOrigin()).normalize().scale(3)), 1.3, 11);
                // The distance here is the run length times 1.6, so expose is called when the
                // target moved more than about 1.56 blocks. A 2-block run gives 3.2 > 2.5, and
                // standing still gives 0.
                if (tg.position().add(0, 1, 0).distanceTo(to) > 2.5) expose(40, 1.3F);
            }
            // The move lasts 24 ticks.
            return t >= 24;
        }
    }

    /** He hangs you up in front of him and brings the sickle down. */
    static final class HangingSentence extends Move {
        /**
         * The sickle rises over RAISE ticks and comes down at t = RAISE; the move ends 10 ticks
         * later.
         */
        static final int RAISE = 60;
        ProphetObjectEntity strand; ProphetPartEntity sickle; Player tg;
        /**
         * taken adds up the damage the boss has received. free becomes true when the strand dies
         * or taken passes 18, and it decides between a hit on the target and expose when the
         * sickle falls.
         */
        float taken; boolean free;

        HangingSentence(Mob boss) {
            super(boss, RAGE);
        }

        @Override
        public void begin() {
            tg = target();
            // Without a target, no strand or sickle is made, and step ends the move on its first
            // check.
            if (tg == null) return;
            // The strand sits halfway between chainOrigin and a point one block above the target,
            // and step keeps it there.
            strand = object("valamon_gut", chainOrigin().lerp(tg.position().add(0, 1, 0), 0.5),
                0.6F, 0.8F, 1.6F, 14);
            sickle = PartMoves.part(this, "valamon_sickle", chest(), boss.getYRot(), 1.4F).hideOn(boss, "arm2");
            sound(SoundEvents.FISHING_BOBBER_RETRIEVE, chest(), 3, 0.5F);
        }

        @Override
        public void objectDied(ProphetObjectEntity o, DamageSource src) {
            free = true;
            sound(SoundEvents.SLIME_DEATH, o.position(), 2, 0.6F);
        }

        @Override
        public float bossHurt(DamageSource src, float amount) {
            // Damage adds up across hits, so hits of 10 and 9 make 19 > 18 and free the target.
            // The amount is returned unchanged, so this move never reduces the damage.
            if ((taken += amount) > 18) free = true;
            return amount;
        }

        @Override
        public boolean step() {
            if (tg == null || !tg.isAlive()) return true;
            boss.getNavigation().stop();
            face(tg.position());

            // u runs from 0 to 1 over RAISE ticks. At t = 30, u = 0.5: the sickle is 2.5 blocks
            // above the chest-forward point and turned to 105.
            float u = Math.min(1, t / (float) RAISE);
            Vec3 up = chest().add(PartMoves.flat(boss.getLookAngle()).scale(0.8)).add(0, 1 + 3 * u, 0);
            PartMoves.place(sickle, up, boss.getYRot());
            sickle.turn(180 - 150 * u, 0); // turns over as it is raised

            if (!free) {
                // still on the hook - he holds you in front of him
                Vec3 hold = chainOrigin().add(PartMoves.flat(tg.position().subtract(boss.position())).scale(4)).add(0, 0.6, 0);
                tg.setDeltaMovement(hold.subtract(tg.position()).scale(0.3));
                tg.needsSync = true;
                // The strand only follows while it is alive, since its death is what freed the
                // target.
                if (strand.isAlive()) strand.snapTo(chainOrigin().lerp(tg.position().add(0, 1, 0), 0.5));
                if (t % 5 == 0) fx(24, 6, chainOrigin(), (float) tg.getX(), (float) tg.getY() + 1, (float) tg.getZ(), 0.25F, boss.getId(), 0, RAGE);
            }
            // The blow lands 3.5 blocks ahead. If the target broke free, the ground is struck and
            // the boss is exposed; otherwise the held target takes 22 with an upward push.
            if (t == RAISE) {
                Vec3 at = boss.position().add(PartMoves.flat(boss.getLookAngle()).scale(3.5));
                sound(SoundEvents.ANVIL_LAND, at, 3, 0.5F);
                MacabreBlood.send(level, at.x, at.y + 1, at.z, 30, 0.5, 0.5, 0.5, 0.2);
                if (free) {
                    shake(at, 0.7F, 16, 10);
                    expose(80, 1.7F);
                } else hit(tg, 22, new Vec3(0, 0.6, 0));
            }
            return t >= RAISE + 10;
        }

        @Override
        public void end() {
            // The strand is null when begin found no target, hence the check.
            if (strand != null) strand.discard();
            PartMoves.drop(sickle);
        }
    }

    /** Ribs rise along both sides of a lane; he walks it cutting left and right, then strikes ahead. */
    static final class UnfinishedCorpse extends Move {
        /**
         * LIFE = 16 + 6·14 + 26 = 126 ticks. Planting takes ticks 0 to 16, six 14-tick cut slots
         * follow, and the final swing comes at t = 110.
         */
        static final int PLANT = 16, CUTS = 6, EVERY = 14, LIFE = PLANT + CUTS * EVERY + 26;
        /**
         * Twelve ribs, made in pairs, one on each side of the lane for each cut slot.
         */
        final List<ProphetObjectEntity> stakes = new ArrayList<>();
        Vec3 dir, side; Player tg;

        UnfinishedCorpse(Mob boss) {
            super(boss, BONE);
        }

        @Override
        public void begin() {
            tg = target();
            // With no target, the lane runs toward a point 10 blocks along the boss's look
            // direction.
            Vec3 c = tg != null ? tg.position() : boss.position().add(boss.getLookAngle().scale(10));
            dir = PartMoves.flat(c.subtract(boss.position()));
            // side is dir turned a quarter turn in the horizontal plane, so it points across the
            // lane.
            side = new Vec3(-dir.z, 0, dir.x);
            // Pairs stand every 2.4 blocks from 2.4 to 14.4 blocks ahead, 3.2 blocks to either
            // side, so the lane is 6.4 wide. Each rib is spawned 3 blocks below the ground and
            // raised in step.
            for (int i = 1; i <= CUTS; i++) for (int s = -1; s <= 1; s += 2) {
                Vec3 at = ground(boss.position().add(dir.scale(i * 2.4)).add(side.scale(s * 3.2)));
                ProphetObjectEntity st = object("valamon_rib", at.add(0, -3, 0), 2.2F, 0.9F, 3.4F, 999);
                stakes.add(st);
            }
            sound(SoundEvents.SKELETON_HURT, boss.position(), 3, 0.4F);
        }

        @Override
        public boolean objectHurt(ProphetObjectEntity o, DamageSource src, float amount) {
            // Every hit on a rib returns false, the same value Headless returns for its skull
            // after it has handled the damage itself.
            return false;
        }

        @Override
        public boolean step() {
            for (ProphetObjectEntity s : stakes) // in the ground, then up
                if (t <= PLANT) {
                    Vec3 g = ground(s.position());
                    // The ground height is sampled again each tick, and eased progress lifts each
                    // rib from 3 below it up to it by t = PLANT.
                    s.snapTo(s.getX(), g.y - 3 + 3 * PartMoves.ease(t / (float) PLANT), s.getZ());
                }
            // Planting still runs at t = PLANT, so the first cut slot starts on that same tick,
            // with u = 0.
            if (t < PLANT) return false;

            // u counts ticks since planting and i is the cut slot; t = 44 gives u = 28 and i = 2.
            int u = t - PLANT, i = u / EVERY;
            boss.getNavigation().stop();
            if (i < CUTS) {
                // The boss is pushed 0.17 per tick along the lane while its vertical motion is
                // kept, so gravity still applies.
                boss.setDeltaMovement(dir.x * 0.17, boss.getDeltaMovement().y, dir.z * 0.17); // only he moves
                // Even slots strike to the +side and odd slots to the -side, alternating along the
                // lane.
                int side0 = (i % 2 == 0 ? 1 : -1);
                // Each slot marks its side at its first tick and strikes 12 ticks later (u % 14 ==
                // 12). Slot 0 marks at t = 16 and strikes at t = 28.
                if (u % EVERY == 0)
                    MacabreTelegraph.mark(level, boss, 2, 3, 2.6F, 2.2F, 12, null,
                        boss.position().add(side.scale(side0 * 2.2)));
                if (u % EVERY == EVERY - 2) {
                    Vec3 sideDir = side.scale(side0);
                    // Even slots cut diagonally forward toward their side; odd slots lash a
                    // 5-block strand along the same diagonal from chainOrigin.
                    if (i % 2 == 0) cut(this, sideDir.add(dir).normalize(), 4, 50, 9);
                    else lash(this, chainOrigin(), chainOrigin().add(sideDir.add(dir).normalize().scale(5)), 1.3, 9);
                }
                return false;
            }
            // Here u = 94, so t = 110. A rib within 3.4 of the point 3 blocks ahead counts as a
            // snag, and the last such rib in the list is used.
            if (u == CUTS * EVERY + 10) { // a stake in the way catches the final swing
                Vec3 at = boss.position().add(dir.scale(3));
                ProphetObjectEntity snag = null;
                for (ProphetObjectEntity s : stakes) if (s.position().distanceTo(at) < 3.4) snag = s;
                if (snag != null) {
                    level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.BONE_BLOCK.defaultBlockState()),
                        snag.getX(), snag.getY() + 2, snag.getZ(), 40, 0.4, 1.4, 0.4, 0.2);
                    sound(SoundEvents.ZOMBIE_ATTACK_WOODEN_DOOR, at, 3, 0.5F);
                    expose(80, 1.7F);
                } else cut(this, dir, 5, 70, 16);
            }
            return t >= LIFE;
        }

        @Override
        public void end() {
            // Every rib is still listed, whether or not it was hit, so every one is removed.
            for (ProphetObjectEntity s : stakes) s.discard();
        }
    }

    /**
     * Scatters six pieces around the boss, drags the survivors back to him, and turns those that
     * arrive into buffs.
     */
    static final class Harvest extends Move {
        /**
         * Pieces wait for SCATTER ticks, and the move finishes at CRAWL + 10 = 80 at the latest.
         */
        static final int SCATTER = 10, CRAWL = SCATTER + 60;
        final List<ProphetObjectEntity> remains = new ArrayList<>();
        /**
         * Counts of ribs and guts that reached the boss; pieces destroyed on the way are not
         * counted.
         */
        int bones, guts;

        Harvest(Mob boss) {
            super(boss, BONE);
        }

        @Override
        public void begin() {  // pieces of him scatter around the arena
            // Pieces land at a random angle, 6 to 14 blocks out. Odd indexes are guts with tag 1
            // and even ones are ribs with tag 0, so there are always three of each.
            for (int i = 0; i < 6; i++) {
                double a = boss.getRandom().nextDouble() * Math.PI * 2, r = 6 + boss.getRandom().nextDouble() * 8;
                Vec3 at = ground(boss.position().add(Math.cos(a) * r, 0, Math.sin(a) * r));
                boolean gut = i % 2 == 1;
                ProphetObjectEntity o = object(gut ? "valamon_gut" : "valamon_rib", at,
                    gut ? 0.5F : 0.9F, 0.8F, 1.2F, 8);
                o.setPitch(90);
                o.tag = gut ? 1 : 0;
                remains.add(o);
            }
            sound(SoundEvents.GRINDSTONE_USE, chest(), 3, 0.5F);
            anim("attack");
        }

        @Override
        public void objectDied(ProphetObjectEntity o, DamageSource src) {
            // A destroyed piece only gives particles; it stays in remains but is skipped from then
            // on because it is no longer alive.
            level.sendParticles(MacabreModParticleTypes.VALAMON_PART.get(), o.getX(), o.getY() + 0.5, o.getZ(),
                12, 0.3, 0.3, 0.3, 0.05);
        }

        @Override
        public boolean step() {
            boss.getNavigation().stop();
            if (t < SCATTER) return false;
            for (ProphetObjectEntity o : remains) {
                if (!o.isAlive()) continue;
                Vec3 to = boss.position().subtract(o.position()).multiply(1, 0, 1);
                // Arrival is judged on horizontal distance alone.
                if (to.length() < 1.5) { // taken back into him
                    if (o.tag == 0) bones++;
                    else guts++;
                    o.discard();
                    sound(SoundEvents.SKELETON_STEP, boss.position(), 2, 0.6F);
                    continue;
                }
                // A piece moves 0.16 blocks per tick. Crawling runs from t = 10 to t = 80, 70
                // ticks or 11.2 blocks, so while the boss stays still, a piece more than about
                // 12.7 blocks out cannot arrive in time.
                Vec3 p = ground(o.position().add(to.normalize().scale(0.16))); // it drags itself back
                o.snapTo(p.x, p.y, p.z);
                if (t % 4 == 0) level.sendParticles(MacabreModParticleTypes.VALAMON_PART.get(), p.x, p.y + 0.3, p.z, 1, 0.1, 0.1, 0.1, 0);
            }
            // The move continues until t reaches 80 or no piece is left alive, whichever comes
            // first.
            if (t != CRAWL + 10 && !remains.stream().noneMatch(LivingEntity::isAlive)) return false;
            // each rib taken back adds resistance, each gut adds strength
            if (bones > 0) effect(boss, MobEffects.RESISTANCE, 400, Math.min(2, bones - 1));
            if (guts > 0) effect(boss, MobEffects.STRENGTH, 400, Math.min(2, guts - 1));
            return true;
        }

        @Override
        public void end() {
            // Pieces already taken back were discarded earlier; the rest are removed here.
            for (ProphetObjectEntity o : remains) o.discard();
        }
    }

    /**
     * Swings the boss around a pivot 2 blocks ahead on a widening circle; killing the anchor at
     * the pivot flings him out and ends the move.
     */
    static final class HookWaltz extends Move {
        static final int LIFE = 110;
        ProphetObjectEntity anchor; Vec3 pivot; double ang;

        HookWaltz(Mob boss) {
            super(boss, RAGE);
        }

        @Override
        public void begin() {
            pivot = ground(boss.position().add(PartMoves.flat(boss.getLookAngle()).scale(2)));
            anchor = object("valamon_gut", pivot, 0.8F, 0.8F, 2.6F, 22);
            // The starting angle is measured from the pivot to the boss, so the circle begins
            // where he stands.
            ang = Math.atan2(boss.getZ() - pivot.z, boss.getX() - pivot.x);
            sound(SoundEvents.CHAIN_PLACE, pivot, 3, 0.5F);
        }

        @Override
        public void objectDied(ProphetObjectEntity o, DamageSource src) {
            // the anchor breaks and flings him outward
            Vec3 fling = PartMoves.flat(boss.position().subtract(pivot)).scale(1.6).add(0, 0.5, 0);
            boss.setDeltaMovement(fling);
            boss.needsSync = true;
            expose(60, 1.6F);
            sound(SoundEvents.CHAIN_BREAK, pivot, 3, 0.5F);
        }

        @Override
        public boolean step() {
            // Once the anchor dies, objectDied has already flung him, and this check ends the
            // move.
            if (!anchor.isAlive()) return true;
            boss.getNavigation().stop();
            // The radius grows from 2 to 9 and the turn per tick from 0.11 to 0.16 radians over
            // 110 ticks; at t = 55 that is a radius of 5.5 and 0.135 per tick.
            double r = 2 + 7 * (t / 110.0);
            ang += 0.11 + 0.05 * (t / 110.0);
            Vec3 p = pivot.add(Math.cos(ang) * r, 0, Math.sin(ang) * r);
            Vec3 g = ground(p);
            // Velocity covers half the horizontal gap to the circle point each tick, and the
            // vertical motion is kept.
            boss.setDeltaMovement(g.subtract(boss.position()).multiply(0.5, 0, 0.5)
                .add(0, boss.getDeltaMovement().y, 0));
            boss.setYRot((float) Math.toDegrees(ang) + 180);

            if (t % 3 == 0) // the chain from the pivot to him
                fx(24, 4, pivot.add(0, 1.2, 0), (float) boss.getX(), (float) boss.getY() + 1.6F,
                    (float) boss.getZ(), 0.25F, -1, 0, RAGE);
            // Every 4 ticks, only victims whose invulnerable time is 0 are hit, for 10, and pushed
            // away from the pivot.
            if (t % 4 == 0)
                for (LivingEntity e : victims(boss.position(), 3))
                    if (e.getInvulnerableTime() == 0)
                        hit(e, 10, PartMoves.flat(e.position().subtract(pivot)).scale(0.9).add(0, 0.3, 0));
            if (t % 8 == 0) sound(SoundEvents.PLAYER_ATTACK_SWEEP, boss.position(), 2, 0.6F);
            return t >= LIFE;
        }

        @Override
        public void end() {
            if (anchor != null) anchor.discard();
        }
    }

    /**
     * His skull crawls away from you and sees for him.
     * While it lives, he can only be hurt through it.
     */
    static final class Headless extends Move {
        /**
         * The skull keeps 5.5 blocks beyond the boss, away from the target, and moves at most
         * CRAWL · 2.2 = 0.242 blocks per tick.
         */
        static final int LIFE = 180;
        static final double KEEP = 5.5, CRAWL = 0.11;
        ProphetObjectEntity skull; ProphetObjectEntity strand; ProphetPartEntity hider; Player tg;
        /**
         * seen is where the skull last saw the target. forwarding lets a forwarded hit pass
         * bossHurt, swingAt is the earliest tick for the next cut, and vy is the skull's vertical
         * speed.
         */
        Vec3 seen; boolean blind, forwarding; int swingAt = 30; double vy;

        Headless(Mob boss) {
            super(boss, GOLD);
        }

        @Override
        public void begin() {
            tg = target();
            // The skull is dropped 4 blocks behind the boss.
            Vec3 at = ground(boss.position().subtract(PartMoves.flat(boss.getLookAngle()).scale(4)));
            skull = object("valamon_skull", at, 0.9F, 1.4F, 1.4F, 9999);
            strand = object("valamon_gut", boss.position().lerp(at, 0.5).add(0, 1.2, 0), 0.5F, 0.7F, 1.2F, 12);
            hider = PartMoves.part(this, "valamon_skull", at, 0, 0.01F).hideOn(boss, "head^,bone26");
            sound(SoundEvents.SKELETON_HURT, at, 3, 0.4F);
            level.sendParticles(MacabreModParticleTypes.VALAMON_PART.get(), at.x, at.y + 0.5, at.z, 30, 0.5, 0.4, 0.5, 0.05);
        }

        @Override
        public boolean objectHurt(ProphetObjectEntity o, DamageSource src, float amount) {
            // The skull absorbs its own hits: the damage is sent to the boss with forwarding set,
            // so his bossHurt lets it through.
            if (o == skull) {
                forwarding = true;
                // A hit on the skull is a hit on him - and twice as much once he is blind.
                boss.hurtOrSimulate(src, blind ? amount * 2 : amount);
                forwarding = false;
                vy = 0.3; // it jolts off the ground when struck
                level.sendParticles(MacabreModParticleTypes.VALAMON_PART.get(), skull.getX(), skull.getY() + 0.7, skull.getZ(),
                    12, 0.3, 0.3, 0.3, 0.08);
                sound(SoundEvents.SKELETON_HURT, skull.position(), 1.5F, 0.6F);
                return false;
            }
            return true;
        }

        @Override // While the skull lives, direct damage to him is blocked.
        public float bossHurt(DamageSource src, float amount) {
            // Damage passes when it is forwarded, when there is no live skull, or when its type is
            // tagged to bypass invulnerability. Anything else is cancelled with a crit puff and a
            // block sound.
            if (forwarding || skull == null || !skull.isAlive() || src.is(DamageTypeTags.BYPASSES_INVULNERABILITY))
                return amount;
            level.sendParticles(ParticleTypes.CRIT, boss.getX(), boss.getY() + boss.getBbHeight() * 0.6, boss.getZ(),
                6, 0.4, 0.5, 0.4, 0.1);
            sound(SoundEvents.SHIELD_BLOCK.value(), boss.position(), 1, 0.6F);
            return 0;
        }

        @Override
        public void objectDied(ProphetObjectEntity o, DamageSource src) { // losing a piece blinds him
            // Any object of this move dying blinds him, the strand included.
            blind = true;
            sound(SoundEvents.SLIME_DEATH, o.position(), 2, 0.5F);
        }

        @Override
        public boolean step() {
            // The move ends early if the target is lost.
            if (tg == null || !tg.isAlive()) return true;
            crawl();
            if (strand != null && strand.isAlive()) strand.snapTo(boss.position().lerp(skull.position(), 0.5).add(0, 1.2, 0));
            Vec3 eye = skull.position().add(0, 0.8, 0);

            // the link from the skull to him, until he is blind
            if (!blind && t % 4 == 0)
                fx(24, 5, eye, (float) boss.getX(), (float) boss.getY() + 2, (float) boss.getZ(), 0.18F, -1, 0, RAGE);

            // The goal only updates while he can still see and the line from the skull to the
            // target's eyes is clear. Until the target is seen, goal is null and he does not move.
            if (!blind && clear(eye, tg.getEyePosition())) seen = tg.position();
            // Once blind, he heads for a new random point within 3 blocks on each axis every tick.
            Vec3 goal = blind ? boss.position().add((boss.getRandom().nextDouble() - 0.5) * 6, 0,
                (boss.getRandom().nextDouble() - 0.5) * 6) : seen;
            if (goal != null) {
                boss.getNavigation().moveTo(goal.x, goal.y, goal.z, 1.1);
                // The first swing can come at t = 30; after each swing the next waits 26 ticks.
                if (t >= swingAt && boss.position().distanceTo(goal) < 3.5) {
                    cut(this, PartMoves.flat(goal.subtract(boss.position())), 3.5, 70, 11);
                    swingAt = t + 26;
                }
            }
            return t >= LIFE;
        }

        void crawl() {
            // always away from you, one lurch at a time
            Vec3 away = PartMoves.flat(boss.position().subtract(tg.position()));
            Vec3 goal = boss.position().add(away.scale(KEEP));
            Vec3 at = skull.position(), to = goal.subtract(at).multiply(1, 0, 1);
            // lurch is the positive half of a sine with a period of about 14 ticks, so the skull
            // moves in bursts and rests between them.
            double lurch = Math.max(0, Math.sin(t * 0.45));
            Vec3 next = at;
            if (to.length() > 0.6) next = at.add(to.normalize().scale(Math.min(to.length(), CRAWL * 2.2 * lurch)));

            Vec3 g = ground(next);
            // vy falls by 0.08 per tick until the skull meets the ground. A hit's 0.3 lifts it
            // 0.3, 0.22, 0.14 and 0.06 before it drops.
            double y = at.y + vy;
            vy -= 0.08;
            if (y <= g.y) {
                y = g.y;
                vy = 0;
            }
            // Motion is cleared so that only the snap moves the skull.
            skull.setDeltaMovement(Vec3.ZERO);
            skull.snapTo(next.x, y, next.z, PartMoves.yawTo(at, tg.position()), 0);
            // Pitch swings from -6 at rest to 12 at the peak of a lurch.
            skull.setPitch((float) (lurch * 18 - 6));
            if (lurch > 0.6 && t % 3 == 0) {
                // Dust is taken from the block under the skull, and only when that block is not
                // air.
                BlockState under = level.getBlockState(BlockPos.containing(g).below());
                if (!under.isAir())
                    level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, under), next.x, g.y + 0.05, next.z,
                        4, 0.3, 0.02, 0.3, 0.05);
            }
            if (t % 20 == 0) sound(SoundEvents.SKELETON_STEP, next, 1, 0.5F);
        }

        @Override
        public void end() {
            if (skull != null) skull.discard();
            if (strand != null) strand.discard();
            PartMoves.drop(hider);
        }
    }

    /** The ground ahead is cut loose and peeled back toward him, then he strikes. */
    static final class SkinTheField extends Move {
        /**
         * The cut lines run for 20 ticks, the peel for 30 more, the strike comes at t = 60, and
         * the move ends at 90.
         */
        static final int CUT = 20, PEEL = 30, LIFE = CUT + PEEL + 40;
        final List<Display.BlockDisplay> hide = new ArrayList<>();
        /**
         * spots holds 36 ground points, three wide and 2 to 13 blocks ahead. hideSpots keeps only
         * those over solid blocks, in the same order as hide, so the two share indexes.
         */
        final List<Vec3> spots = new ArrayList<>();
        final List<Vec3> hideSpots = new ArrayList<>();
        Vec3 dir, side; Player tg;

        SkinTheField(Mob boss) {
            super(boss, RAGE);
        }

        @Override
        public void begin() {
            tg = target();
            Vec3 c = tg != null ? tg.position() : boss.position().add(boss.getLookAngle().scale(10));
            dir = PartMoves.flat(c.subtract(boss.position()));
            side = new Vec3(-dir.z, 0, dir.x);
            for (int i = 2; i < 14; i++)
                for (int w = -1; w <= 1; w++) spots.add(ground(boss.position().add(dir.scale(i)).add(side.scale(w))));
            sound(SoundEvents.GRINDSTONE_USE, chest(), 3, 0.4F);
        }

        @Override
        public boolean step() {
            boss.getNavigation().stop();
            if (t < CUT) { // two cut lines run ahead of him
                for (int s = -1; s <= 1; s += 2) {
                    Vec3 p = ground(boss.position().add(dir.scale(2 + t * 0.6)).add(side.scale(s * 1.6)));
                    level.sendParticles(MacabreModParticleTypes.VALAMON_PART.get(), p.x, p.y + 0.1, p.z, 3, 0.1, 0.05, 0.1, 0.01);
                    crumble(BlockPos.containing(p).below(), 300);
                }
                return false;
            }
            // For each spot over a non-air block, a debris display is made and the block is
            // crumbled.
            if (t == CUT) {
                for (Vec3 s : spots) {
                    BlockPos b = BlockPos.containing(s).below();
                    BlockState st = level.getBlockState(b);
                    if (st.isAir()) continue;
                    hide.add(BaalCalamities.debris(this, Vec3.atCenterOf(b), st, 1));
                    hideSpots.add(s);
                    crumble(b, 400);
                }
                sound(SoundEvents.ROOTED_DIRT_BREAK, boss.position().add(dir.scale(7)), 3, 0.4F);
            }
            if (t < CUT + PEEL) { // the road tears up from where he is to where he pointed
                float u = PartMoves.ease((t - CUT) / (float) PEEL);
                for (int i = 0; i < hide.size(); i++) {
                    Display.BlockDisplay d = hide.get(i);
                    Vec3 s = hideSpots.get(i);
                    // along is each piece's distance ahead of the boss, measured again each tick,
                    // so the peel follows him if he moves.
                    double along = s.subtract(boss.position()).dot(dir);
                    // Each piece slides from its own distance to 5 blocks ahead and keeps its side
                    // offset, while rising by along - 2. A spot 10 ahead ends 5 ahead and 8 above
                    // its ground.
                    Vec3 p = boss.position().add(dir.scale(Mth.lerp(u, along, 5)))
                        .add(side.scale(s.subtract(boss.position()).dot(side)))
                        .add(0, Mth.lerp(u, 0, along - 2) + s.y - boss.getY(), 0);
                    d.teleportTo(p.x, p.y, p.z);
                }
                // A target more than 1 block behind him calls expose on each peel tick.
                if (tg != null && tg.isAlive() && PartMoves.flat(tg.position().subtract(boss.position())).dot(dir) < -1) {
                    expose(40, 1.4F);
                }
                return false;
            }
            // If the target is gone by t = 60, no strike happens and the move just runs out at 90.
            if (t == CUT + PEEL + 10 && tg != null && tg.isAlive()) { // strike through open space
                // He jumps 6 blocks along the lane before cutting: range 5, a 60-degree
                // half-angle, 14 damage.
                boss.teleportTo(boss.getX() + dir.x * 6, boss.getY(), boss.getZ() + dir.z * 6);
                face(tg.position());
                cut(this, PartMoves.flat(tg.position().subtract(boss.position())), 5, 60, 14);
                for (Display.BlockDisplay d : hide)
                    level.sendParticles(ParticleTypes.CRIT, d.getX(), d.getY(), d.getZ(), 1, 0.2, 0.2, 0.2, 0.1);
            }
            return t >= LIFE;
        }

        @Override
        public void end() {
            for (Display.BlockDisplay d : hide) d.discard();
        }
    }

    /** He hones his blade; enough damage interrupts him, otherwise each scrape adds a wider cut. */
    static final class Honing extends Move {
        /**
         * Scraping runs until CUTS_AT = 98; the cuts follow every 22 ticks after that.
         */
        static final int SCRAPES = 4, EVERY = 22, CUTS_AT = SCRAPES * EVERY + 10;
        Player tg; float taken; boolean stopped; int teeth;

        Honing(Mob boss) {
            super(boss, GOLD);
        }

        @Override
        public void begin() {
            tg = target();
        }

        @Override
        public float bossHurt(DamageSource src, float amount) {
            // Only damage taken before the cuts, while not yet stopped, counts. Hits of 10 and 7
            // make 17 > 16: he is exposed and strikes back at the attacker for 8. The damage
            // itself is passed through unchanged.
            if (!stopped && t < CUTS_AT && (taken += amount) > 16) {
                stopped = true;
                expose(50, 1.4F);
                if (src.getEntity() instanceof LivingEntity e)
                    hit(e, 8, PartMoves.flat(e.position().subtract(boss.position())).scale(1.2).add(0, 0.4, 0));
            }
            return amount;
        }

        @Override
        public boolean step() {
            if (tg == null || !tg.isAlive()) return true;
            boss.getNavigation().stop();
            if (t < CUTS_AT) {
                // An interrupted hone ends the move on the next step, so no cuts follow.
                if (stopped) return true;
                // Scrapes fall on t = 0, 22, 44 and 66, all before CUTS_AT = 98, and teeth
                // counts them.
                if (t % EVERY == 0 && teeth < SCRAPES) { // each scrape earns one more cut
                    teeth++;
                    // The pitch climbs with each scrape, from 0.7 to 1.0.
                    sound(SoundEvents.GRINDSTONE_USE, chest(), 2.5F, 0.6F + teeth * 0.1F);
                    level.sendParticles(ParticleTypes.ELECTRIC_SPARK, chest().x, chest().y, chest().z, 14, 0.4, 0.4, 0.4, 0.15);
                }
                return false;
            }
            // Cuts come at u = 0, 22, 44 and 66, one per scrape earned. Cut k reaches 4 + 2k and
            // deals 9 + 2k, so the fourth reaches 10 for 15.
            int u = t - CUTS_AT;
            if (u % EVERY == 0 && u / EVERY < teeth) {
                face(tg.position());
                int k = u / EVERY;
                cut(this, PartMoves.flat(tg.position().subtract(boss.position())), 4 + k * 2, 50, 9 + k * 2);
            }
            // With four scrapes, the move ends at u = 94, that is t = 192.
            return u >= teeth * EVERY + 6;
        }
    }

    /**
     * His pieces hang loose around him while he strikes.
     * A missed strike opens a binding that passes damage to him doubled.
     */
    static final class NeverFinished extends Move {
        /**
         * Four 30-tick strike slots, each striking at tick 18 of its slot, then a 20-tick tail,
         * ending at t = 140.
         */
        static final int STRIKES = 4, EVERY = 30;
        final ProphetPartEntity[] loose = new ProphetPartEntity[3];
        /**
         * openUntil of -1 means the binding has never opened; while openUntil > t the pieces
         * spread wider.
         */
        ProphetObjectEntity binding; Player tg; int openUntil = -1;

        NeverFinished(Mob boss) {
            super(boss, RAGE);
        }

        @Override
        public void begin() {
            tg = target();
            loose[0] = PartMoves.part(this, "valamon_sickle", chest(), boss.getYRot(), 1.2F).hideOn(boss, "arm2,arm1,head^,bone26");
            loose[1] = PartMoves.part(this, "valamon_gut", chest(), boss.getYRot(), 1.2F);
            loose[2] = PartMoves.part(this, "valamon_skull", chest(), boss.getYRot(), 0.8F);
            sound(SoundEvents.SKELETON_DEATH, chest(), 3, 0.4F);
        }

        @Override
        public boolean objectHurt(ProphetObjectEntity o, DamageSource src, float amount) {
            // Damage to any object of this move, and the binding is the only one it makes, reaches
            // the boss doubled.
            boss.hurtOrSimulate(src, amount * 2); // damage to the binding reaches him doubled
            return true;
        }

        @Override
        public boolean step() {
            if (tg == null || !tg.isAlive()) return true;
            Vec3 c = chest();
            Vec3 fwd = PartMoves.flat(boss.getLookAngle()), side = new Vec3(-fwd.z, 0, fwd.x);
            // The loose pieces spread 3.5 to the sides while the binding is open and 1.6
            // otherwise, and the skull lifts 1.5 higher.
            double spread = openUntil > t ? 3.5 : 1.6;

            PartMoves.place(loose[0], c.add(side.scale(spread)).add(0, 0.5, 0), boss.getYRot());
            PartMoves.place(loose[1], c.add(side.scale(-spread)).add(0, 0.3, 0), boss.getYRot());
            PartMoves.place(loose[2], c.add(0, 2.2 + (openUntil > t ? 1.5 : 0), 0), boss.getYRot());
            if (t % 3 == 0)
                for (ProphetPartEntity p : loose)
                    fx(24, 4, c, (float) p.getX(), (float) p.getY(), (float) p.getZ(), 0.15F, -1, 0, RAGE);

            // The binding is removed as soon as its window runs out, so a later miss can open a
            // new one.
            if (openUntil > 0 && t >= openUntil && binding != null) {
                // close
                binding.discard();
                binding = null;
            }
            int i = t / EVERY;
            // After the fourth slot (t >= 120), no more strikes are made; the move waits out the
            // tail.
            if (i >= STRIKES) return t >= STRIKES * EVERY + 20;

            // Each slot marks the target at its first tick, 18 ticks before the strike.
            if (t % EVERY == 0) MacabreTelegraph.mark(level, boss, 2, 3, 3, 3.5F, 18, tg, null);
            if (t % EVERY == 18) {
                face(tg.position());
                Vec3 dir = PartMoves.flat(tg.position().subtract(boss.position()));
                // landed is decided before cut and does not depend on whether cut's own cone test
                // hits anyone.
                boolean landed = tg.position().distanceTo(boss.position()) < 7
                    && PartMoves.flat(tg.position().subtract(boss.position())).dot(dir) > 0.6;
                cut(this, dir, 7, 40, 15);
                // Only one binding exists at a time. A miss at t = 18 keeps it open until t = 88,
                // so the misses at 48 and 78 add none, and one at 108 can open a new one.
                if (!landed && binding == null) { // a miss opens the binding
                    binding = object("valamon_gut", chest(), 1.1F, 1.2F, 1.6F, 40);

                    openUntil = t + 70;
                    sound(SoundEvents.SLIME_DEATH, chest(), 3, 0.4F);
                }
            }
            return false;
        }

        @Override
        public void end() {
            PartMoves.drop(loose);
            if (binding != null) binding.discard();
        }
    }
}
