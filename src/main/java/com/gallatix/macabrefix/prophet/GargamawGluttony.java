/*
 * Builds the Gargamaw boss's attack moves and the helpers they share. create maps a numeric id to
 * one of nine Move subclasses, each bound to the boss Mob it is given. Most moves spawn helper
 * entities in begin, advance them in step, and discard them in end. step returns true once the
 * move's own finish condition holds. Several moves also react through objectHurt, objectDied or
 * bossHurt to hits on the objects they spawned or on the boss. maw gives the point in front of the
 * boss where things are eaten or fired from, organ picks a random organ item, and Offering pairs a
 * hittable object with a floating item display.
 */
package com.gallatix.macabrefix.prophet;

import com.gallatix.macabre.init.MacabreModBlocks;
import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabre.init.MacabreModParticleTypes;
import com.gallatix.macabrefix.MacabreBlood;
import com.gallatix.macabrefix.MacabreEffects;
import com.gallatix.macabrefix.MacabreItemNbt;
import com.gallatix.macabrefix.MacabreTelegraph;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.Vec3;

// Gargamaw — eating is a weapon. Every move is driven by devouring: whatever organs are
// slapped into the jaw become sword, shield, projectile, fuel, or stomach.
final class GargamawGluttony {

    /**
     * Colour values handed to the Move constructor and to the fx and look calls; each move picks
     * one of the three.
     */
    static final int BILE  = 13156394, FLESH = 14711434, GREEN = 9426474;

    private GargamawGluttony() {}

    /**
     * Ids 16 to 24 map one-to-one onto the moves below. Any other id yields null, so the caller
     * has to check for null before running the result.
     */
    static Move create(int id, Mob b) {
        return switch (id) {
            case 16 -> new LastSupper(b);
            case 17 -> new InsideConsumer(b);
            case 18 -> new RancidCommunion(b);
            case 19 -> new Fatberg(b);
            case 20 -> new BelchingFurnace(b);
            case 21 -> new ThreeHands(b);
            case 22 -> new MealBeneath(b);
            case 23 -> new EatsTheHost(b);
            case 24 -> new MawWithoutEnd(b);
            default -> null;
        };
    }

    /**
     * Point 45% up the bounding box, pushed forward along the horizontal look direction by 55% of
     * the box width. For example, a boss 2 wide and 4 tall gives a point 1.8 up and 1.1 ahead of
     * its feet.
     */
    static Vec3 maw(Mob b) {
        return b.position().add(0, b.getBbHeight() * 0.45, 0)
            .add(PartMoves.flat(b.getLookAngle()).scale(b.getBbWidth() * 0.55));
    }

    /**
     * Uniform pick among the eight organ items; the array is rebuilt on every call.
     */
    static Item organ(Mob b) {
        Item[] o = {MacabreModItems.HEART.get(), MacabreModItems.LIVER.get(), MacabreModItems.KIDNEYS.get(),
            MacabreModItems.LUNGS.get(), MacabreModItems.INTESTINES.get(), MacabreModItems.STOMACH.get(),
            MacabreModItems.BRAIN.get(), MacabreModItems.EYE.get()};
        return o[b.getRandom().nextInt(o.length)];
    }

    // A held organ: invisible hand tracking a look-entity so the item floats over it
    static final class Offering {
        /**
         * The hittable part. Moves match hook arguments against this reference to find which
         * offering was struck. It is spawned with a 0.8 × scale box and the given health.
         */
        final ProphetObjectEntity body;
        /**
         * May be null if the entity type fails to create; every later use checks for that.
         */
        final Display.ItemDisplay look;

        /**
         * The display is built by saving its default NBT, overwriting only the item,
         * interpolation, transformation and billboard keys, and loading the result back.
         * Everything else keeps its defaults.
         */
        Offering(Move m, Vec3 at, Item item, float scale, float hp) {
            body = m.object("garg_hand_l", at, 0.01f, 0.8f * scale, 0.8f * scale, hp);
            body.look(0f, -1);
            look = EntityTypes.ITEM_DISPLAY.create(m.level, EntitySpawnReason.MOB_SUMMONED);
            if (look != null) {
                // 0.4 × scale up equals half the body's 0.8 × scale height, so the item starts
                // where move later keeps it. With scale 1.2 both offsets are 0.48.
                look.snapTo(at.x, at.y + 0.4 * scale, at.z, 0f, 0f);
                TagValueOutput tagOut = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, look.registryAccess());
                look.saveWithoutId(tagOut);
                CompoundTag tag = tagOut.buildResult();
                tag.put("item", MacabreItemNbt.save(m.level.registryAccess(), new ItemStack(item)));
                // Vanilla display interpolation spreads each teleport over two ticks on the
                // client, which smooths the per-tick moves.
                tag.putInt("teleport_duration", 2);
                CompoundTag tr = new CompoundTag();
                tr.put("translation", floats(0, 0, 0));
                tr.put("scale", floats(scale, scale, scale));
                // (0, 0, 0, 1) is the identity quaternion, so the item is only scaled, not
                // rotated.
                tr.put("left_rotation", floats(0, 0, 0, 1));
                tr.put("right_rotation", floats(0, 0, 0, 1));
                tag.put("transformation", tr);
                // Vertical billboarding turns the item toward the viewer around the vertical axis
                // only.
                tag.putString("billboard", "vertical");
                look.load(TagValueInput.create(ProblemReporter.DISCARDING, look.registryAccess(), tag));
                m.level.addFreshEntity(look);
            }
        }

        boolean alive() { return body.isAlive(); }
        Vec3 pos() { return body.position(); }

        /**
         * The body snaps to the position and the display follows half a body height above it, so
         * the item stays centred over the hitbox.
         */
        void move(Vec3 p) {
            body.snapTo(p.x, p.y, p.z);
            if (look != null) look.teleportTo(p.x, p.y + body.getBbHeight() * 0.5, p.z);
        }

        /**
         * Safe to call repeatedly; LastSupper.end calls it even on offerings that were already
         * eaten.
         */
        void remove() {
            body.discard();
            if (look != null) look.discard();
        }

        /**
         * Wraps values as an NBT float list, the form the transformation keys take.
         */
        private static ListTag floats(float... v) {
            ListTag l = new ListTag();
            for (float f : v) l.add(FloatTag.valueOf(f));
            return l;
        }
    }

    // ---------------- The Last Supper ----------------
    static final class LastSupper extends Move {
        /**
         * Parallel to spoiled: index i in both lists refers to the same offering.
         */
        final List<Offering> offer = new ArrayList<>();
        final List<Boolean> spoiled = new ArrayList<>();
        /**
         * Counts spoiled offerings that reached the maw; two of them end the move.
         */
        int spoiledEaten;
        /**
         * Upper bound on the move's length, compared against t in step.
         */
        static final int LIFE = 200;

        LastSupper(Mob b) { super(b, GREEN); }

        public void begin() {
            // Five offerings are spaced 72° apart, each angle jittered by up to 0.6 rad, 13 blocks
            // out and grounded. At 0.12 per step they need about (13 − 1.6) / 0.12 ≈ 95 steps to
            // arrive, well inside LIFE.
            for (int i = 0; i < 5; i++) {
                double a = i * Math.PI * 2 / 5 + boss.getRandom().nextDouble() * 0.6;
                Vec3 at = ground(boss.position().add(Math.cos(a) * 13, 0, Math.sin(a) * 13));
                offer.add(new Offering(this, at, organ(boss), 1.2f, 16));
                spoiled.add(false);
            }
            sound(SoundEvents.HOGLIN_ANGRY, maw(boss), 3, 0.5f);
        }

        /**
         * Only the first hit on an unspoiled offering marks it spoiled and plays the effects;
         * later hits change nothing. It returns false in every case.
         */
        public boolean objectHurt(ProphetObjectEntity o, DamageSource src, float amount) {
            for (int i = 0; i < offer.size(); i++) if (offer.get(i).body == o && !spoiled.get(i)) {
                spoiled.set(i, true);
                level.sendParticles(MacabreModParticleTypes.GARGAMAW_PART.get(), o.getX(), o.getY() + 0.5, o.getZ(), 12, 0.3, 0.3, 0.3, 0.02);
                sound(SoundEvents.SLIME_SQUISH, o.position(), 2, 0.5f);
            }
            return false;
        }

        /**
         * Each living offering is pulled 0.12 blocks per step toward the maw. Once within 1.6 it
         * is eaten: a clean one heals 4% of max health (20 on a 500-health boss), a spoiled one
         * counts toward the vomit.
         */
        public boolean step() {
            boss.getNavigation().stop();
            Vec3 m = maw(boss);
            for (int i = 0; i < offer.size(); i++) {
                Offering o = offer.get(i);
                if (!o.alive()) continue;
                Vec3 to = m.subtract(o.pos());
                if (to.length() < 1.6) {
                    if (spoiled.get(i)) spoiledEaten++;
                    else boss.heal(boss.getMaxHealth() * 0.04f);
                    sound(SoundEvents.GENERIC_EAT.value(), m, 3, 0.5f);
                    o.remove();
                } else {
                    o.move(o.pos().add(to.normalize().scale(0.12)));
                    // Spoiled offerings trail one particle every fourth tick so players can see
                    // which ones they tainted.
                    if (spoiled.get(i) && t % 4 == 0)
                        level.sendParticles(MacabreModParticleTypes.GARGAMAW_PART.get(),
                            o.pos().x, o.pos().y + 0.5, o.pos().z, 1, 0.1, 0.1, 0.1, 0);
                }
            }
            // Two spoiled bites end the move early with the boss exposed. Otherwise it runs to
            // LIFE or until nothing is left to eat.
            if (spoiledEaten >= 2) {
                // ate something foul — it vomits itself inside out
                MacabreBlood.send(level, m.x, m.y, m.z, 50, 0.6, 0.6, 0.6, 0.3);
                level.sendParticles(MacabreModParticleTypes.ACIDPARTICLE.get(), m.x, m.y, m.z, 60, 1, 1, 1, 0.2);
                sound(SoundEvents.RAVAGER_HURT, m, 3, 0.4f);
                expose(90, 1.6f);
                return true;
            }
            return t >= LIFE || offer.stream().noneMatch(Offering::alive);
        }

        /**
         * Removes every offering, including ones already eaten.
         */
        public void end() { for (Offering o : offer) o.remove(); }
    }

    // ---------------- Inside the Consumer ----------------
    static final class InsideConsumer extends Move {
        /**
         * Two wrist objects that flank the maw. Killing either one frees the target through
         * objectDied.
         */
        final ProphetObjectEntity[] wrist = new ProphetObjectEntity[2];
        /**
         * inside holds the t at which the target was swallowed, and 0 means not yet swallowed. out
         * forces the exit branch. struck counts the target's hits on the boss while it is inside.
         */
        Player tg; int inside; boolean out; int struck;
        static final int LIFE = 90;

        InsideConsumer(Mob b) { super(b, FLESH); }

        public void begin() {
            tg = target();
            // With no target, or one more than 8 blocks away, out is set and the first step ends
            // the move without pulling anyone in.
            if (tg == null || tg.distanceTo(boss) > 8) { out = true; return; }
            Vec3 fwd = PartMoves.flat(boss.getLookAngle());
            // The look direction rotated 90° in the horizontal plane, used to put one wrist on
            // each side.
            Vec3 side = new Vec3(-fwd.z, 0, fwd.x);
            for (int k = 0; k < 2; k++) {
                wrist[k] = object("garg_hand_l", maw(boss).add(side.scale(k == 0 ? -1.6 : 1.6)), 0.9f, 1f, 2.2f, 16);
                wrist[k].setPitch(90);                // jaw agape
            }
            sound(SoundEvents.HOGLIN_ATTACK, maw(boss), 3, 0.5f);
        }

        /**
         * Counts only the swallowed target's own hits, and leaves the damage unchanged.
         */
        public float bossHurt(DamageSource src, float amount) {
            if (src.getEntity() == tg && inside > 0) struck++;
            return amount;
        }

        /**
         * Any object death counts; with only the two wrists spawned, losing either ends the grab.
         */
        public void objectDied(ProphetObjectEntity o, DamageSource src) { out = true; }

        public boolean step() {
            // The exit path. The boss is exposed only if someone was actually inside when the move
            // ended.
            if (tg == null || !tg.isAlive() || out) {
                if (inside > 0) expose(60, 1.5f);
                return true;
            }
            boss.getNavigation().stop();
            Vec3 m = maw(boss);
            if (inside == 0) {
                // Pulls the target toward the maw at 0.45 blocks per tick. needsSync pushes the
                // new velocity to the client so the pull is felt.
                tg.setDeltaMovement(m.subtract(tg.position()).normalize().scale(0.45));
                tg.needsSync = true;
                // Within 1.8 blocks the target is swallowed. If that has not happened after 30
                // ticks, the move ends.
                if (tg.position().distanceTo(m) < 1.8) {
                    inside = t;
                    sound(SoundEvents.GENERIC_EAT.value(), m, 3, 0.3f);
                }
                return t > 30;
            }
            // inside: frozen in place, blinded, corroded
            tg.teleportTo(m.x, m.y - 0.8, m.z);
            tg.setDeltaMovement(Vec3.ZERO);
            effect(tg, MobEffects.DARKNESS, 30, 0);
            // Every 10 ticks inside: 2 damage plus a fresh 60-tick Corroded.
            if (t % 10 == 0) {
                hit(tg, 2f);
                effect(tg, MacabreEffects.CORRODED, 60, 0);
            }
            // Four hits from inside eject the target forward and upward. Setting out routes the
            // next step through the exit branch, which then exposes the boss.
            if (struck >= 4) {
                out = true;
                MacabreBlood.send(level, m.x, m.y, m.z, 40, 0.5, 0.5, 0.5, 0.3);
                tg.setDeltaMovement(PartMoves.flat(boss.getLookAngle()).scale(1.2).add(0, 0.5, 0));
                tg.needsSync = true;
                return false;
            }
            // Surviving 90 ticks inside ends in a 10-damage spit-out, with no exposure.
            if (t - inside > LIFE) {
                hit(tg, 10f, PartMoves.flat(boss.getLookAngle()).scale(1.4).add(0, 0.6, 0));
                return true;
            }
            return false;
        }

        public void end() { for (ProphetObjectEntity w : wrist) if (w != null) w.discard(); }
    }

    // ---------------- Rancid Communion ----------------
    static final class RancidCommunion extends Move {
        /**
         * Parallel to look. The display at index i belongs to blister i and is null-checked.
         */
        final List<ProphetObjectEntity> blister = new ArrayList<>();
        final List<Display.BlockDisplay> look = new ArrayList<>();
        /**
         * Blisters grow for RIPEN ticks, then burst; the move itself lasts LIFE ticks.
         */
        static final int RIPEN = 80, LIFE = 120;

        RancidCommunion(Mob b) { super(b, BILE); }

        public void begin() {
            Player tg = target();
            // Centred on the target if there is one, otherwise on the boss.
            Vec3 c = tg != null ? tg.position() : boss.position();
            // The chain starts from c, offset toward the boss by the flattened boss direction
            // scaled by 3.
            Vec3 at = ground(c.add(PartMoves.flat(boss.position().subtract(c)).scale(3)));
            // Seven blisters laid as a random walk: each is moved up to 3.5 blocks on each
            // horizontal axis from the previous one, so they form a trail, not a ring. Each has
            // only 5 health.
            for (int i = 0; i < 7; i++) {
                at = ground(at.add((boss.getRandom().nextDouble() - 0.5) * 7, 0,
                    (boss.getRandom().nextDouble() - 0.5) * 7));
                blister.add(object("garg_hand_l", at, 0.01f, 1f, 1f, 5));
                look.add(BaalCalamities.debris(this, at.add(0, 0.4, 0),
                    Blocks.SLIME_BLOCK.defaultBlockState(), 0.3f));
                fx(23, LIFE, at, 2.2f, 0, 0, 0, 1, -1, BILE);
            }
            sound(SoundEvents.SLIME_SQUISH, c, 3, 0.4f);
        }

        public void objectDied(ProphetObjectEntity o, DamageSource src) {
            // indexOf gives −1 for objects that are not blisters; the guard keeps that from
            // indexing the list.
            int i = blister.indexOf(o);
            if (i >= 0 && look.get(i) != null) look.get(i).discard();
            level.sendParticles(MacabreModParticleTypes.ACIDPARTICLE.get(), o.getX(), o.getY() + 0.5, o.getZ(), 14, 0.3, 0.2, 0.3, 0.05);
            sound(SoundEvents.SLIME_SQUISH_SMALL, o.position(), 2, 0.6f);
        }

        public boolean step() {
            // Ripeness rises linearly to 1 at RIPEN. At t = 40 it is 0.5, so the slime display is
            // redrawn at scale 0.7 and 0.55 above the blister.
            float ripe = Math.min(1f, t / (float) RIPEN);
            for (int i = 0; i < blister.size(); i++) {
                Display.BlockDisplay d = look.get(i);
                if (d == null || !blister.get(i).isAlive()) continue;
                // Every 5 ticks each live blister's display is swapped for a new one at the
                // current size and height.
                if (t % 5 == 0) {
                    d.discard();
                    look.set(i, BaalCalamities.debris(this, blister.get(i).position().add(0, 0.4 + ripe * 0.3, 0),
                        Blocks.SLIME_BLOCK.defaultBlockState(), 0.3f + ripe * 0.8f));
                }
            }
            // Fires once, at the tick the blisters become ripe.
            if (t == RIPEN) {
                anim("attack");
                sound(SoundEvents.ANVIL_LAND, boss.position(), 3, 0.4f);
                shake(boss.position(), 1f, 30f, 14);
            }
            // From RIPEN onward, every 4 ticks the first living blister in list order bursts. The
            // break limits this to one per burst. A burst deals 9 damage within 3 blocks and costs
            // the boss 5% of max health if it stands within 3.5. All seven are gone by t = 104,
            // before LIFE.
            if (t >= RIPEN && (t - RIPEN) % 4 == 0) {
                for (ProphetObjectEntity b : blister) {
                    if (!b.isAlive()) continue;
                    Vec3 p = b.position();
                    level.sendParticles(MacabreModParticleTypes.ACIDPARTICLE.get(), p.x, p.y + 0.5, p.z, 40, 1.2, 0.6, 1.2, 0.2);
                    sound(SoundEvents.GENERIC_EXPLODE.value(), p, 1.6f, 1.2f);
                    for (LivingEntity e : victims(p, 3.0))
                        hit(e, 9f, PartMoves.flat(e.position().subtract(p)).scale(0.6).add(0, 0.4, 0));
                    if (p.distanceTo(boss.position()) < 3.5) boss.hurtOrSimulate(boss.damageSources().magic(), boss.getMaxHealth() * 0.05f);
                    // Killing the blister makes it fail isAlive, so the next burst moves on to the
                    // next one.
                    b.kill((ServerLevel) b.level());
                    break;
                }
            }
            return t >= LIFE;
        }

        /**
         * Discards every blister and display, including ones already burst or removed.
         */
        public void end() {
            for (ProphetObjectEntity b : blister) b.discard();
            for (Display.BlockDisplay d : look) if (d != null) d.discard();
        }
    }

    // ---------------- The Fatberg Engine ----------------
    static final class Fatberg extends Move {
        /**
         * The three lists are parallel, indexed per ball; vel holds each ball's own velocity
         * between steps.
         */
        final List<ProphetObjectEntity> ball = new ArrayList<>();
        final List<Display.BlockDisplay> look = new ArrayList<>();
        final List<Vec3> vel = new ArrayList<>();
        Player tg;
        static final int LIFE = 200;

        Fatberg(Mob b) { super(b, BILE); }

        public void begin() {
            tg = target();
            for (int i = 0; i < 3; i++) {
                // Three balls are lined up 2, 3 and 4 blocks ahead of the maw. Their 9999 health
                // makes them effectively unbreakable, so they end only by wall, timeout or maw.
                Vec3 at = ground(maw(boss).add(PartMoves.flat(boss.getLookAngle()).scale(2 + i)));
                ball.add(object("garg_hand_l", at, 0.01f, 1.2f, 1.2f, 9999));
                look.add(BaalCalamities.debris(this, at.add(0, 0.6, 0),
                    MacabreModBlocks.FAT_BLOCK.get().defaultBlockState(), 1.1f));
                vel.add(Vec3.ZERO);
            }
            sound(SoundEvents.SLIME_SQUISH, maw(boss), 3, 0.4f);
        }

        // hits knock it back
        public boolean objectHurt(ProphetObjectEntity o, DamageSource src, float amount) {
            int i = ball.indexOf(o);
            if (i >= 0 && src.getEntity() != null)
                vel.set(i, PartMoves.flat(o.position().subtract(src.getEntity().position())).scale(0.5 + amount * 0.02));
            return false;
        }

        public boolean step() {
            boss.getNavigation().stop();
            for (int i = 0; i < ball.size(); i++) {
                ProphetObjectEntity b = ball.get(i);
                if (!b.isAlive()) continue;
                // Size grows from 1.1 by t / 90 and stops at 2.7 (t = 144).
                float size = 1.1f + Math.min(1.6f, t / 90f);
                Vec3 v = vel.get(i);
                // Velocity decays 3% per step, so a knocked ball slows down and homing takes over
                // again.
                v = v.scale(0.97);
                // Homing adds a small pull toward the target. Later balls pull a little harder:
                // 0.012, 0.014 and 0.016.
                if (tg != null && tg.isAlive() && v.length() < 0.15)        // aggro only when not bumped
                    v = v.add(PartMoves.flat(tg.position().subtract(b.position())).scale(0.012 + i * 0.002));
                vel.set(i, v);
                Vec3 next = ground(b.position().add(v));
                // Probes one block just past the ball's leading edge (half its size plus 0.2 in
                // the travel direction), half a block up.
                BlockPos wall = BlockPos.containing(next.add(v.normalize().scale(size * 0.5 + 0.2)).add(0, 0.5, 0));
                // No wall check in the first 10 ticks or while the ball is almost still. A block
                // with any collision shape counts as a wall.
                boolean hitWall = t > 10 && v.lengthSqr() > 1.0E-3
                    && !level.getBlockState(wall).getCollisionShape(level, wall).isEmpty();
                if (hitWall) {
                    // dissolve into a lingering cloud of foulness
                    AreaEffectCloud c = new AreaEffectCloud(level, b.getX(), b.getY(), b.getZ());
                    c.setRadius(2.6f);
                    c.setDuration(160);
                    c.setCustomParticle(MacabreModParticleTypes.GARGAMAW_PART.get());
                    c.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 3));
                    level.addFreshEntity(c);
                    sound(SoundEvents.SLIME_DEATH, b.position(), 2, 0.5f);
                    b.discard();
                    // The display is discarded but stays in the list, so end discards it again.
                    look.get(i).discard();
                    continue;
                }
                b.snapTo(next.x, next.y, next.z);
                // The display is replaced every step at the new position and size.
                look.get(i).discard();
                look.set(i, BaalCalamities.debris(this, next.add(0, size * 0.5, 0),
                    MacabreModBlocks.FAT_BLOCK.get().defaultBlockState(), size));
                // Contact radius is 0.7 × size. Entities still in invulnerability frames are
                // skipped, so each contact deals its 10 damage once.
                for (LivingEntity e : victims(next.add(0, 0.6, 0), size * 0.7)) {
                    if (e.getInvulnerableTime() > 0) continue;
                    hit(e, 10f, v.normalize().scale(0.8).add(0, 0.3, 0));
                    effect(e, MobEffects.SLOWNESS, 60, 1);
                }
                // a ball knocked back into the maw exposes the boss
                if (next.distanceTo(maw(boss)) < 2.4 && v.dot(PartMoves.flat(boss.position().subtract(next))) > 0.05 && t > 20) {
                    sound(SoundEvents.RAVAGER_STUNNED, maw(boss), 3, 0.6f);
                    expose(90, 1.6f);
                    return true;
                }
            }
            return t >= LIFE || ball.stream().noneMatch(LivingEntity::isAlive);
        }

        public void end() {
            for (ProphetObjectEntity b : ball) b.discard();
            for (Display.BlockDisplay d : look) if (d != null) d.discard();
        }
    }

    // ---------------- The Belching Furnace ----------------
    static final class BelchingFurnace extends Move {
        /**
         * Two wrist objects. Killing either before BUILD turns the jet into a misfire.
         */
        final ProphetObjectEntity[] wrist = new ProphetObjectEntity[2];
        /**
         * aim is the smoothed point the jet points at and stays null until a live target is seen.
         */
        Player tg; boolean misfire; Vec3 aim;
        static final int BUILD = 50, JET = 60;

        BelchingFurnace(Mob b) { super(b, GREEN); }

        public void begin() {
            tg = target();
            Vec3 fwd = PartMoves.flat(boss.getLookAngle());
            Vec3 side = new Vec3(-fwd.z, 0, fwd.x);
            for (int k = 0; k < 2; k++) {                       // throttles pulled wide
                // Wrists are placed 2 blocks to each side at half the boss's height.
                wrist[k] = object("garg_hand_l", boss.position().add(side.scale(k == 0 ? -2 : 2)).add(0, boss.getBbHeight() * 0.5, 0), 0.9f, 1f, 2f, 18);
                wrist[k].setPitch(180);                         // hands raised above the maw
            }
            sound(SoundEvents.BLAZE_AMBIENT, maw(boss), 3, 0.3f);
        }

        // an extinguished furnace explodes, not fires
        public void objectDied(ProphetObjectEntity o, DamageSource src) {
            // Deaths at or after BUILD are ignored; the jet is already firing.
            if (t < BUILD) misfire = true;
        }

        public boolean step() {
            boss.getNavigation().stop();
            Vec3 m = maw(boss);
            // Charge-up: p runs from 0 to 1. At t = 25, p = 0.5, giving 6 particles with a 0.2
            // spread and a sound pitch of 0.9.
            if (t < BUILD) {
                float p = t / (float) BUILD;
                level.sendParticles(MacabreModParticleTypes.GARGAMAW_PART.get(), m.x, m.y, m.z, 2 + (int) (p * 8), 0.4 * p, 0.4 * p, 0.4 * p, 0.01);
                if (t % 10 == 0) sound(SoundEvents.BUBBLE_COLUMN_WHIRLPOOL_INSIDE, m, 2, 0.4f + p);
                return false;
            }
            // Checked only on the first tick after charge-up. A misfire costs 6% max health,
            // exposes the boss and ends the move.
            if (t == BUILD && misfire) {
                fx(21, 20, m, (float) boss.getX(), (float) boss.getY() + 12f, (float) boss.getZ(), 2.2f, -1, 0, BILE);
                boss.hurtOrSimulate(boss.damageSources().magic(), boss.getMaxHealth() * 0.06f);
                expose(80, 1.5f);
                sound(SoundEvents.GENERIC_EXPLODE.value(), m, 3, 0.5f);
                return true;
            }
            // aim closes 6% of the gap to the target's chest each tick, so the jet lags behind a
            // moving target.
            if (tg != null && tg.isAlive())
                aim = aim == null ? tg.position().add(0, 1, 0) : aim.lerp(tg.position().add(0, 1, 0), 0.06);
            // Ends at once if no target was ever seen.
            if (aim == null) return true;
            Vec3 dir = aim.subtract(m).normalize();
            Vec3 end = m.add(dir.scale(18.0));
            if (t % 3 == 0)
                fx(21, 5, m, (float) end.x, (float) end.y, (float) end.z, 1.8f, -1, 0, GREEN);
            // With a count of 0, vanilla sendParticles treats the offsets as a direction and the
            // last value as speed, giving one particle shot along the jet.
            level.sendParticles(MacabreModParticleTypes.GARGAMAW_PART.get(), m.x, m.y, m.z, 0, dir.x, dir.y, dir.z, 1.2);
            // Every 5 ticks, entities within 10 of the beam's midpoint (the 18-block beam's ends
            // are 9 away) are projected onto the beam segment, clamped to it. Those whose chest
            // lies within 2 blocks of the beam take 3 damage and Poison II. For example, a chest 9
            // blocks along and 1.5 off the beam gives k = 0.5 and is hit.
            if (t % 5 == 0) {
                Vec3 seg = end.subtract(m);
                for (LivingEntity e : victims(m.add(seg.scale(0.5)), 10)) {
                    Vec3 p = e.position().add(0, 1, 0);
                    double k = Mth.clamp(p.subtract(m).dot(seg) / seg.lengthSqr(), 0, 1);
                    if (p.distanceTo(m.add(seg.scale(k))) < 2.0) {
                        hit(e, 3f, dir.scale(0.3));
                        effect(e, MobEffects.POISON, 60, 1);
                    }
                }
            }
            // The jet lasts JET ticks after charge-up, so the move ends at t = 110.
            return t >= BUILD + JET;
        }

        public void end() { for (ProphetObjectEntity w : wrist) if (w != null) w.discard(); }
    }

    // ---------------- The Three Hands ----------------
    static final class ThreeHands extends Move {
        /**
         * Three hands whose roles rotate; the middle one uses the right-hand model.
         */
        final ProphetPartEntity[] hand = new ProphetPartEntity[3];
        /**
         * The bait has 9999 health and objectHurt returns false for it.
         */
        Offering bait;
        Player tg;
        /**
         * Set once, when the strike hand reaches the bait. From then on all hands circle the bait.
         */
        boolean fight;
        static final int ROLE = 60, LIFE = 180;

        ThreeHands(Mob b) { super(b, FLESH); }

        public void begin() {
            tg = target();
            // the boss's own arms are hidden while these hands are out
            for (int k = 0; k < 3; k++) {
                // Each hand hides the boss's arm2, arm3 and arm5 bones while it is out.
                hand[k] = PartMoves.part(this, k == 1 ? "garg_hand_r" : "garg_hand_l", maw(boss), boss.getYRot(), 0.01f)
                    .hideOn(boss, "arm2,arm3,arm5");
            }
            // The bait lands 8 blocks ahead, shifted by up to 4 blocks along the world x axis
            // only.
            Vec3 at = ground(boss.position().add(PartMoves.flat(boss.getLookAngle()).scale(8))
                .add((boss.getRandom().nextDouble() - 0.5) * 8, 0, 0));
            bait = new Offering(this, at, organ(boss), 1.4f, 9999);
            sound(SoundEvents.HOGLIN_ANGRY, maw(boss), 3, 0.5f);
        }

        public boolean objectHurt(ProphetObjectEntity o, DamageSource src, float amount) { return false; }

        // hits from the front are mostly blocked until the fight starts
        public float bossHurt(DamageSource src, float amount) {
            if (!fight && src.getEntity() != null) {
                Vec3 from = PartMoves.flat(src.getEntity().position().subtract(boss.position()));
                if (from.dot(PartMoves.flat(boss.getLookAngle())) > 0.4) return amount * 0.3f;
            }
            return amount;
        }

        public boolean step() {
            if (tg == null || !tg.isAlive()) return true;
            boss.getNavigation().stop();
            // role = (k + shift) % 3. At t = 130, shift is 2, so hand 0 strikes, hand 1 shields
            // and hand 2 grabs.
            int shift = t / ROLE;                         // roles rotate every ROLE ticks
            Vec3 m = maw(boss), fwd = PartMoves.flat(boss.getLookAngle());
            for (int k = 0; k < 3; k++) {
                int role = (k + shift) % 3;
                Vec3 at;
                if (fight) {
                    // After the fight starts, every hand circles 1.5 above the bait on a
                    // 1.2-radius orbit, each with its own phase.
                    at = bait.pos().add(Math.sin(t * 0.6 + k) * 1.2, 1.5, Math.cos(t * 0.6 + k) * 1.2);
                } else if (role == 0) {                   // shield — hover over the bait
                    at = bait.alive() ? bait.pos().add(0, 2, 0) : m.add(0, 2, 0);
                } else if (role == 1) {                   // grab — held out in front of the maw
                    at = m.add(fwd.scale(1.6));
                } else {                                  // strike
                    // The striking hand closes 8% of the distance to the target's head each step.
                    // It is also the only role that glides quickly (0.6).
                    at = hand[k].position().lerp(tg.position().add(0, 1.4, 0), 0.08);
                }
                // Hands grow in over the first 12 ticks to scale 2.2.
                hand[k].setPartScale(2.2f * PartMoves.ease(Math.min(1f, t / 12f)));
                PartMoves.glide(hand[k], at, PartMoves.yawTo(boss.position(), at), role == 2 && !fight ? 0.6 : 0.22);
                hand[k].turn(role == 1 ? 90 : 160, 0);    // palms out / swung overhead
                hand[k].pose(fight || role == 0 ? "grab" : role == 1 ? "spread" : (t / 14 % 2 == 0 ? "grab" : "spread"));
                if (!fight && role == 2) {
                    // A strike can land only on ticks that are multiples of 12, for 8 damage, when
                    // the hand is within 1.6 of the target's chest.
                    if (at.distanceTo(tg.position().add(0, 1, 0)) < 1.6 && t % 12 == 0)
                        hit(tg, 8f, PartMoves.flat(tg.position().subtract(boss.position())).scale(1.0).add(0, 0.6, 0));
                    // the strike hand reaching the bait starts the fight
                    if (bait.alive() && at.distanceTo(bait.pos()) < 2) {
                        fight = true;
                        expose(90, 1.6f);
                        sound(SoundEvents.RAVAGER_ATTACK, bait.pos(), 3, 0.6f);
                    }
                }
            }
            if (t % ROLE == 0) sound(SoundEvents.HOGLIN_ATTACK, m, 2, 0.6f);
            // The move lasts LIFE ticks whether or not the fight started.
            return t >= LIFE;
        }

        public void end() { PartMoves.drop(hand); if (bait != null) bait.remove(); }
    }

    // ---------------- The Meal Beneath the Meal ----------------
    static final class MealBeneath extends Move {
        /**
         * Parallel to limb: bulge i owns limb i, which shrinks away once its bulge dies.
         */
        final List<ProphetObjectEntity> bulge = new ArrayList<>();
        final List<ProphetPartEntity> limb = new ArrayList<>();
        /**
         * freed counts dead bulges; clawing is the number of ticks of self-damage still pending.
         */
        int freed, clawing;
        static final int LIFE = 140;

        MealBeneath(Mob b) { super(b, FLESH); }

        public void begin() {
            for (int i = 0; i < 3; i++) {
                // Three 12-health masses, each tagged with its index.
                ProphetObjectEntity b = object("garg_mass", boss.position(), 0.5f, 1f, 1f, 12);
                b.tag = i;
                bulge.add(b);
                limb.add(PartMoves.part(this, "gomoria_hand", boss.position(), 0, 0.35f));
            }
            sound(SoundEvents.ZOMBIE_AMBIENT, maw(boss), 3, 0.4f);
        }

        /**
         * Each death adds 60 ticks of clawing, so deaths stack.
         */
        public void objectDied(ProphetObjectEntity o, DamageSource src) {
            freed++;
            clawing += 60;
            MacabreBlood.send(level, o.getX(), o.getY(), o.getZ(), 40, 0.5, 0.5, 0.5, 0.3);
            sound(SoundEvents.ZOMBIE_DEATH, o.position(), 2, 0.6f);
        }

        public boolean step() {
            boss.getNavigation().stop();
            Vec3 c = boss.position().add(0, boss.getBbHeight() * 0.5, 0);
            Vec3 fwd = PartMoves.flat(boss.getLookAngle());
            Vec3 side = new Vec3(-fwd.z, 0, fwd.x);
            for (int i = 0; i < 3; i++) {
                // Bulges sit on the boss's front at half height, spread −0.9, 0 and 0.9 sideways
                // and −0.5, 0 and 0.5 up, with a 0.2 bob.
                Vec3 at = c.add(fwd.scale(boss.getBbWidth() * 0.55)).add(side.scale((i - 1) * 0.9))
                    .add(0, (i - 1) * 0.5 + Math.sin(t * 0.4 + i) * 0.2, 0);
                ProphetObjectEntity b = bulge.get(i);
                if (b.isAlive()) {
                    b.snapTo(at.x, at.y, at.z);
                    // t % 4 == i staggers the particle puffs so the three bulges do not emit on
                    // the same tick.
                    if (t % 4 == i)
                        level.sendParticles(MacabreModParticleTypes.GARGAMAW_PART.get(), at.x, at.y + 0.3, at.z, 2, 0.3, 0.3, 0.3, 0.01);
                    // Each limb pokes 0.6 to 1.0 blocks ahead of its bulge as the sine swings.
                    PartMoves.place(limb.get(i), at.add(fwd.scale(0.6 + 0.4 * Math.abs(Math.sin(t * 0.3 + i)))), boss.getYRot());
                    limb.get(i).turn(90, (i - 1) * 20);
                } else {
                    limb.get(i).setPartScale(0.01f);
                }
            }
            // One freed bulge gives 60 ticks, with damage when the counter reaches 40, 20 and 0:
            // three hits of 1.5%, or 4.5% in total.
            if (clawing > 0) {
                clawing--;
                if (clawing % 20 == 0) {                  // the freed meal claws the way out
                    boss.hurtOrSimulate(boss.damageSources().magic(), boss.getMaxHealth() * 0.015f);
                    MacabreBlood.send(level, c.x, c.y, c.z, 12, 0.6, 0.6, 0.6, 0.15);
                }
            }
            // Heals 5% only on the exact tick t reaches LIFE, and only if no bulge was freed.
            if (t == LIFE && freed == 0) boss.heal(boss.getMaxHealth() * 0.05f);    // bulges went ignored
            // The move outlasts LIFE until all pending clawing has run out.
            return t >= LIFE && clawing <= 0;
        }

        public void end() { for (ProphetObjectEntity b : bulge) b.discard(); PartMoves.drop(limb.toArray(new ProphetPartEntity[0])); }
    }

    // ---------------- Eats the Host ----------------
    static final class EatsTheHost extends Move {
        /**
         * Five bites, one every 30 ticks.
         */
        static final int BITES = 5, EVERY = 30;

        EatsTheHost(Mob b) { super(b, GREEN); }

        public boolean step() {
            Vec3 m = maw(boss);
            // Bites land at t = 0, 30, 60, 90 and 120, each costing 3% of max health. For bite b
            // the Strength amplifier is min(3, b), giving 0, 1, 2, 3, 3, and the Speed amplifier
            // is min(2, b/2), giving 0, 0, 1, 1, 2.
            if (t % EVERY == 0 && t / EVERY < BITES) {
                int b = t / EVERY;
                boss.hurtOrSimulate(boss.damageSources().magic(), boss.getMaxHealth() * 0.03f);
                MacabreBlood.send(level, m.x, m.y + 1, m.z, 25, 0.4, 0.4, 0.4, 0.2);
                sound(SoundEvents.GENERIC_EAT.value(), m, 3, 0.4f);
                effect(boss, MobEffects.STRENGTH, 400, Math.min(3, b));
                effect(boss, MobEffects.SPEED, 400, Math.min(2, b / 2));
            }
            // The poison ring widens by 0.05 per tick, from 2 to 9.5 at t = 150.
            double r = 2.0 + t * 0.05;
            if (t % 3 == 0) {
                for (int k = 0; k < 6; k++) {
                    // Six particles 60° apart, rotating slowly with t.
                    double a = k * Math.PI / 3 + t * 0.05;
                    level.sendParticles(MacabreModParticleTypes.GARGAMAW_PART.get(),
                        boss.getX() + Math.cos(a) * r, boss.getY() + 0.6, boss.getZ() + Math.sin(a) * r, 1, 0.2, 0.3, 0.2, 0.01);
                }
            }
            // Every 10 ticks, everything within the current radius gets a short Poison I.
            if (t % 10 == 0)
                for (LivingEntity e : victims(boss.position(), r)) effect(e, MobEffects.POISON, 40, 0);
            // Ends at t = 150, one interval after the last bite.
            return t >= BITES * EVERY;
        }
    }

    // ---------------- The Maw Without End ----------------
    static final class MawWithoutEnd extends Move {
        /**
         * Three jaw parts, one per bite, that start near-invisible.
         */
        final ProphetPartEntity[] ring = new ProphetPartEntity[3];
        ProphetObjectEntity gut;
        Player tg;
        /**
         * dir is the horizontal bite direction; landed records whether any bite hit anything.
         */
        Vec3 dir; boolean landed;
        /**
         * The bites land at these t values. Each later bite reaches farther (REACH, in blocks) but
         * in a narrower cone (HALF, degrees either side of dir).
         */
        static final int[] AT = {22, 46, 70};
        static final float[] REACH = {6.0f, 10.0f, 15.0f};
        static final float[] HALF = {60f, 28f, 10f};

        MawWithoutEnd(Mob b) { super(b, BILE); }

        public void begin() {
            tg = target();
            for (int k = 0; k < 3; k++)
                ring[k] = PartMoves.part(this, "garg_maw", maw(boss), boss.getYRot(), 0.01f);
            sound(SoundEvents.RAVAGER_ROAR, maw(boss), 3, 0.4f);
        }

        // wounds on the gut pass to the boss doubled
        public boolean objectHurt(ProphetObjectEntity o, DamageSource src, float amount) {
            boss.hurtOrSimulate(src, amount * 2f);
            MacabreBlood.send(level, o.getX(), o.getY(), o.getZ(), 10, 0.3, 0.3, 0.3, 0.1);
            return false;
        }

        public boolean step() {
            if (tg == null || !tg.isAlive()) return true;
            boss.getNavigation().stop();
            Vec3 m = maw(boss);
            // dir tracks the target until t = 10, then stays locked for the bites.
            if (dir == null || t < AT[0] - 12) dir = PartMoves.flat(tg.position().subtract(boss.position()));
            for (int k = 0; k < 3; k++) {
                // A telegraph marks each bite 14 ticks ahead, at half its reach. The last, longest
                // bite is marked narrower (1.6 instead of 3).
                if (t == AT[k] - 14)
                    MacabreTelegraph.mark(level, boss, 3, 3, k == 2 ? 1.6f : 3f, REACH[k] * 0.5f, 14, null, m.add(dir.scale(REACH[k] * 0.5)));
                // out ramps over 6 ticks after the bite tick. For bite 0 at t = 25, out = 0.5, so
                // its reach is 3.
                float out = t < AT[k] ? 0 : (t < AT[k] + 6 ? (t - AT[k]) / 6f : 1f);
                // All jaws retract over 20 ticks starting at t = 120.
                float back = t > AT[2] + 50 ? PartMoves.ease((t - AT[2] - 50) / 20f) : 0f;
                float reach = REACH[k] * out * (1f - back);
                // Jaw scales shrink per bite: 3.4, 2.7 and 2.0.
                ring[k].setPartScale(out > 0 ? (3.4f - k * 0.7f) * (1f - back * 0.9f) : 0.01f);
                ring[k].pose(t < AT[k] - 4 ? "idle" : (t < AT[k] ? "spread" : (t < AT[k] + 10 ? "grab" : (t - AT[k]) / 8 % 2 == 0 ? "spread" : "grab")));
                // Each jaw sits at 75% of its current reach along dir.
                PartMoves.place(ring[k], m.add(dir.scale(reach * 0.75)), PartMoves.yawTo(m, m.add(dir)));
                if (t == AT[k]) {
                    sound(SoundEvents.EVOKER_FANGS_ATTACK, m.add(dir.scale(REACH[k] * 0.6)), 3, 0.5f - k * 0.1f);
                    for (LivingEntity e : victims(m, REACH[k])) {
                        Vec3 rel = PartMoves.flat(e.position().subtract(m));
                        // The flattened offset's dot with dir must exceed cos(HALF[k]); with unit
                        // vectors this is a cone of HALF[k] degrees either side. Damage rises per
                        // bite: 10, 13, 16.
                        if (rel.dot(dir) > Math.cos(Math.toRadians(HALF[k]))) {
                            hit(e, 10 + k * 3, dir.scale(0.6).add(0, 0.3, 0));
                            landed = true;
                        }
                    }
                }
            }
            // At t = 76, if no bite landed, a gut is left 9 blocks ahead (0.6 × 15) for players to
            // wound.
            if (t == AT[2] + 6 && !landed) {   // every bite missed — a gut is left lying in front
                Vec3 g = ground(m.add(dir.scale(REACH[2] * 0.6)));
                gut = object("valamon_gut", g, 1.4f, 1.4f, 1.2f, 9999);
                gut.setPitch(90);
                gut.look(1f, FLESH);
                sound(SoundEvents.SLIME_SQUISH, g, 3, 0.4f);
            }
            // Ends at t = 142, after the jaws finish retracting.
            return t >= AT[2] + 72;
        }

        /**
         * Drops the jaw parts and removes the gut if one was spawned.
         */
        public void end() { PartMoves.drop(ring); if (gut != null) gut.discard(); }
    }
}
