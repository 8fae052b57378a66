/*
 * Builds and runs the boss's calamity attacks: create maps move numbers 15 to 23 to one of nine
 * Move subclasses, and two shared helpers spawn scaled block displays and pick random rubble
 * blocks. Each subclass sets up its entities in begin and advances a scripted sequence keyed on t
 * in step, which returns true once the attack is over. Spawned displays, objects and parts are
 * kept in fields so that step can move them on every call and end can discard them. Some
 * subclasses also override objectHurt or objectDied to react when one of their objects is struck
 * or destroyed.
 */
package com.gallatix.macabrefix.prophet;

import com.gallatix.macabre.init.MacabreModBlocks;
import com.gallatix.macabre.init.MacabreModParticleTypes;
import com.gallatix.macabrefix.MacabreBlood;
import com.gallatix.macabrefix.MacabreTelegraph;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * Baal's calamity attacks, picked by move number in {@link #create}.
 */
final class BaalCalamities {

    /**
     * Passed as the second constructor argument by every move in this file.
     */
    static final int RED = 0xFF2E44;

    /**
     * Only static members and nested classes live here, so the constructor is private.
     */
    private BaalCalamities() {}

    /**
     * Returns a new Move for the given number, or null for any number outside 15 to 23, so callers
     * must handle null. The health check for 23 is made once, at creation: with a max health of
     * 300, a health of 90 gives 90 <= 90 and so FirstTouch, while 91 gives FuneralOrbit.
     */
    static Move create(int pose, Mob boss) {
        return switch (pose) {
            case 15 -> new FuneralOrbit(boss);
            case 16 -> new Cathedral(boss);
            case 17 -> new EarthRemembers(boss);
            case 18 -> new HeavenFalls(boss);
            case 19 -> new WeightOfTheWorld(boss);
            case 20 -> new Heartbeat(boss);
            case 21 -> new HeldOpen(boss);
            case 22 -> new WorldBends(boss);
            // only below 30% health; otherwise falls back to the orbit
            case 23 -> boss.getHealth() <= boss.getMaxHealth() * 0.3f
                    ? new FirstTouch(boss) : new FuneralOrbit(boss);
            default -> null;
        };
    }

    /** Spawns a block display of the given state and size, centred on the position. */
    static Display.BlockDisplay debris(Move m, Vec3 at, BlockState state, float size) {
        // Returns null when the entity cannot be created. Otherwise the display's own saved data
        // is patched and loaded back, so the block, teleport smoothing and transform are all set
        // through the same tag. The translation of minus half the size on each axis centres the
        // model on the position: a size of 1.2 gives a translation of -0.6, so the cube spans -0.6
        // to 0.6 around the point.
        var d = EntityTypes.BLOCK_DISPLAY.create(m.level, EntitySpawnReason.MOB_SUMMONED);
        if (d == null) return null;
        d.snapTo(at.x, at.y, at.z, 0, 0);
        // The save runs after snapTo, so the position written into the tag and read back by load
        // is the requested one.
        TagValueOutput tagOut = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, d.registryAccess());
        d.saveWithoutId(tagOut);
        CompoundTag tag = tagOut.buildResult();
        tag.put("block_state", NbtUtils.writeBlockState(state));
        // Spreads later teleportTo calls over two client frames, which the moves rely on when they
        // move debris on every step.
        tag.putInt("teleport_duration", 2);
        CompoundTag tr = new CompoundTag();
        tr.put("translation", floats(-size / 2, -size / 2, -size / 2));
        tr.put("scale", floats(size, size, size));
        // The quaternion (0, 0, 0, 1) is the identity, so neither rotation turns the block.
        tr.put("left_rotation", floats(0, 0, 0, 1));
        tr.put("right_rotation", floats(0, 0, 0, 1));
        tag.put("transformation", tr);
        d.load(TagValueInput.create(ProblemReporter.DISCARDING, d.registryAccess(), tag));
        // The caller owns the returned display and has to discard it.
        m.level.addFreshEntity(d);
        return d;
    }

    private static ListTag floats(float... v) {
        // Builds a list of float tags in argument order, as the transformation fields expect.
        ListTag l = new ListTag();
        for (float f : v) l.add(FloatTag.valueOf(f));
        return l;
    }

    /** The things graves are made of */
    static BlockState rubble(Mob boss) {
        // nextInt(4) yields 0 to 3, so each of the four blocks has an equal chance and 3 lands in
        // the default branch.
        return switch (boss.getRandom().nextInt(4)) {
            case 0 -> Blocks.BONE_BLOCK.defaultBlockState();
            case 1 -> Blocks.NETHERRACK.defaultBlockState();
            case 2 -> MacabreModBlocks.HARD_STONE.get().defaultBlockState();
            default -> MacabreModBlocks.MEAT_WALL.get().defaultBlockState();
        };
    }

    /* ===========================================================
     * THE FUNERAL ORBIT
     * Thirty pieces of rubble gather into a ring around the boss with one gap in it.
     * The ring draws everyone to its radius and hurts those on it outside the gap,
     * while he fires at the target. At the end the ring shatters and leaves him exposed.
     * =========================================================== */
    static final class FuneralOrbit extends Move {
        /**
         * Entries may be null when debris could not create a display, which is why every loop over
         * the belt checks for null.
         */
        final List<Display.BlockDisplay> belt = new ArrayList<>();
        /**
         * The two portal parts; they are released in end.
         */
        ProphetPartEntity[] circle = new ProphetPartEntity[2];
        Player tg;
        /**
         * Radians; it starts at a random angle in begin and grows by 0.03 on every step, on top of
         * the spin.
         */
        double gap;

        /**
         * PIECES spaces the belt, GATHER is the number of steps the radius takes to grow from 0 to
         * R, and step reports done once t reaches LIFE.
         */
        static final int PIECES = 30;
        static final int GATHER = 24;
        static final int LIFE = 130;
        static final double R = 7.0;

        FuneralOrbit(Mob b) { super(b, RED); }

        @Override public void begin() {
            tg = target();
            // Two portal discs, spinning opposite ways
            for (int k = 0; k < 2; k++) {
                Vec3 at = boss.position().add(0, boss.getBbHeight() * 0.6, 0);
                // The yaw is offset by plus and minus 90 degrees from the boss, so the two discs
                // face out to either side.
                circle[k] = PartMoves.part(this, "baal_portal", at, boss.getYRot() + (k == 0 ? 90 : -90), 2.6f);
                // Only the first disc hides these bones on the boss.
                if (k == 0) circle[k].hideOn(boss, "bone5,bone6");
                // The spins are opposite in sign, so the discs turn opposite ways.
                circle[k].setSpin(k == 0 ? 3f : -3f);
            }
            // The rubble belt
            for (int i = 0; i < PIECES; i++) {
                // Each piece gets a random size from 0.7 up to 1.3.
                belt.add(debris(this, boss.position(), rubble(boss), 0.7f + boss.getRandom().nextFloat() * 0.6f));
            }
            gap = boss.getRandom().nextDouble() * Math.PI * 2;
            sound(SoundEvents.BEACON_ACTIVATE, chest(), 3f, 0.4f);
        }

        @Override public boolean step() {
            boss.getNavigation().stop();
            // The ring is centred at 45 percent of the boss's height.
            Vec3 c = boss.position().add(0, boss.getBbHeight() * 0.45, 0);
            double spin = t * 0.045;
            // The radius grows linearly and then holds: t = 12 gives 3.5, and from t = 24 on it
            // stays at 7.
            double r = R * Math.min(1, t / (double) GATHER);
            gap += 0.03; // the gap drifts on top of the ring's spin

            for (int i = 0; i < belt.size(); i++) {
                Display.BlockDisplay d = belt.get(i);
                if (d == null) continue;
                // The pieces fill an arc of 2π - 1.2 radians, starting 0.6 radians after gap, in
                // steps of about 0.169 radians. This leaves an opening of about 1.37 radians
                // between the last piece and the first, roughly centred on gap.
                double a = gap + 0.6 + (i / (double) PIECES) * (Math.PI * 2 - 1.2);
                // The vertical bob is shifted by the piece index, so the ring ripples instead of
                // rising and falling as one.
                Vec3 p = c.add(Math.cos(a + spin) * r, Math.sin(t * 0.1 + i) * 0.6, Math.sin(a + spin) * r);
                d.teleportTo(p.x, p.y, p.z);
            }

            // The same spin term as the piece positions, so the hurt test and the gap particles
            // follow the visible opening.
            double gapAngle = gap + spin;
            // Runs only from t = 25 to t = 109, after the ring has gathered and before it
            // shatters.
            if (t > GATHER && t < 110) {
                // The ring pulls everyone toward its radius; standing on it outside the gap hurts
                for (LivingEntity e : victims(c, R + 10)) {
                    // A horizontal offset from the boss; y is zeroed so that height does not
                    // change the distance.
                    Vec3 rel = e.position().subtract(boss.position()).multiply(1, 0, 1);
                    double d = rel.length();
                    // signum(d - R) sets the direction: outside the ring the push is inward,
                    // inside it is outward, and exactly on R there is no push. The result is that
                    // everyone drifts onto the ring.
                    e.setDeltaMovement(e.getDeltaMovement().add(rel.normalize().scale(-0.05 * Math.signum(d - R))));
                    // Flags the changed velocity so it is sent to clients.
                    e.needsSync = true;
                    double ang = Math.atan2(rel.z, rel.x);
                    // The angular distance in degrees from the gap, wrapped into -180..180 before
                    // the absolute value is taken: a raw difference of 350 degrees wraps to -10,
                    // so off = 10.
                    double off = Math.abs(Mth.wrapDegrees(Math.toDegrees(ang - gapAngle)));
                    // A hit needs three things at once: being within 1.4 blocks of the ring
                    // radius, being more than 34 degrees from the gap, and t being a multiple of
                    // 6. The knockback points back toward the boss with a small lift.
                    if (Math.abs(d - R) < 1.4 && off > 34 && t % 6 == 0) hit(e, 6f, rel.normalize().scale(-0.4).add(0, 0.3, 0));
                }
                // He fires at the target
                if (t % 16 == 0 && tg != null && tg.isAlive()) {
                    Vec3 to = tg.position().add(0, 1, 0);
                    // v is one twelfth of the offset from the chest to the target.
                    Vec3 v = to.subtract(chest()).scale(1 / 12.0);
                    fx(29, 12, chest(), (float) v.x, (float) v.y, (float) v.z, 0, -1, 70);
                    // Damage lands only when clear reports an open line from the chest to the
                    // target.
                    if (clear(chest(), to)) hit(tg, 5f);
                    sound(SoundEvents.BLAZE_SHOOT, chest(), 2f, 0.5f);
                }
                // Marks the gap on the ring at every even t.
                if (t % 2 == 0)
                    level.sendParticles(MacabreModParticleTypes.BAAL_PART.get(), c.x + Math.cos(gapAngle) * R, c.y, c.z + Math.sin(gapAngle) * R, 3, 0.3, 0.6, 0.3, 0.01);
            }

            // Runs at exactly t = 110. Clearing the list afterwards leaves end nothing to discard
            // from the belt.
            if (t == 110) {
                // The ring shatters and leaves him exposed
                for (Display.BlockDisplay d : belt) {
                    if (d != null) {
                        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, rubble(boss)), d.getX(), d.getY(), d.getZ(), 6, 0.3, 0.3, 0.3, 0.1);
                        d.discard();
                    }
                }
                belt.clear();
                expose(80, 1.6f);
                sound(SoundEvents.GENERIC_EXPLODE.value(), c, 2f, 0.8f);
            }
            // Leaves 20 more steps after the shatter before the move reports done.
            return t >= LIFE;
        }

        @Override public void end() {
            // Discards any belt pieces still standing when the move ends before the shatter.
            for (Display.BlockDisplay d : belt) if (d != null) d.discard();
            PartMoves.drop(circle);
        }
    }

    /* ===========================================================
     * THE CATHEDRAL
     * Four pillars rise from the ground around the player. Three blasts follow along
     * the line to the player; a pillar in the way takes the blast and breaks instead.
     * After the last blast he is exposed.
     * =========================================================== */
    static final class Cathedral extends Move {
        /**
         * The pillars, in spawn order; this order decides which one takes a blast.
         */
        final List<ProphetObjectEntity> pillars = new ArrayList<>();
        Player tg;

        /**
         * RISE is the number of steps the pillars take to rise, and the blasts come every EVERY
         * steps, starting one interval after the rise.
         */
        static final int RISE = 24;
        static final int BLASTS = 3;
        static final int EVERY = 30;
        static final int LIFE = 134;
        /** Pillar model scale, hitbox width and height, and how deep it starts below ground. */
        static final float SCALE = 10.5f, W = 5.6f, H = 28f, SINK = 21f;

        Cathedral(Mob b) { super(b, RED); }

        @Override public void begin() {
            tg = target();
            // Without a target, the boss's own position is used as the centre.
            Vec3 c = tg != null ? tg.position() : boss.position();
            Vec3 fwd = PartMoves.flat(c.subtract(boss.position()));
            // fwd turned 90 degrees in the horizontal plane.
            Vec3 side = new Vec3(-fwd.z, 0, fwd.x);
            for (int i = 0; i < 4; i++) {
                // The side offsets are -13.5, -4.5, 4.5 and 13.5 blocks. Even-indexed pillars move
                // 4 blocks back toward the boss and odd ones 8, so the row stands staggered
                // between the boss and the player.
                Vec3 at = ground(c.add(side.scale((i - 1.5) * 9)).subtract(fwd.scale(4 + (i % 2) * 4)));
                // Spawned SINK blocks below the ground point, so it rises into place.
                ProphetObjectEntity p = object("baal_pillar", at.add(0, -SINK, 0), SCALE, W, H, 999);
                p.setPitch(180);
                // The ground height is stored on the entity so the rise in step can be measured
                // from it.
                p.getPersistentData().putDouble("gy", at.y);
                pillars.add(p);
            }
            sound(SoundEvents.ROOTED_DIRT_BREAK, c, 3f, 0.4f);
        }

        @Override public boolean objectHurt(ProphetObjectEntity o, DamageSource src, float dmg) {
            return false; // the pillars take no damage; only the blasts break them
        }

        @Override public boolean step() {
            boss.getNavigation().stop();
            for (ProphetObjectEntity p : pillars) {
                // The height goes from gy - SINK at t = 0 up by SINK times ease(t / RISE). At t =
                // 12 that is ease(0.5) of the way up, and after RISE the pillars are no longer
                // moved.
                if (p.isAlive() && t <= RISE) {
                    double gy = p.getPersistentData().getDoubleOr("gy", 0);
                    p.snapTo(p.getX(), gy - SINK + SINK * PartMoves.ease(t / (float) RISE), p.getZ());
                }
            }
            for (int b = 0; b < BLASTS; b++) {
                // The blasts fall at t = 54, 84 and 114, and each telegraph starts 16 earlier, at
                // 38, 68 and 98. LIFE = 134 leaves 20 steps after the last one.
                int at = RISE + b * EVERY + EVERY;
                // Once the target is gone or dead, every remaining blast is skipped.
                if (tg == null || !tg.isAlive()) break;
                if (t == at - 16)
                    MacabreTelegraph.mark(level, boss, 0, 2, 1.6f, 0, 16, tg, null);
                if (t == at) {
                    Vec3 from = chest();
                    Vec3 to = tg.position().add(0, 1, 0);
                    // A pillar whose box crosses the line of fire stops the blast.
                    ProphetObjectEntity cover = null;
                    // A pillar counts when its box, grown by 0.3, intersects the segment from the
                    // chest to the target. If several do, the last one in list order is used.
                    for (ProphetObjectEntity p : pillars)
                        if (p.isAlive() && p.getBoundingBox().inflate(0.3).clip(from, to).isPresent())
                            cover = p;
                    // A blocked blast ends on the pillar, at the target's height above the pillar
                    // base but no higher than half the pillar. An open blast ends 6 blocks beyond
                    // the target along the line.
                    Vec3 end = cover != null
                            ? cover.position().add(0, Math.min(H * 0.5, to.y - cover.getY()), 0)
                            : to.add(to.subtract(from).normalize().scale(6));
                    // The last blast uses 1.6 in place of 1.
                    fx(21, 10, from, (float) end.x, (float) end.y, (float) end.z, b == BLASTS - 1 ? 1.6f : 1f, -1, 0);
                    sound(SoundEvents.GENERIC_EXPLODE.value(), from, 3f, 0.6f);
                    if (cover != null) {
                        // The pillar breaks instead of the target.
                        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.BONE_BLOCK.defaultBlockState()),
                                cover.getX(), cover.getY() + H * 0.4, cover.getZ(), 120, W * 0.4, H * 0.3, W * 0.4, 0.25);
                        cover.discard();
                    } else {
                        // 16 damage, with knockback along the line of fire plus a lift of 0.4.
                        hit(tg, 16f, to.subtract(from).normalize().scale(1.2).add(0, 0.4, 0));
                    }
                    // The exposure comes after the final blast whether it was blocked or not.
                    if (b == BLASTS - 1) {
                        expose(90, 1.7f);
                        // and he drops
                        boss.setDeltaMovement(0, -0.4, 0);
                    }
                }
            }
            return t >= LIFE;
        }

        /**
         * Discards every pillar, including those already broken by a blast.
         */
        @Override public void end() { for (ProphetObjectEntity p : pillars) p.discard(); }
    }

    /* ===========================================================
     * THE EARTH REMEMBERS
     * Every ten ticks a wound opens under the target and bursts. After a wait,
     * the wounds burst open again one after another, harder, in the order they were made.
     * =========================================================== */
    static final class EarthRemembers extends Move {
        /**
         * The wound positions, in the order they were made; the reopen phase walks them in the
         * same order.
         */
        final List<Vec3> wounds = new ArrayList<>();
        Player tg;
        /**
         * The index of the next wound to reopen.
         */
        int reopen;

        static final int STRIKES = 6;
        static final int EVERY = 10;
        static final int WAIT = 30;
        static final int PULSE = 14;

        EarthRemembers(Mob b) { super(b, RED); }

        @Override public void begin() { tg = target(); }

        @Override public boolean step() {
            boss.getNavigation().stop();
            // Wounds are marked at t = 0, 10, 20, 30, 40 and 50 while the target lives, so there
            // are at most six, and bursts follow at t = 9, 19 and so on up to 59.
            int first = 60;
            if (t < first) {
                // A wound is marked under the target, then bursts
                if (t % EVERY == 0 && tg != null && tg.isAlive()) {
                    Vec3 at = ground(tg.position());
                    MacabreTelegraph.mark(level, boss, 0, 1, 2.2f, 0, 9, null, at);
                    wounds.add(at);
                }
                // Each burst uses the most recently added wound.
                if (t % EVERY == EVERY - 1 && !wounds.isEmpty()) {
                    Vec3 at = wounds.get(wounds.size() - 1);
                    fx(27, 14, at, 1.2f, 10, 0, 0, -1, -1);
                    sound(SoundEvents.GENERIC_EXPLODE.value(), at, 1.6f, 0.9f);
                    for (LivingEntity e : victims(at, 2.2)) hit(e, 7f, new Vec3(0, 0.4, 0));
                }
                // No reopening logic runs during the strike phase.
                return false;
            }
            // The wounds keep smouldering until they reopen
            for (Vec3 w : wounds)
                if (t % 4 == 0)
                    level.sendParticles(MacabreModParticleTypes.BAAL_PART.get(), w.x, w.y + 0.2, w.z, 2, 0.6, 0.05, 0.6, 0.005);
            // u is 0 at t = 90, after the 60 strike steps and the 30-step wait.
            int u = t - first - WAIT;
            if (u == 0) {
                anim("attack");
                sound(SoundEvents.ELDER_GUARDIAN_CURSE, chest(), 3f, 0.4f);
            }
            if (u >= 0 && reopen < wounds.size()) {
                // Wound k gets warning rings at u = 16k and 16k + 7 and reopens at 16k + 14. For k
                // = 2 that is 32, 39 and 46, which is t = 136.
                int at = reopen * 16;
                Vec3 w = wounds.get(reopen);
                if (u == at || u == at + PULSE / 2) ring(w, 2.6f, 0.6f, 8);
                if (u == at + PULSE) {
                    // The wound reopens
                    fx(27, 22, w, 1.8f, 16, 0, 0, -1, -1);
                    shake(w, 0.7f, 16f, 10);
                    sound(SoundEvents.GENERIC_EXPLODE.value(), w, 2.5f, 0.6f);
                    PartMoves.crater(this, w.add(0, -0.5, 0), 1.6, 200, 12);
                    for (LivingEntity e : victims(w, 2.6)) hit(e, 12f, new Vec3(0, 0.8, 0));
                    // Advancing the index is what moves the sequence on to the next wound.
                    reopen++;
                }
            }
            // Ends once every wound has reopened and u is past 0, with t > 400 as a hard limit.
            // With no wounds at all, it ends at t = 91.
            return reopen >= wounds.size() && u > 0 || t > 400;
        }
    }

    /* ===========================================================
     * HEAVEN FALLS
     * Five masses drop from the sky around the target. After a rest they are pulled
     * back to the boss's palm, hurting whatever they pass. Breaking one before that
     * sends needles back to the palm, crumbles the rest and leaves him exposed.
     * =========================================================== */
    static final class HeavenFalls extends Move {
        /**
         * mass and site are parallel lists: the object at index i falls onto the site at index i.
         */
        final List<ProphetObjectEntity> mass = new ArrayList<>();
        final List<Vec3> site = new ArrayList<>();
        /**
         * Latches on the first break, so the break effects run only once and the recall is
         * cancelled.
         */
        boolean broken;

        static final int MASSES = 5;
        static final int FALL = 24;
        static final int REST = 40;
        static final int RECALL = 22;
        /**
         * 24 + 40 + 22 + 10 = 96 steps.
         */
        static final int LIFE = FALL + REST + RECALL + 10;

        HeavenFalls(Mob b) { super(b, RED); }

        /**
         * A point 4.4 blocks to the side of the boss's flattened look direction and 6.9 up. It is
         * recomputed on every call, so it follows the boss as he turns.
         */
        Vec3 palm() {
            Vec3 side = new Vec3(-PartMoves.flat(boss.getLookAngle()).z, 0, PartMoves.flat(boss.getLookAngle()).x);
            return boss.position().add(side.scale(4.4)).add(0, 6.9, 0);
        }

        @Override public void begin() {
            Player tg = target();
            Vec3 c = tg != null ? tg.position() : boss.position();
            anim("attack");
            for (int i = 0; i < MASSES; i++) {
                // The first lands on the target, the rest scatter around it
                Vec3 at = ground(i == 0 ? c
                        : c.add((boss.getRandom().nextDouble() - 0.5) * 12, 0,
                        (boss.getRandom().nextDouble() - 0.5) * 12));
                site.add(at);
                MacabreTelegraph.mark(level, boss, 0, 1, 2.5f, 0, FALL, null, at);
                // Spawned FALL + 4 = 28 blocks above its site.
                ProphetObjectEntity m = object("baal_mass", at.add(0, FALL + 4, 0), 1.6f, 1.8f, 2.6f, 26);
                m.look(1f, 0xC8A0A0);
                mass.add(m);
                level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, at.x, at.y + 0.3, at.z, 6, 0.6, 0.1, 0.6, 0.02);
            }
            sound(SoundEvents.WITHER_SPAWN, chest(), 1.5f, 0.6f);
        }

        @Override public void objectDied(ProphetObjectEntity o, DamageSource src) {
            // A break counts only before the recall starts, at t = 64, and only for the first mass
            // destroyed.
            if (t >= FALL + REST || broken) return;
            broken = true;
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.BONE_BLOCK.defaultBlockState()),
                    o.getX(), o.getY() + 1, o.getZ(), 40, 0.6, 0.6, 0.6, 0.2);
            // Needles fly from the broken mass back to his palm
            Vec3 v = palm().subtract(o.position().add(0, 1, 0)).scale(1 / 16.0);
            for (int i = 0; i < 5; i++)
                fx(29, 16, o.position().add(0, 1 + i * 0.2, 0), (float) v.x, (float) v.y, (float) v.z, 0, -1, 50);
            expose(70, 1.5f);
            sound(SoundEvents.ANVIL_LAND, palm(), 2f, 0.5f);
        }

        @Override public boolean step() {
            boss.getNavigation().stop();
            for (int i = 0; i < mass.size(); i++) {
                ProphetObjectEntity m = mass.get(i);
                if (!m.isAlive()) continue;
                Vec3 s = site.get(i);
                if (t < FALL) {
                    // The fall is quadratic: at t = 12, u = 0.25 and the mass is 21 blocks up, so
                    // it speeds up as it drops.
                    double u = Math.pow(t / (double) FALL, 2);
                    m.snapTo(s.x, s.y + (FALL + 4) * (1 - u), s.z);
                    // The impact fires at t = 23, when the mass is still about 2.3 blocks above
                    // the site (28 times 1 minus (23/24) squared). It then rests there, because no
                    // branch moves it again until the recall.
                    if (t == FALL - 1) {
                        PartMoves.crater(this, s.add(0, -0.5, 0), 1.8, 200, 14);
                        shake(s, 0.6f, 18f, 10);
                        sound(SoundEvents.GENERIC_EXPLODE.value(), s, 2f, 0.7f);
                        for (LivingEntity e : victims(s, 2.6)) {
                            hit(e, 11f, new Vec3(0, 0.6, 0));
                        }
                    }
                } else if (t >= FALL + REST && !broken) {
                    // From t = 64 the mass is eased from its site to the current palm point over
                    // RECALL steps.
                    double u = PartMoves.ease((t - FALL - REST) / (float) RECALL);
                    Vec3 p = s.lerp(palm(), u);
                    m.snapTo(p.x, p.y, p.z);
                    for (LivingEntity e : victims(p.add(0, 1, 0), 1.8)) {
                        // Skips anyone whose invulnerable time is still running, so a mass passing
                        // through does not hit the same entity on every step.
                        if (e.getInvulnerableTime() > 0) continue;
                        hit(e, 8f, palm().subtract(p).normalize().scale(0.6));
                    }
                    if (t % 3 == 0)
                        level.sendParticles(MacabreModParticleTypes.BAAL_PART.get(), p.x, p.y + 1, p.z, 3, 0.4, 0.4, 0.4, 0.01);
                } else if (broken && t >= FALL + REST) {
                    m.discard();   // once one was broken, the rest crumble instead of flying back
                }
            }
            // The move always runs the full LIFE, even after a break.
            return t >= LIFE;
        }

        @Override public void end() { for (ProphetObjectEntity m : mass) m.discard(); }
    }

    /* ===========================================================
     * THE WEIGHT OF THE WORLD
     * Two pillars hang over zones around the target and slowly sink. Inside a zone you
     * are slowed, pressed down and hurt, more as the pillar comes lower; when it reaches
     * the bottom the zone slams. Breaking a pillar clears its zone.
     * =========================================================== */
    static final class WeightOfTheWorld extends Move {
        /**
         * palms and zone are parallel by index, and each pillar's tag holds that index.
         */
        final List<ProphetObjectEntity> palms = new ArrayList<>();
        final List<Vec3> zone = new ArrayList<>();

        static final int LIFE = 130;
        /**
         * The zone radius, used for the smoke ring, the effects and the slam.
         */
        static final double R = 5.0;

        WeightOfTheWorld(Mob b) { super(b, RED); }

        @Override public void begin() {
            Player tg = target();
            Vec3 c = tg != null ? tg.position() : boss.position();
            for (int i = 0; i < 2; i++) {
                Vec3 at = ground(i == 0 ? c
                        : c.add((boss.getRandom().nextDouble() - 0.5) * 14, 0,
                        (boss.getRandom().nextDouble() - 0.5) * 14));
                zone.add(at);
                // Hung 12 blocks above its zone point.
                ProphetObjectEntity p = object("baal_pillar", at.add(0, 12, 0), 4.2f, 3, 3, 30);
                p.tag = i;
                palms.add(p);
            }
            sound(SoundEvents.BEACON_POWER_SELECT, c, 3f, 0.3f);
        }

        /**
         * Nulls the zone of the destroyed pillar, and both loops in step skip null zones, so that
         * zone neither presses down nor slams.
         */
        @Override public void objectDied(ProphetObjectEntity o, DamageSource src) {
            Vec3 z = zone.get(o.tag);
            level.sendParticles(MacabreModParticleTypes.BAAL_PART.get(), z.x, z.y + 2, z.z, 30, 2, 1, 2, 0.05);
            sound(SoundEvents.RAVAGER_HURT, z, 2f, 0.5f);
            zone.set(o.tag, null);
        }

        @Override public boolean step() {
            boss.getNavigation().stop();
            // u goes from 0 to 1 over the first 110 steps and then holds: at t = 55 it is 0.5.
            float u = Math.min(1, t / (float) (LIFE - 20));
            for (ProphetObjectEntity p : palms) {
                Vec3 z = zone.get(p.tag);
                if (z == null || !p.isAlive()) continue;
                // The pillar drops from 12 to 3 blocks above its zone as u goes from 0 to 1.
                p.snapTo(z.x, z.y + 12 - 9.0f * u, z.z);
                if (t % 2 == 0) {
                    // Smoke marks the edge of the zone
                    for (int k = 0; k < 8; k++) {
                        double a = k * Math.PI / 4 + t * 0.05;
                        // With a count of 0 the three offset arguments act as a motion vector,
                        // here straight down with speed 1, so the smoke sinks.
                        level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, z.x + Math.cos(a) * R, z.y + 0.2, z.z + Math.sin(a) * R, 0, 0, -0.1, 0, 1);
                    }
                }
                for (LivingEntity e : victims(z, R)) {
                    // Keeps only entities whose horizontal distance from the zone point is under
                    // R.
                    if (e.position().subtract(z).horizontalDistance() >= R) continue;
                    // The slowness level grows with the sink: (int)(u * 4) gives 2 at u = 0.5 and
                    // 4 at u = 1.
                    effect(e, MobEffects.SLOWNESS, 15, 0 + (int) (u * 4));
                    e.setDeltaMovement(e.getDeltaMovement().add(0, -0.08 * u, 0));
                    // Every tenth step the damage is 1 + 4u, for example 3 at u = 0.5.
                    if (t % 10 == 0) hit(e, 1f + 4f * u);
                }
            }
            // The slam fires at t = 110, only for zones whose pillar still stands. It hits
            // everyone returned by victims without the horizontal check above.
            if (t == LIFE - 20) {
                for (ProphetObjectEntity p : palms) {
                    Vec3 z = zone.get(p.tag);
                    if (z == null || !p.isAlive()) continue;
                    shake(z, 0.9f, 20f, 12);
                    ring(z, (float) R, 1, 12);
                    sound(SoundEvents.ANVIL_LAND, z, 3f, 0.4f);
                    for (LivingEntity e : victims(z, R)) {
                        hit(e, 14f);
                    }
                }
            }
            return t >= LIFE;
        }

        @Override public void end() { for (ProphetObjectEntity p : palms) p.discard(); }
    }

    /* ===========================================================
     * HEARTBEAT
     * A heart drifts toward the target and knocks away everyone near it on each beat.
     * Striking it between beats pushes it away from the attacker; striking it while it
     * contracts sets off a stronger pulse. If it reaches the boss it bursts, hurts him
     * and leaves him exposed.
     * =========================================================== */
    static final class Heartbeat extends Move {
        /**
         * The heart, plus a velocity that carries over between steps.
         */
        ProphetObjectEntity heart;
        Vec3 vel;
        Player tg;

        static final int LIFE = 220;
        /**
         * BEAT / 5 is integer division, so a beat of 22 gives 4 contracting steps.
         */
        static final int BEAT = 22;

        Heartbeat(Mob b) { super(b, RED); }

        @Override public void begin() {
            tg = target();
            Vec3 at = chest().add(PartMoves.flat(boss.getLookAngle()).scale(2));
            // Placed 2 blocks in front of the boss's chest, dropped to the ground.
            heart = object("baal_mass", ground(at), 1.3f, 1.6f, 2.2f, 9999);
            heart.look(1f, 0xFF4A5E);
            vel = Vec3.ZERO;
            sound(SoundEvents.WARDEN_HEARTBEAT, at, 3f, 0.5f);
        }

        /** The first four ticks of each beat are the contraction. */
        boolean contracting() { return t % BEAT < BEAT / 5; }

        @Override public boolean objectHurt(ProphetObjectEntity o, DamageSource src, float dmg) {
            // A strike during the first four steps of a beat sets off a pulse of radius 4.5 and
            // does not push the heart.
            if (contracting()) pulse(o.position(), 4.5f);   // struck while contracting, it pulses
            else if (src.getEntity() != null) {
                // Otherwise it is pushed away from the attacker
                Vec3 push = PartMoves.flat(o.position().subtract(src.getEntity().position()));
                // Replaces vel outright instead of adding to it, so a strike cancels the current
                // drift.
                vel = push.scale(0.35);
                sound(SoundEvents.SLIME_SQUISH, o.position(), 2f, 0.5f);
            }
            return false;   // the heart takes no damage
        }

        /** Hits everyone on the ground in range and knocks them away from the point. */
        void pulse(Vec3 at, float r) {
            ring(at, r, 0.8f, 10);
            sound(SoundEvents.WARDEN_HEARTBEAT, at, 3f, 0.6f);
            // Only entities standing on the ground are hit, so jumping avoids a pulse.
            for (LivingEntity e : victims(at, r))
                if (e.onGround())
                    hit(e, 6f, PartMoves.flat(e.position().subtract(at)).scale(0.6).add(0, 0.4, 0));
        }

        @Override public boolean step() {
            boss.getNavigation().stop();
            // Ends at once if the heart is gone.
            if (!heart.isAlive()) return true;
            // It swells while contracting
            float beat = contracting() ? 1.55f : 1.3f;
            heart.setPartScale(beat);
            // Drift toward the target
            Vec3 want = tg != null && tg.isAlive()
                    ? PartMoves.flat(tg.position().subtract(heart.position())).scale(0.09)
                    : Vec3.ZERO;
            // The old velocity decays by 0.94 on every step, so about 54 percent of a push is left
            // after 10 steps, while a small pull toward the target is added.
            vel = vel.scale(0.94).add(want.scale(0.12));
            Vec3 p = ground(heart.position().add(vel));
            heart.snapTo(p.x, p.y, p.z);
            // The regular beat pulses at every multiple of 22 with radius 3.5, smaller than the
            // 4.5 pulse from a strike.
            if (t % BEAT == 0) pulse(p, 3.5f);
            // The heart starts only about 2 blocks from the boss, so t > 30 keeps it from bursting
            // before it has drifted away.
            if (p.distanceTo(boss.position()) < 3 && t > 30) {
                // It reaches him and bursts
                sound(SoundEvents.GENERIC_EXPLODE.value(), p, 3f, 0.5f);
                MacabreBlood.send(level, p.x, p.y + 1, p.z, 60, 1, 1, 1, 0.3);
                // Takes 6 percent of the boss's max health: 30 out of 500.
                boss.hurtOrSimulate(boss.damageSources().magic(), boss.getMaxHealth() * 0.06f);
                expose(100, 1.7f);
                return true;
            }
            return t >= LIFE;
        }

        @Override public void end() { if (heart != null) heart.discard(); }
    }

    /* ===========================================================
     * HELD OPEN
     * Rubble hangs in the air over the arena and ruptures glow in the ground while a
     * shelter is marked behind the boss. When the hold ends, everyone in range outside
     * the shelter is struck, the ruptures burst and the rubble falls.
     * =========================================================== */
    static final class HeldOpen extends Move {
        /**
         * fall holds the hanging rubble, and entries may be null when debris could not create a
         * display.
         */
        final List<Display.BlockDisplay> fall = new ArrayList<>();
        final List<Vec3> rupture = new ArrayList<>();
        Vec3 shelter;

        static final int HOLD = 90;
        /**
         * 90 steps of hold, then 30 for the fall.
         */
        static final int LIFE = HOLD + 30;

        HeldOpen(Mob b) { super(b, RED); }

        @Override public void begin() {
            Player tg = target();
            Vec3 c = tg != null ? tg.position() : boss.position();
            for (int i = 0; i < 14; i++) {
                // 14 pieces within ±9 blocks of the centre, hung 6 to 12 blocks above the ground.
                Vec3 at = ground(c.add((boss.getRandom().nextDouble() - 0.5) * 18, 0,
                        (boss.getRandom().nextDouble() - 0.5) * 18)).add(0, 6 + boss.getRandom().nextDouble() * 6, 0);
                fall.add(debris(this, at, rubble(boss), 1.2f));
            }
            // 5 ruptures within ±8 blocks of the centre.
            for (int i = 0; i < 5; i++)
                rupture.add(ground(c.add((boss.getRandom().nextDouble() - 0.5) * 16, 0,
                        (boss.getRandom().nextDouble() - 0.5) * 16)));
            // The shelter lies behind the boss, on the side away from the target.
            shelter = ground(boss.position().subtract(PartMoves.flat(c.subtract(boss.position())).scale(4)));
            anim("attack");
            sound(SoundEvents.BEACON_DEACTIVATE, chest(), 3f, 0.4f);
        }

        @Override public boolean step() {
            boss.getNavigation().stop();
            if (t < HOLD) {
                // The rubble hangs in the air
                for (Display.BlockDisplay d : fall)
                    if (d != null && t % 3 == 0)
                        level.sendParticles(MacabreModParticleTypes.BAAL_PART.get(), d.getX(), d.getY() - 0.6, d.getZ(), 1, 0.1, 0.05, 0.1, 0);
                for (Vec3 r : rupture)
                    if (t % 4 == 0)
                        level.sendParticles(ParticleTypes.LAVA, r.x, r.y + 0.2, r.z, 1, 0.4, 0, 0.4, 0);
                // A growing ring around him, and the shelter marked
                if (t % 6 == 0) {
                    // The ring grows slowly: at t = 84 its radius is 7.68.
                    ring(boss.position(), 6 + t * 0.02f, 0.3f, 6);
                    level.sendParticles(ParticleTypes.END_ROD, shelter.x, shelter.y + 0.5, shelter.z, 6, 1.4, 0.1, 1.4, 0);
                }
                // The telegraph starts at t = 70 and lasts 20 steps, ending as the hold does.
                if (t == HOLD - 20)
                    MacabreTelegraph.mark(level, boss, 0, 0, 16f, 0, 20, null, boss.position());
                return false;
            }
            // u counts from 0 at t = 90.
            int u = t - HOLD;
            if (u == 0) {
                sound(SoundEvents.ANVIL_LAND, chest(), 3f, 0.3f);
                shake(boss.position(), 1.2f, 40f, 20);
                ring(boss.position(), 18f, 1, 20);
                // Everyone within 18 blocks is struck unless they stand within 3.2 blocks of the
                // shelter.
                for (LivingEntity e : victims(boss.position(), 18.0))
                    if (e.position().distanceTo(shelter) > 3.2)
                        hit(e, 12f, PartMoves.flat(e.position().subtract(boss.position())).scale(1.1).add(0, 0.5, 0));
                for (Vec3 r : rupture) {
                    fx(27, 18, r, 1.6f, 12, 0, 0, -1, -1);
                    for (LivingEntity e : victims(r, 2.2)) hit(e, 10f, new Vec3(0, 0.8, 0));
                }
            }
            for (Display.BlockDisplay d : fall) {
                if (d == null || !d.isAlive()) continue;
                // The rubble falls, faster each tick, and breaks on landing
                double y = d.getY() - (0.12 * u * u * 0.2) - 0.4;
                Vec3 g = ground(d.position());
                // A piece lands once its next height would be within 0.5 of the ground below it;
                // it then bursts, hurts those nearby and is discarded.
                if (y <= g.y + 0.5) {
                    level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, rubble(boss)), d.getX(), g.y + 0.5, d.getZ(), 12, 0.4, 0.2, 0.4, 0.1);
                    for (LivingEntity e : victims(g, 1.6)) hit(e, 8f);
                    d.discard();
                } else d.teleportTo(d.getX(), y, d.getZ());
            }
            return t >= LIFE;
        }

        @Override public void end() { for (Display.BlockDisplay d : fall) if (d != null) d.discard(); }
    }

    /* ===========================================================
     * THE WORLD BENDS
     * A giant hand sweeps three wedges in turn: left, centre, right of the target's
     * direction. Each wedge first draws everyone inside it toward the boss, then the
     * hand sweeps across it.
     * =========================================================== */
    static final class WorldBends extends Move {
        ProphetPartEntity hand;
        /**
         * The angle of the central wedge in radians, taken toward the target or, without one,
         * along the look direction.
         */
        double base;

        static final int WEDGES = 3;
        /**
         * Each wedge takes 44 steps: 30 of pulling and 14 of sweeping.
         */
        static final int EACH = 44;

        WorldBends(Mob b) { super(b, RED); }

        @Override public void begin() {
            Player tg = target();
            Vec3 d = tg != null ? PartMoves.flat(tg.position().subtract(boss.position())) : PartMoves.flat(boss.getLookAngle());
            base = Math.atan2(d.z, d.x);
            // The hand starts tiny and grows in during the first wedge
            hand = PartMoves.part(this, "baal_pillar", boss.position(), 0, 0.01f).hideOn(boss, "arm3");
            sound(SoundEvents.ROOTED_DIRT_BREAK, chest(), 3f, 0.3f);
        }

        @Override public boolean step() {
            boss.getNavigation().stop();
            // w is the wedge index and u the step within that wedge.
            int w = t / EACH, u = t % EACH;
            // The move ends at t = 132, after the third wedge.
            if (w >= WEDGES) return true;

            // mid is base - 0.9, base and base + 0.9 radians for the three wedges.
            double mid = base + (w - 1) * 0.9;          // three wedges: left, centre, right
            double half = 0.42;                          // about 24 degrees either side
            if (u < EACH - 14) {
                // Everyone inside the wedge is drawn toward the boss
                for (LivingEntity e : victims(boss.position(), 16.0)) {
                    Vec3 rel = e.position().subtract(boss.position()).multiply(1, 0, 1);
                    double ang = Math.atan2(rel.z, rel.x);
                    // Skips anyone more than half a wedge from its centre; 0.42 radians is about
                    // 24.06 degrees.
                    if (Math.abs(Mth.wrapDegrees(Math.toDegrees(ang - mid))) >= Math.toDegrees(half)) continue;
                    // A pull of 0.045 toward the boss on each step.
                    e.setDeltaMovement(e.getDeltaMovement().add(rel.normalize().scale(-0.045)));
                    e.needsSync = true;
                }
                if (u % 3 == 0) {
                    // The ground of the wedge trembles
                    for (int k = 0; k < 6; k++) {
                        double a = mid + (boss.getRandom().nextDouble() - 0.5) * half * 2;
                        double r = 3 + boss.getRandom().nextDouble() * 12;
                        Vec3 p = ground(boss.position().add(Math.cos(a) * r, 0, Math.sin(a) * r));
                        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, level.getBlockState(BlockPos.containing(p).below())), p.x, p.y + 0.1, p.z, 2, 0.2, 0, 0.2, 0.05);
                    }
                }
                // The telegraph appears at u = 12 and lasts 18 steps, ending at u = 30 as the
                // sweep begins.
                if (u == 12)
                    MacabreTelegraph.mark(level, boss, 0, 3, 6.0f, 7.0f, 18, null,
                            boss.position().add(Math.cos(mid) * 7, 0, Math.sin(mid) * 7));
                // rising to where the sweep begins
                double a0 = mid - half - 0.25;
                Vec3 rest = boss.position().add(Math.cos(a0) * 7, 3 + 1.5 * PartMoves.ease(u / (float) (EACH - 14)), Math.sin(a0) * 7);
                // The hand grows in over the first 14 steps of wedge 0 only; later wedges use the
                // full 4.5.
                hand.setPartScale(4.5f * (w == 0 ? PartMoves.ease(Math.min(1, u / 14f)) : 1f));
                hand.pose("idle");
                // For the first two steps of wedge 0, glide gets 1.0 in place of 0.18.
                PartMoves.glide(hand, rest, PartMoves.yawTo(boss.position(), rest) + 90, w == 0 && u < 2 ? 1.0 : 0.18);
                hand.turn(60f, 0);
            } else {
                // The sweep across the wedge
                float s = (u - (EACH - 14)) / 14f;
                // The sweep angle moves from mid - half toward mid + half.
                float a = (float) (mid - half + 2 * half * PartMoves.ease(s));
                hand.pose("spread");
                Vec3 tip = ground(boss.position().add(Math.cos(a) * 8, 0, Math.sin(a) * 8)).add(0, 1.5, 0);
                PartMoves.glide(hand, tip, PartMoves.yawTo(boss.position(), tip) + 90, 0.55);
                hand.turn(90f, 0);
                for (LivingEntity e : victims(boss.position(), 14.0)) {
                    Vec3 rel = e.position().subtract(boss.position()).multiply(1, 0, 1);
                    double ang = Math.atan2(rel.z, rel.x);
                    // Hits anyone within 9 degrees of the current sweep angle, out to the 14-block
                    // range.
                    if (Math.abs(Mth.wrapDegrees(Math.toDegrees(ang - a))) >= 9) continue;
                    if (e.getInvulnerableTime() > 0) continue;
                    // (-sin a, cos a) is the tangent of increasing angle, so the knockback carries
                    // people along the sweep rather than outward.
                    hit(e, 14f, new Vec3(-Math.sin(a), 0.4, Math.cos(a)).scale(1.2));
                }
                // Plays once, at u = 31.
                if (u == EACH - 13) sound(SoundEvents.PLAYER_ATTACK_SWEEP, tip, 4f, 0.4f);
            }
            return false;
        }

        @Override public void end() { PartMoves.drop(hand); }
    }

    /* ===========================================================
     * THE FIRST TOUCH
     * Two giant hands come down beside the boss and strike the ground, knocking back
     * everyone nearby. Everyone is then drawn toward the nearer palm, cracks of lava run
     * outward from both palms, and at the end he is exposed.
     * =========================================================== */
    static final class FirstTouch extends Move {
        /**
         * hand and palm are parallel by index: 0 on one side of the boss and 1 on the other.
         */
        final ProphetPartEntity[] hand = new ProphetPartEntity[2];
        final Vec3[] palm = new Vec3[2];

        static final int SINK = 30;
        static final int OUT = 30;
        static final int IN = 46;
        static final int CRACK = 64;
        static final int LIFE = 214;

        FirstTouch(Mob b) { super(b, RED); }

        @Override public void begin() {
            Vec3 fwd = PartMoves.flat(boss.getLookAngle());
            Vec3 side = new Vec3(-fwd.z, 0, fwd.x);
            for (int k = 0; k < 2; k++) {
                // Each palm is 5 blocks to the side and 2 blocks forward of the boss, on the
                // ground.
                palm[k] = ground(boss.position().add(side.scale(k == 0 ? -5 : 5)).add(fwd.scale(2)));
                // Each hand starts 8 blocks above its palm.
                hand[k] = PartMoves.part(this, "baal_pillar", palm[k].add(0, 8, 0), boss.getYRot(), 4.2f).hideOn(boss, "arm3,arm4");
            }
            sound(SoundEvents.WITHER_DEATH, chest(), 1.5f, 0.5f);
        }

        @Override public boolean step() {
            boss.getNavigation().stop();
            if (t < SINK) {
                // The hands come down while he is held down
                boss.setDeltaMovement(0, -0.05, 0);
                for (int k = 0; k < 2; k++) {
                    // Eased down from 8 to 1.5 blocks above the palm.
                    PartMoves.place(hand[k], palm[k].add(0, 8 - 6.5 * PartMoves.ease(t / (float) SINK), 0), boss.getYRot());
                    hand[k].pose("spread");
                }
                return false;
            }
            if (t == SINK) for (ProphetPartEntity h : hand) h.pose("grab");
            if (t == SINK) {
                // The hands strike the ground
                for (Vec3 p : palm) {
                    PartMoves.crater(this, p.add(0, -0.5, 0), 2.2, 400, 20);
                    ring(p, 14f, 1, 22);
                }
                shake(boss.position(), 1.5f, 48f, 26);
                sound(SoundEvents.GENERIC_EXPLODE.value(), boss.position(), 4f, 0.4f);
                // Only entities on the ground are hit and knocked outward from the boss.
                for (LivingEntity e : victims(boss.position(), 16.0))
                    if (e.onGround()) hit(e, 12f, PartMoves.flat(e.position().subtract(boss.position())).scale(1.2).add(0, 0.6, 0));
            }
            // From t = 47 to t = 63.
            if (t > IN && t < CRACK) {
                // Everyone is drawn toward the nearer palm
                for (LivingEntity e : victims(boss.position(), 16.0)) {
                    // A tie goes to palm 1.
                    Vec3 to = palm[e.position().distanceTo(palm[0]) < e.position().distanceTo(palm[1]) ? 0 : 1];
                    e.setDeltaMovement(e.getDeltaMovement().add(to.subtract(e.position()).normalize().scale(0.07)));
                    e.needsSync = true;
                }
            }
            // From t = 64 to t = 93.
            if (t >= CRACK && t < CRACK + 30) {
                // Five cracks run outward from each palm, bursting every ninth tick
                if ((t - CRACK) % 3 == 0) {
                    for (int k = 0; k < 2; k++) {
                        for (int f = 0; f < 5; f++) {
                            // The rays from palm 0 point opposite the boss's look direction and
                            // those from palm 1 point along it, fanned at -0.7 to 0.7 radians in
                            // steps of 0.35.
                            double a = (k == 0 ? Math.PI : 0) + Math.atan2(boss.getLookAngle().z, boss.getLookAngle().x) + (f - 2) * 0.35;
                            // The crack tip moves out 0.45 blocks per step from 2 blocks: at t =
                            // 82 it is 10.1 blocks from the palm.
                            Vec3 p = ground(palm[k].add(Math.cos(a) * (2 + (t - CRACK) * 0.45), 0, Math.sin(a) * (2 + (t - CRACK) * 0.45)));
                            level.sendParticles(ParticleTypes.LAVA, p.x, p.y + 0.2, p.z, 2, 0.2, 0, 0.2, 0);
                            // Bursts at t - 64 = 0, 9, 18 and 27.
                            if ((t - CRACK) % 9 == 0) {
                                fx(27, 12, p, 0.9f, 6, 0, 0, -1, -1);
                                for (LivingEntity e : victims(p, 1.4)) hit(e, 8f, new Vec3(0, 0.7, 0));
                            }
                        }
                    }
                }
            }
            // The exposure begins at t = 94.
            if (t == CRACK + 30) {
                // He is left exposed
                expose(120, 2.0f);
                sound(SoundEvents.RAVAGER_HURT, chest(), 3f, 0.4f);
            }
            // After the exposure, horizontal motion is zeroed and upward motion is blocked until
            // the move ends.
            if (t > CRACK + 30) boss.setDeltaMovement(0, Math.min(0, boss.getDeltaMovement().y), 0);
            // The move ends at t = 214.
            return t >= LIFE;
        }

        @Override public void end() { PartMoves.drop(hand); }
    }
}
