/*
 * Turns an idol family and move number into one of ten scripted boss moves, each run as a timeline
 * keyed on t. Most moves spawn ProphetPartEntity props through part, repose them on every step
 * with place or glide, and dissolve them with drop in end. The static helpers shape timing (ease),
 * aiming (spot, yawTo, flat) and ground damage (crater, blocksToward). Each move keeps its props,
 * target and aim points in fields filled in begin or on a set tick of step and read on every later
 * step, so step relies on that setup having run first. step returns true once its own end tick or
 * stop condition is reached, and end undoes what the move changed on the boss, such as the GROW
 * scale modifier or conceal(true).
 */
package com.gallatix.macabrefix.prophet;

import com.gallatix.macabre.init.MacabreModParticleTypes;
import com.gallatix.macabrefix.MacabreBlood;
import com.gallatix.macabrefix.MacabreEffects;
import com.gallatix.macabrefix.MacabreTelegraph;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Moves that stage summoned part props (portals, hands, ribs, halves), one
    pair per idol family, built by {@link #create}. */
final class PartMoves {

    // Prop sizes used by the moves below.
    static final float BAAL_PORTAL   = 2.25F;
    static final float BAAL_HAND     = 2.96F;
    static final float GOMORIA_PORTAL = 1.8F;
    /**
     * GomoriaChoir multiplies this by its heads scale 2.4, giving 10.056, which sets both how far
     * the heads hang below the portal and how widely the blast mouths are spread.
     */
    static final float HEADS_H       = 4.19F;
    static final float GARG_HAND     = 2.63F;
    /**
     * ValamonHand multiplies this by its scale 7 to get a hand length of 15.75, which sets both
     * the buried start depth and the height of the rise.
     */
    static final float VAL_HAND      = 2.25F;
    /**
     * ValamonCage multiplies this by its scale 8, giving a rib height of 12.48 that sets both how
     * deep the ribs start and how far they rise.
     */
    static final float RIB_H         = 1.56F;
    /**
     * MorphegorSplitSmash raises its halves by MORPH_H * 1.6 * 0.5 = 3.248 above home and the
     * spot, and MorphegorDissociate spawns its ghost MORPH_H * 0.5 = 2.03 above the boss.
     */
    static final float MORPH_H       = 4.06F;

    /** An idol's move for {@code fam}/{@code n}, or null if there is none. */
    static Move create(int fam, int n, Mob boss) {
        // Packs both ints into one key, so family 3 with move 15 gives 315 (GargamawSuction). The
        // keys stay distinct only while n lies between 0 and 99.
        return switch (fam * 100 + n) {
            case 13  -> new BaalClap(boss);
            case 14  -> new BaalBarrage(boss);
            case 113 -> new GomoriaChoir(boss);
            case 114 -> new GomoriaGhosts(boss);
            case 214 -> new ValamonHand(boss);
            case 215 -> new ValamonCage(boss);
            case 314 -> new GargamawFeast(boss);
            case 315 -> new GargamawSuction(boss);
            case 417 -> new MorphegorDissociate(boss);
            case 418 -> new MorphegorSplitSmash(boss);
            // Any other pair yields null, including a listed family with an unlisted n, so callers
            // must check the result.
            default  -> null;
        };
    }

    /**
     * Holds only static helpers and nested moves and is not instantiated in this class.
     */
    private PartMoves() { }

    // ================================================================== bodies

    /** Spawn a prop for {@code move} at {@code at}. */
    static ProphetPartEntity part(Move move, String model, Vec3 at, float yaw, float scale) {
        // Created in the move's level with the MOB_SUMMONED reason, then configured and posed
        // before it is added, so it enters the world already carrying its model, scale and pose.
        ProphetPartEntity e = PartRegistry.PART.create(move.level, EntitySpawnReason.MOB_SUMMONED);
        // Every prop made here gets lifetime 900, whichever move spawns it; the moves also
        // dissolve their props themselves through drop in end.
        e.setup(model, scale).lifetime(900);
        // Pitch is fixed at 0 for every prop, so only the yaw argument varies.
        e.snapTo(at.x, at.y, at.z, yaw, 0F);
        move.level.addFreshEntity(e);
        return e;
    }

    /** Put a prop at {@code at}/{@code yaw} — an absolute pose, every tick. */
    static void place(ProphetPartEntity e, Vec3 at, float yaw) {
        // Skips null or dead props, so a move can keep calling it on every tick without checking
        // what happened to its prop.
        if (e != null && e.isAlive()) e.snapTo(at.x, at.y, at.z, yaw, 0F);
    }

    /** Move a prop the fraction {@code k} of the way toward {@code at}/{@code yaw}. */
    static void glide(ProphetPartEntity e, Vec3 at, float yaw, double k) {
        // Null or dead props are left alone, as in place.
        if (e == null || !e.isAlive()) return;
        // Each coordinate moves the fraction k of its remaining gap. Yaw takes the short way round
        // through wrapDegrees: from 170 toward -170 the gap wraps to 20, so k = 0.3 gives 176
        // rather than a swing back through 0. Called with k = 0.3 on every tick, about 0.7^5 ≈ 17%
        // of a fixed gap is left after five ticks.
        e.snapTo(Mth.lerp(k, e.getX(), at.x), Mth.lerp(k, e.getY(), at.y),
                Mth.lerp(k, e.getZ(), at.z),
                e.getYRot() + Mth.wrapDegrees(yaw - e.getYRot()) * (float) k, 0F);
    }

    /** Dissolve every prop given. Safe on nulls. */
    static void drop(ProphetPartEntity... parts) {
        // Takes separate props or a whole array field through varargs, and skips slots that are
        // still null, such as hands that were not spawned yet.
        for (ProphetPartEntity e : parts) if (e != null) e.dissolve();
    }

    /** The yaw that faces {@code target} from {@code from}. */
    static float yawTo(Vec3 from, Vec3 target) {
        // Uses the game's yaw convention, in which 0 faces +Z. A target due east (+X) gives
        // atan2(-1, 0) = -90 degrees, and one due south (+Z) gives 0.
        return (float) Math.toDegrees(Math.atan2(-(target.x - from.x), target.z - from.z));
    }

    /** {@code v} flattened to the ground plane, normalized. */
    static Vec3 flat(Vec3 v) {
        Vec3 f = new Vec3(v.x, 0, v.z);
        // When the horizontal length is nearly zero (the two points are stacked vertically or
        // identical), it returns +Z instead of normalizing a near-zero vector, so the moves still
        // get a usable forward direction.
        return f.lengthSqr() < 1.0E-6 ? new Vec3(0, 0, 1) : f.normalize();
    }

    // ============================================================== choreography

    /** {@code smoothstep} on {@code u} clamped to [0,1] — eases in and out. */
    static float ease(float u) {
        // The clamp lets callers pass (t - start) / span past either end and get a steady 0 or 1.
        // The moves depend on this to hold a prop still before and after its ramp.
        u = Mth.clamp(u, 0F, 1F);
        // Example: u = 0.25 gives 0.0625 * 2.5 = 0.15625, and u = 0.5 gives 0.5. The slope is zero
        // at 0 and at 1, so motion starts and stops softly.
        return u * u * (3F - 2F * u);
    }

    /** Where a move aims: the last telegraph anchor if it lies within 8 blocks
        of the target, else the target, else the boss itself. */
    static Vec3 spot(Move m, Player tg) {
        // The last anchor may be null, which is checked on the next line.
        Vec3 heart = MacabreTelegraph.lastAnchor(m.boss);
        // 64 is 8 squared. An anchor 6 blocks from the target (36) wins; one 9 blocks away (81)
        // falls back to the target's position.
        if (heart != null && tg != null && heart.distanceToSqr(tg.position()) < 64) return heart;
        return tg != null ? tg.position() : m.boss.position();
    }

    /** Crumble up to {@code max} blocks within {@code r} of {@code at}. */
    static void crater(Move m, Vec3 at, double r, int restore, int max) {
        // ri = ceil(r), so r = 2.2 scans a 7 by 7 by 7 cube (343 positions) around the block that
        // contains at.
        int n = 0, ri = Mth.ceil(r);
        BlockPos c = BlockPos.containing(at);
        // betweenClosed hands out a mutable position that it reuses, so each accepted position is
        // made immutable before it is passed to crumble.
        for (BlockPos bp : BlockPos.betweenClosed(c.offset(-ri, -ri, -ri), c.offset(ri, ri, ri))) {
            // The distance test runs before crumble, and only a true return from crumble counts
            // toward max. The loop stops once max blocks have crumbled, even if the sphere is not
            // yet covered.
            if (bp.distToCenterSqr(at) <= r * r && m.crumble(bp.immutable(), restore) && ++n >= max) break;
        }
    }

    /** The crumble made legible: debris of {@code p} flies toward {@code mouth}. */
    static void blocksToward(Move m, BlockPos p, Vec3 mouth) {
        // The block state is read at call time, which is why callers call this before crumble
        // touches the same position.
        BlockState s = m.level.getBlockState(p);
        Vec3 v = mouth.subtract(Vec3.atCenterOf(p)).normalize();
        // With a count of 0 the three offset values act as a direction and the last value as a
        // speed, so a single particle flies toward the mouth, lifted slightly by the extra 0.2 on
        // y.
        m.level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, s),
                p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5, 0, v.x, v.y + 0.2, v.z, 0.9);
    }

    // ======================================================================== BAAL
    /** Two portals open either side of the spot, a hand lunges out of each, and
        the two meet in a clap on it. */
    static final class BaalClap extends Move {
        /**
         * Full hand scale; the portals use S * 1.4 = 15.4.
         */
        static final float S = 11F;
        static final float K = 2F;
        /**
         * Each portal stands 50 blocks out along side, so the two portals are 100 apart with mid
         * between them.
         */
        static final float PORTAL_OUT = 50F; // either side of center
        static final float MEET = 5.2F;
        static final float START = 30F;      // windup
        static final float CLAP = 66F;
        /**
         * The hands hold the clap from CLAP until BACK, then withdraw and shrink until END.
         */
        static final float BACK = 90F;
        static final float END = 112F;
        /**
         * Index 0 sits on the -side of mid and index 1 on the +side, as portalAt and the spin
         * signs assume.
         */
        ProphetPartEntity[] portal = new ProphetPartEntity[2];
        ProphetPartEntity[] hand = new ProphetPartEntity[2];
        Vec3 mid, side;
        /**
         * Entity ids already struck during the lunge. Both hands share this list, so a second
         * touch from either hand only shoves. The clap at CLAP does not consult it.
         */
        final List<Integer> crushed = new ArrayList<>();

        BaalClap(Mob boss) { super(boss, 0xFF2E44); }

        @Override public void begin() {
            Player tg = target();
            // The spot is taken once in begin, so the clap lands where the target stood at the
            // start even if it moves later.
            mid = ground(spot(this, tg)).add(0, 2.2, 0);
            Vec3 fwd = flat(mid.subtract(boss.position()));
            // fwd turned 90 degrees in the ground plane: fwd (0, 0, 1) gives side (-1, 0, 0).
            side = new Vec3(-fwd.z, 0, fwd.x);
            sound(SoundEvents.RAVAGER_ROAR, chest(), 3F, 0.5F);
            for (int k = 0; k < 2; k++) {
                double s = k == 0 ? -1 : 1;
                // One burst on each side of the boss, 4.4 blocks out along side and 6.9 up.
                burst(boss.position().add(side.scale(4.4 * s)).add(0, 6.9, 0), 0);
            }
            // Marks the ground under mid, where the hands meet.
            MacabreTelegraph.mark(level, boss, 0, 1, 7F, 0, 66, null, ground(mid));
        }

        /** Where one portal stands. */
        Vec3 portalAt(int k) {
            // k == 0 goes to the -side. The extra 6 in height puts the portals above mid, and dir
            // in step drops that height difference again.
            return mid.add(side.scale(k == 0 ? -PORTAL_OUT : PORTAL_OUT)).add(0, 6, 0);
        }

        @Override public boolean step() {
            // Called on every tick so the boss stays where it is for the whole move.
            boss.getNavigation().stop();
            // The props are created at t == 8 at scale 0.01 and grow on later ticks. Portals take
            // the facing toward mid plus 90, while the hands are faced plainly toward mid on every
            // tick.
            if (t == 8) {                          // the portals open
                for (int k = 0; k < 2; k++) {
                    hand[k] = part(this, "baal_hand", portalAt(k), 0, 0.01F).hideOn(boss, "arm3,arm4");
                    portal[k] = part(this, "baal_portal", portalAt(k),
                            yawTo(portalAt(k), mid) + 90, 0.01F);
                }
                sound(SoundEvents.PORTAL_TRIGGER, mid, 4F, 0.5F);
            }
            // Until the props exist, stop here, because the code below reads portal[k] and hand[k]
            // without a null check.
            if (t < 8) return false;

            for (int k = 0; k < 2; k++) {
                Vec3 home = portalAt(k);
                // The y component is dropped because home sits 6 above mid, so the lunge stays
                // level.
                Vec3 dir = mid.subtract(home).multiply(1, 0, 1).normalize();
                float yaw = yawTo(home, mid);
                // The portal opens over t 8 to 30, stays open until BACK = 90, and closes over 18
                // ticks, reaching 0 at 108. Example: at t = 19, ease(0.5) = 0.5, so the scale is
                // 15.4 * 0.5 = 7.7.
                float open = t < START ? ease((t - 8) / 22F)
                        : t < BACK ? 1F
                        : 1F - ease((t - BACK) / 18F);
                portal[k].setPartScale(Math.max(0.01F, S * 1.4F * open));
                place(portal[k], home, yaw);
                portal[k].setSpin(k == 0 ? 1.6F : -1.6F);

                // the lunge: wait, reach out, accelerate into the clap, hold, withdraw
                double reach = t < START ? -4
                        : t < START + 22 ? 14 * ease((t - START) / 22F)
                        : t < CLAP ? 14 + 30.8F * Math.pow((t - START - 22) / (double) (CLAP - START - 22), 2.2)
                        : t < BACK ? 44.8F
                        : 44.8F * (1F - ease((t - BACK) / 18F));
                // The hand grows to S over the 8 ticks after START. From END - 10 = 102 the last
                // factor 1 - (t - 102) / 8 shrinks it: 1 at 102, 0.5 at 106, 0 at 110. Values
                // below 0.01 are raised to 0.01 on the next line.
                float grow = t < START ? 0.01F
                        : S * Math.min(1F, (t - START) / 8F) * (t >= END - 10 ? 1F - (t - BACK - 12) / 8F : 1F);
                hand[k].setPartScale(Math.max(0.01F, grow));
                hand[k].pose(t < START ? "idle" : t < CLAP ? "spread" : t < BACK ? "grab" : "idle");
                // The hand rides one block below the portal line, along dir.
                Vec3 hp = home.add(dir.scale(reach)).add(0, -1, 0);
                place(hand[k], hp, yaw);
                // The two hands differ only in the second turn argument.
                hand[k].turn(90, k == 0 ? 0 : 180);

                // the strike: blocks ahead of the hand crumble, the first touch hits, later ones are shoved
                if (t >= START + 22 && t < CLAP) {
                    // The strike point is 16.28 blocks ahead of the hand's placed position.
                    Vec3 fingertips = hp.add(dir.scale(16.28F));
                    for (BlockPos p : BlockPos.betweenClosed(
                            BlockPos.containing(fingertips.add(-3, -2, -3)),
                            BlockPos.containing(fingertips.add(3, 8, 3)))) {
                        // Each tick this calls crumble on a box about 7 by 11 by 7 around the
                        // fingertips for each hand; crumble's return value is not used here.
                        crumble(p.immutable(), 260);
                    }
                    for (LivingEntity e : victims(fingertips, 7)) {
                        // Already struck: the velocity is set, not added, to 1.1 along dir, so the
                        // victim is dragged ahead of the hand.
                        if (crushed.contains(e.getId())) e.setDeltaMovement(dir.scale(1.1));
                        else {
                            crushed.add(e.getId());
                            // First touch: the id is recorded before hit, and hit is called with
                            // 16 and a shove of 1.4 along dir plus 0.2 up.
                            hit(e, 16, dir.scale(1.4).add(0, 0.2, 0));
                        }
                    }
                    if (t % 3 == 0) sound(SoundEvents.ZOMBIE_BREAK_WOODEN_DOOR, fingertips, 1.5F, 0.5F);
                }
            }

            // Runs once. Everyone near mid takes hit with 12 and a straight upward push, whether
            // or not the lunge already struck them.
            if (t == CLAP) { // they meet on the spot
                sound(SoundEvents.GENERIC_EXPLODE.value(), mid, 4F, 0.5F);
                sound(SoundEvents.ANVIL_LAND, mid, 3F, 0.4F);
                shake(mid, 1.3F, 40, 26);
                ring(mid.add(0, -1.5, 0), 20, 1F, 22);
                burst(mid, 0);
                MacabreBlood.send(level, mid.x, mid.y, mid.z, 120, 2.4, 2.4, 2.4, 0.35);
                for (LivingEntity e : victims(mid, 8)) hit(e, 12, new Vec3(0, 1, 0));
            }
            return t >= END;
        }

        /**
         * Both arrays are passed whole; drop skips any slot that is still null.
         */
        @Override public void end() { drop(portal); drop(hand); }
    }

    /** Two portals open over the target and their hands punch down twelve
        times near it, each strike marked ahead of time. */
    static final class BaalBarrage extends Move {
        static final float S = 4.2F;
        /**
         * Punch i lands at OPEN + i * EVERY, which is 24, 33, and so on up to 123. It is marked
         * LEAD = 12 ticks earlier, and the move ends at 166.
         */
        static final int OPEN = 24, PUNCHES = 12, EVERY = 9, LEAD = 12, END = 166;
        ProphetPartEntity[] portal = new ProphetPartEntity[2];
        ProphetPartEntity[] hand = new ProphetPartEntity[2];
        Vec3[] anchor = new Vec3[2];
        final Vec3[] strike = new Vec3[PUNCHES];
        /**
         * Kept from begin so each strike spot follows the same player; the code falls back to the
         * boss if that player has died.
         */
        Player tg;

        BaalBarrage(Mob boss) { super(boss, 0xFF2E44); }

        @Override public void begin() {
            tg = target();
            Vec3 c = tg != null ? tg.position() : boss.position();
            Vec3 fwd = flat(c.subtract(boss.position()));
            Vec3 side = new Vec3(-fwd.z, 0, fwd.x);
            for (int k = 0; k < 2; k++) {
                // Anchors stand 5 blocks either side of the target's starting position, across the
                // line from the boss, and 13 above ground.
                anchor[k] = ground(c.add(side.scale(k == 0 ? -5 : 5))).add(0, 13, 0);
                // These props are made in begin at scale 0.01, so step can use them from its first
                // tick.
                portal[k] = part(this, "baal_portal", anchor[k], 0, 0.01F);
                portal[k].turn(90, 0);  // mouth down over the ground
                portal[k].setSpin(k == 0 ? 2F : -2F);
                hand[k] = part(this, "baal_hand", anchor[k], 0, 0.01F).hideOn(boss, "arm3,arm4");
            }
            sound(SoundEvents.PORTAL_TRIGGER, c, 4F, 0.6F);
            sound(SoundEvents.RAVAGER_ROAR, chest(), 3F, 0.6F);
        }

        @Override public boolean step() {
            boss.getNavigation().stop();
            // The portals open over the first 24 ticks and close over the last 16 (150 to 166).
            // ease clamps everything in between to 1.
            float open = t < OPEN ? ease(t / (float) OPEN)
                    : t > END - 16 ? 1F - ease((t - (END - 16)) / 16F) : 1F;
            // Full portal scale is 4.2 * 1.5 = 6.3.
            for (int k = 0; k < 2; k++) portal[k].setPartScale(Math.max(0.01F, S * 1.5F * open));

            // Pick each strike spot LEAD ticks ahead so the telegraph leads it.
            for (int i = 0; i < PUNCHES; i++) {
                int at = OPEN + i * EVERY;
                // Only the punch whose marking tick is t proceeds: t = 21 selects i = 1, which
                // lands at 33.
                if (t != at - LEAD) continue;
                // a random spot near the target
                Vec3 c = tg != null && tg.isAlive() ? tg.position() : boss.position();
                // The spot uses the target's position at marking time, offset by a random amount
                // from -3.5 up to 3.5 on x and z.
                strike[i] = ground(c.add((boss.getRandom().nextDouble() - 0.5) * 7, 0,
                        (boss.getRandom().nextDouble() - 0.5) * 7));
                MacabreTelegraph.mark(level, boss, 0, 1, 2.6F, 0, LEAD, null, strike[i]);
            }
            // the hands take turns: each falls onto its current strike and rises back
            for (int k = 0; k < 2; k++) {
                int i = -1;
                // Hand 0 takes the even punches and hand 1 the odd ones. Punch j owns the hand
                // from at - 10 to at + 9. The next punch of the same hand starts 18 ticks later,
                // so the windows overlap for two ticks, and the loop keeps the later j so the hand
                // moves on to it.
                for (int j = k; j < PUNCHES; j += 2) {
                    if (t >= OPEN + j * EVERY - LEAD + 2 && t < OPEN + j * EVERY + 10) i = j;
                }
                // At t = OPEN the factor is already 10 / 8, clipped to 1, so the hands appear at
                // full size scaled only by open.
                float hs = t < OPEN ? 0.01F : S * Math.min(1F, (t - OPEN + 10) / 8F) * open;
                hand[k].setPartScale(Math.max(0.01F, hs));
                hand[k].pose(i >= 0 ? "grab" : "spread");
                // Rest position under the anchor. The hand returns here as soon as it owns no
                // punch.
                Vec3 hp = anchor[k].add(0, -3.1079998F, 0);
                if (i >= 0 && strike[i] != null) {
                    int at = OPEN + i * EVERY;
                    int d = t - at; // <0 falling, >=0 rising
                    // Where the hand sits at impact, 6.216 above the strike point.
                    Vec3 down = strike[i].add(0, 6.2159996F, 0);
                    // Falling: u = ((d + 10) / 10)^3, so d = -5 gives 0.125 and d = 0 gives 1.
                    // Rising: 1 - ease(d / 10), so d = 5 gives 0.5.
                    double u = d < 0 ? Math.min(1, Math.pow((d + LEAD - 2) / (double) (LEAD - 2), 3))
                            : 1 - ease(d / 10F);
                    hp = hp.lerp(down, u);
                    // d == 0 happens once per punch, at its landing tick.
                    if (d == 0) {
                        sound(SoundEvents.GENERIC_EXPLODE.value(), strike[i], 2.5F, 0.7F);
                        shake(strike[i], 0.8F, 24, 10);
                        ring(strike[i], 4, 0.8F, 14);
                        // A radius of 2.2 just below the strike, with crumbling stopped after 30
                        // blocks.
                        crater(this, strike[i].add(0, -0.5, 0), 2.2, 200, 30);
                        for (LivingEntity e : victims(strike[i], 2.8)) {
                            // Victims are pushed horizontally away from the strike point by 0.8,
                            // plus 0.6 up.
                            hit(e, 10, flat(e.position().subtract(strike[i])).scale(0.8).add(0, 0.6, 0));
                        }
                    }
                }
                // Hand yaw is fixed at 0 or 180, so only the position follows the strikes.
                place(hand[k], hp, k == 0 ? 0 : 180);
            }
            return t >= END;
        }

        @Override public void end() { drop(portal); drop(hand); }
    }

    // ==================================================================== Gomoria
    /** A portal opens high over the target and lowers the heads under it.
        While they sing, spots near the target are marked and, after a short
        lead, struck by a blast from the heads. */
    static final class GomoriaChoir extends Move {
        static final float PS = 6.5F, HS = 2.4F;
        /**
         * END = 176. Strikes are queued on multiples of 7 from 28 to 140, which is 17 strikes, and
         * the last one fires at 156, before END.
         */
        static final int OPEN = 26, SING = 120, END = OPEN + SING + 30, LEAD = 16;
        ProphetPartEntity portal, heads;
        Vec3 sky;
        Player tg;
        /**
         * Kept in step with fireAt, index for index; both lists are added to and removed from
         * together.
         */
        final List<Vec3[]> pending = new ArrayList<>(); // {ground, mouth}
        final List<Integer> fireAt = new ArrayList<>();

        GomoriaChoir(Mob boss) { super(boss, 0xA657FF); }

        @Override public void begin() {
            tg = target();
            Vec3 c = tg != null ? tg.position() : boss.position();
            // 19 blocks above the ground at the target's starting position.
            sky = ground(c).add(0, 19, 0);
            portal = part(this, "gomoria_portal", sky, 0, 0.01F);
            // Spin is 0 because spin() rotates the portal through its yaw instead.
            portal.setSpin(0);
            heads = part(this, "gomoria_heads", sky, 0, 0.01F);
            sound(SoundEvents.PORTAL_TRIGGER, sky, 5F, 0.4F);
            sound(SoundEvents.ELDER_GUARDIAN_CURSE, sky, 4F, 0.5F);
        }

        /**
         * Fully open, the heads hang 4.19 * 2.4 / 2 + 0.5 = 5.528 below the portal; at open 0 only
         * 0.5 below.
         */
        Vec3 headsAt(float open) { return sky.add(0, -HEADS_H * HS / 2.0 * open - 0.5, 0); }

        /** Turn the portal and the heads with the game time, the heads lowered
            by {@code open}. */
        void spin(float open) {
            // Game time rather than t drives the turning, so it continues without a jump between
            // whileHeld and step.
            long now = level.getGameTime();
            // Turns 23 degrees per tick. The wrap at 360 causes no jump, because 360 * 23 is a
            // whole number of turns.
            place(portal, sky, -(now % 360) * 23F);
            // One full turn every 600 ticks, since 600 * 0.6 = 360, so this wrap is seamless as
            // well.
            place(heads, headsAt(open), (now % 600) * 0.6F);
        }

        @Override public void whileHeld() {
            // Only poses the props, with the same opening curve step uses; the scales are not
            // changed here.
            spin(t < OPEN ? ease(t / (float) OPEN) : 1F);
        }

        @Override public boolean step() {
            // Like the portals in the other moves: opens over 26 ticks and closes over the last 20
            // (156 to 176).
            float open = t < OPEN ? ease(t / (float) OPEN) : t > END - 20 ? 1F - ease((t - (END - 20)) / 20F) : 1F;
            portal.setPartScale(Math.max(0.01F, PS * open));
            heads.setPartScale(Math.max(0.01F, HS * open));
            heads.pose(t >= OPEN && t < OPEN + SING ? "spread" : "idle");
            spin(open);

            // queue a strike near the target, fired LEAD ticks later
            if (t >= OPEN && t < OPEN + SING && t % 7 == 0) {
                Vec3 c = tg != null && tg.isAlive() ? tg.position() : boss.position();
                // Offsets of up to 4.5 in either direction on x and z around the target's current
                // position.
                Vec3 at = ground(c.add((boss.getRandom().nextDouble() - 0.5) * 9, 0,
                        (boss.getRandom().nextDouble() - 0.5) * 9));
                // The mouth is placed around the fully lowered heads whatever the current open,
                // within about ±1.75 on x, ±4.02 on y and ±1.25 on z.
                Vec3 mouth = headsAt(1F).add(
                        (boss.getRandom().nextDouble() - 0.5) * 3.5,
                        (boss.getRandom().nextDouble() - 0.5) * HEADS_H * HS * 0.8,
                        (boss.getRandom().nextDouble() - 0.5) * 2.5);
                MacabreTelegraph.mark(level, boss, 1, 1, 2.3F, 0, LEAD, null, at);
                pending.add(new Vec3[] { at, mouth });
                fireAt.add(t + LEAD);
            }
            // Iterates backwards so that remove(i) does not shift entries that have not been
            // visited yet.
            for (int i = pending.size() - 1; i >= 0; i--) {
                // The Integer is unboxed and compared as a number with t.
                if (fireAt.get(i) != t) continue;
                Vec3 at = pending.get(i)[0], mouth = pending.get(i)[1];
                // the blast from the mouth to the ground
                fx(21, 8, mouth, (float) at.x, (float) at.y + 0.3F, (float) at.z, 0.9F, -1, 0);
                ring(at, 3.2F, 0.8F, 12);
                level.sendParticles(MacabreModParticleTypes.RED_MACABRE_ROAR.get(),
                        at.x, at.y + 0.8, at.z, 8, 0.8, 0.3, 0.8, 0.02);
                sound(SoundEvents.WARDEN_SONIC_BOOM, at, 1.6F, 1.6F + boss.getRandom().nextFloat()*0.3F);
                for (LivingEntity e : victims(at, 2.5)) {
                    hit(e, 8, new Vec3(0, 0.45, 0));
                    // effect is called with NAUSEA, 60 and 0 on every victim of each blast.
                    effect(e, MobEffects.NAUSEA, 60, 0);
                }
                // Removing the same index from both lists keeps each mouth paired with its firing
                // tick.
                pending.remove(i); fireAt.remove(i);
            }
            return t >= END;
        }

        @Override public void end() { drop(portal, heads); }
    }

    /** A scream that releases a swarm of ghost heads hunting the target. */
    static final class GomoriaGhosts extends Move {
        int count;
        GomoriaGhosts(Mob boss) { super(boss, 0xA657FF); }

        @Override public void begin() {
            // Between 7 and 21 heads.
            count = 7 + boss.getRandom().nextInt(15);
            sound(SoundEvents.GHAST_SCREAM, chest(), 3F, 0.4F);
        }

        @Override public boolean step() {
            Player tg = target();
            // Recomputed each tick from the remaining count, so releases spread out as count
            // falls: 22 / 7 = 3 but 22 / 3 = 7, and at count 12 or more a head leaves every tick.
            int every = Math.max(1, 22 / count);
            // With no target nothing is released that tick, but the t > 60 limit still ends the
            // move.
            if (tg != null && t % every == 0 && count > 0) {
                count--;
                // Spawned 0.8 behind the chest horizontally and 0.8 above it.
                Vec3 back = chest().subtract(boss.getLookAngle().multiply(1, 0, 1).normalize().scale(0.8)).add(0, 0.8, 0);
                GhostHeadEntity h = PartRegistry.GHOST_HEAD.create(level, EntitySpawnReason.MOB_SUMMONED);
                if (h != null) {
                    h.snapTo(back.x, back.y, back.z, boss.getYRot(), 0F);
                    double a = boss.getRandom().nextDouble() * Math.PI * 2;
                    // Tossed in a random horizontal direction at 0.35, and upward at 0.45 up to
                    // 0.75.
                    h.setDeltaMovement(Math.cos(a) * 0.35, 0.45 + boss.getRandom().nextDouble() * 0.3, Math.sin(a) * 0.35);
                    // The second argument is drawn from 0.11 up to 0.18 for each head.
                    h.hunt(tg, 0.11 + boss.getRandom().nextDouble() * 0.07);
                    level.addFreshEntity(h);
                    level.sendParticles(MacabreModParticleTypes.GOMORIA_PART.get(), back.x, back.y, back.z, 10, 0.3, 0.3, 0.3, 0.05);
                }
            }
            // Ends when every head is out or after t passes 60, whichever comes first, so a large
            // count may not all be released.
            return count <= 0 || t > 60;
        }
    }

    // ================================================================= VALAMON
    /** A giant hand bursts out of the ground on the spot, throws up whoever
        stands there, holds, and sinks back. */
    static final class ValamonHand extends Move {
        static final float S = 7F;
        /**
         * A 60-tick move: the hand rises for 8 ticks, holds for 34 and sinks for 18.
         */
        static final int RISE = 8, HOLD = 34, SINK = 18;
        ProphetPartEntity hand;
        Vec3 at;

        ValamonHand(Mob boss) { super(boss, 0xFFC23D); }

        @Override public void begin() {
            at = ground(spot(this, target()));
            // the hand starts buried under the spot
            hand = part(this, "valamon_hand", at.add(0, -VAL_HAND * S, 0),
                    yawTo(at, boss.position()), S).hideOn(boss, "arm0");
            hand.turn(180, 0);
            anim("attack");
            // A small crater 1.5 blocks ahead of the boss, radius 1.4, at most 8 blocks.
            crater(this, boss.position().add(boss.getLookAngle().multiply(1, 0, 1).normalize().scale(1.5)), 1.4, 120, 8);
            sound(SoundEvents.ROOTED_DIRT_BREAK, boss.position(), 2F, 0.5F);
        }

        @Override public boolean step() {
            boss.getNavigation().stop();
            // Horizontal motion is cleared each tick while vertical speed is kept.
            boss.setDeltaMovement(0, boss.getDeltaMovement().y, 0); // keep only the fall
            double len = VAL_HAND * S;
            // The height runs from -0.55 * 15.75 ≈ -8.66 up to 0.45 * 15.75 ≈ 7.09 over RISE, bobs
            // ±0.15 while held, then sinks back to -8.66. Example: at t = 4, -8.66 + 15.75 * 0.5 ≈
            // -0.79.
            double y = t < RISE ? -len * 0.55 + len * ease(t / (float) RISE)
                    : t < RISE + HOLD ? len * 0.45 + Math.sin(t * 0.5) * 0.15
                    : len * 0.45 - len * ease((t - RISE - HOLD) / (float) SINK);
            place(hand, at.add(0, y, 0), yawTo(at, boss.position()));
            hand.pose(t < RISE ? "grab" : t < RISE + HOLD ? "spread" : "grab");
            hand.turn(180, t >= RISE && t < RISE + HOLD ? (float) Math.sin(t * 0.21) * 9 : 0);
            // Debris every third tick until t reaches 56.
            if (t % 3 == 0 && t < 56) {
                // debris of the ground the hand breaks through
                level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, level.getBlockState(BlockPos.containing(at).below())),
                        at.x, at.y + 0.2, at.z, 10, 0.9, 0.1, 0.9, 0.15);
            }
            // The crater is opened on the first step tick, under the spot.
            if (t == 1) { // the eruption
                crater(this, at.add(0, -0.5, 0), 2.6, 220, 40);
                sound(SoundEvents.GENERIC_EXPLODE.value(), at, 3F, 0.6F);
                sound(SoundEvents.SKELETON_HURT, at, 3F, 0.4F);
                shake(at, 1F, 26, 14);
                ring(at, 5, 1F, 16);
            }
            if (t >= 1 && t <= RISE) { // rising lifts who is over it
                for (LivingEntity e : victims(at.add(0, 1, 0), 3)) {
                    // On t == 1 everyone above the hand is hit with 6 and thrown up at 2.3. On
                    // ticks 2 to 8 they are thrown again, with a token 0.01, only if their upward
                    // speed has dropped below 1.5.
                    if (t == 1 || e.getDeltaMovement().y < 1.5) {
                        hit(e, t == 1 ? 6 : 0.01F, new Vec3(0, 2.3, 0));
                    }
                    // Clears the fall distance built up over the hand on each of these ticks.
                    e.fallDistance = 0;
                }
            }
            return t >= RISE + HOLD + SINK;
        }

        @Override public void end() { drop(hand); }
    }

    /** Ribs rise in a ring around the spot and keep the boss and the target
        inside until they sink again. */
    static final class ValamonCage extends Move {
        static final float S = 8F;
        static final float R = 6.8F;     // the cage radius
        static final float LEAN = 26F;   // how far the ribs lean in
        /**
         * The move lasts 14 + 200 + 16 = 230 ticks.
         */
        static final int RIBS = 8, RISE = 14, HOLD = 200, SINK = 16;
        /**
         * The target is held within 5.4 of the center; the boss is held tighter, at 4.8.
         */
        static final double INSIDE = 5.4; // how far from the center the target may go
        final ProphetPartEntity[] rib = new ProphetPartEntity[RIBS];
        Vec3 at;
        Player tg;

        ValamonCage(Mob boss) { super(boss, 0xE8DCC8); }

        @Override public void begin() {
            tg = target();
            at = ground(spot(this, tg));
            for (int i = 0; i < RIBS; i++) {
                // buried at first; step() raises them
                rib[i] = part(this, "valamon_rib", at.add(0, -RIB_H * S, 0), 0, S);
            }
            sound(SoundEvents.SKELETON_HURT, at, 4F, 0.3F);
            sound(SoundEvents.ROOTED_DIRT_BREAK, at, 4F, 0.4F);
        }

        /** Carry one wanderer back inside the walls. */
        void hold(LivingEntity e, double r) {
            // Only the horizontal offset counts, so height never triggers the hold.
            Vec3 rel = e.position().subtract(at).multiply(1, 0, 1);
            if (rel.lengthSqr() <= r * r) return;
            // The return point lies r - 0.3 from the center, on the entity's own bearing.
            Vec3 in = at.add(rel.normalize().scale(r - 0.3));
            // More than 3 blocks past the wall gives a teleport, never below the cage floor.
            // Otherwise the horizontal velocity is 60% of the gap per tick and vertical speed is
            // kept. Example with r = 5.4: at 7 out, the point is at 5.1 and the speed about 1.14;
            // at 9 out (past 8.4) the entity is teleported.
            if (rel.length() > r + 3) e.teleportTo(in.x, Math.max(e.getY(), at.y), in.z);
            else e.setDeltaMovement(in.subtract(e.position()).multiply(0.6, 0, 0.6)
                    .add(0, e.getDeltaMovement().y, 0));
            e.needsSync = true;
        }

        @Override public boolean step() {
            double h = RIB_H * S;
            for (int i = 0; i < RIBS; i++) {
                // Odd ribs start 3 ticks late, so rib 1 rises over t 3 to 17.
                int start = (i % 2) * 3; // every second rib waits a beat
                // ease gets max(0, t - start), so a late rib stays buried until its start tick.
                float u = t < RISE + start ? ease(Math.max(0, t - start) / (float) RISE)
                        : t < RISE + HOLD ? 1F
                        : 1F - ease((t - RISE - HOLD) / (float) SINK);
                // Eight ribs evenly spaced 45 degrees apart on a ring of radius 6.8.
                double a = i * Math.PI * 2 / RIBS;
                Vec3 base = at.add(Math.cos(a) * R, 0, Math.sin(a) * R);
                // The rib's height goes from -6.24 to about 5.24 (-h / 2 + 0.92h) as u reaches 1,
                // and each rib faces the center.
                place(rib[i], base.add(0, (-h * 0.5) + h * 0.92 * u, 0), yawTo(base, at));
                // (i % 3) - 1 cycles through -1, 0 and 1, giving a second turn argument of -6, 0
                // or 6 around the ring.
                rib[i].turn(-LEAN, ((i % 3) - 1) * 6);
            }
            // A one-time event at t == 2: a crater under each rib base, at most 8 blocks each.
            if (t == 2) { // the ribs break through the ground
                for (int i = 0; i < RIBS; i++) {
                    double a = i * Math.PI * 2 / RIBS;
                    crater(this, at.add(Math.cos(a) * R, -0.5, Math.sin(a) * R), 1.4, 300, 8);
                }
                shake(at, 0.9F, 24, 14);
                ring(at, 7.8F, 1F, 18);
                // the boss is put inside the cage
                Vec3 in = at.add(flat(boss.position().subtract(at)).scale(2.0));
                boss.teleportTo(in.x, at.y, in.z);
                level.sendParticles(MacabreModParticleTypes.VALAMON_PART.get(), in.x, in.y + 1, in.z, 30, 0.5, 1, 0.5, 0.1);
            }
            if (t >= RISE && t < RISE + HOLD) {
                hold(boss, INSIDE - 0.6);
                // 400 is 20 squared, so a target more than 20 blocks from the center is not pulled
                // in.
                if (tg != null && tg.isAlive() && tg.distanceToSqr(at) < 400) hold(tg, INSIDE);
                if (t % 40 == 0) sound(SoundEvents.SKELETON_AMBIENT, at, 2F, 0.4F);
            }
            return t >= RISE + HOLD + SINK;
        }

        @Override public void end() { drop(rib); }
    }

    // ================================================================ GARGAMAW
    /** He grows while pulling in and eating nearby mobs and gnawing the ground,
        sweeps the floor with three hands, then shrinks back while spewing an
        acid beam at the target. */
    static final class GargamawFeast extends Move {
        /**
         * One fixed modifier id, so resize replaces the same modifier on each tick and end can
         * remove it by id.
         */
        static final Identifier GROW = Identifier.fromNamespaceAndPath("macabre", "gargamaw_feast");
        /**
         * END = 200: eating over 0 to 59, scraping over 60 to 149, vomiting over 150 to 199.
         */
        static final int EAT = 60, SCRAPE = 90, VOMIT = 50, END = EAT + SCRAPE + VOMIT;
        static final float BIG = 4F;     // full size
        static final float HANDS = 2.4F; // hand scale per unit of size
        ProphetPartEntity[] hand = new ProphetPartEntity[3];
        Player tg;
        Vec3 beamEnd;

        GargamawFeast(Mob boss) { super(boss, 0x8FD62A); }

        float size() {
            // Grows from 1 to BIG over EAT; at t = 30 that is 1 + 3 * 0.5 = 2.5.
            if (t < EAT) return 1F + (BIG - 1F) * ease(t / (float) EAT);
            if (t < EAT + SCRAPE) return BIG;
            // Shrinks back to 1 over VOMIT.
            return BIG - (BIG - 1F) * ease((t - EAT - SCRAPE) / (float) VOMIT);
        }

        void resize(float s) {
            AttributeInstance a = boss.getAttribute(Attributes.SCALE);
            // ADD_MULTIPLIED_BASE with s - 1 adds (s - 1) times the base, so with no other
            // modifiers s = 4 gives four times the base scale. Being transient, it is not saved
            // with the entity.
            if (a != null) a.addOrUpdateTransientModifier(new AttributeModifier(GROW,
                    s - 1F, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        }

        Vec3 mouth() {
            // Built from the current bounding box each tick, half its height up and 0.6 of its
            // width ahead along the flattened look direction.
            return boss.position().add(0, boss.getBbHeight() * 0.5, 0)
                    .add(flat(boss.getLookAngle()).scale(boss.getBbWidth() * 0.6));
        }

        @Override public void begin() {
            tg = target();
            sound(SoundEvents.HOGLIN_ANGRY, chest(), 4F, 0.4F);
        }

        @Override public boolean step() {
            boss.getNavigation().stop();
            boss.setDeltaMovement(0, boss.getDeltaMovement().y, 0);
            float s = size();
            resize(s);
            Vec3 m = mouth();
            if (tg != null && tg.isAlive()) face(tg.position());

            if (t < EAT) {
                // pulls in and eats non-player mobs within reach while he grows
                for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                        boss.getBoundingBox().inflate(4 + s * 3), e -> e != boss
                                && e.isAlive() && !(e instanceof Player) && !ally(e))) {
                    // Velocity is set, not added, to 0.35 toward the mouth on each tick.
                    Vec3 pull = m.subtract(e.position()).normalize().scale(0.35);
                    e.setDeltaMovement(pull);
                    e.needsSync = true;
                    // Eaten within sqrt(4 + s * s) of the mouth, about 2.24 at s = 1 and 4.47 at s
                    // = 4. The heal is half the victim's max health, capped at 40, so a mob with
                    // max health 20 heals 10.
                    if (e.position().distanceToSqr(m) < 4 + s * s) {
                        boss.heal(Math.min(40, e.getMaxHealth() * 0.5F));
                        MacabreBlood.send(level, e.getX(), e.getY() + 0.5, e.getZ(), 20, 0.4, 0.4, 0.4, 0.2);
                        e.kill((ServerLevel) e.level());
                        sound(SoundEvents.GENERIC_EAT.value(), m, 2F, 0.5F);
                    }
                }
                // gnaws the ground around him — debris flies toward his mouth
                if (t % 2 == 0) {
                    for (int i = 0; i < 4; i++) {
                        Vec3 g = ground(boss.position().add(
                                (boss.getRandom().nextDouble() - 0.5) * 6 * s, 0,
                                (boss.getRandom().nextDouble() - 0.5) * 6 * s));
                        BlockPos p = BlockPos.containing(g).below();
                        // blocksToward reads the block before crumble is asked to take it, so the
                        // debris shows the original block.
                        blocksToward(this, p, m);
                        crumble(p, 300);
                    }
                }
                if (t % 10 == 0) sound(SoundEvents.GENERIC_EAT.value(), m, 3F, 0.4F);
            } else if (t < EAT + SCRAPE) {
                // Scrape ticks 0 to 89.
                int u = t - EAT;
                if (u == 0) {
                    // three hands come out of the mouth
                    String[] keys = { "garg_hand_l", "garg_hand_r", "garg_hand_l" };
                    for (int k = 0; k < 3; k++) {
                        hand[k] = part(this, keys[k], m, boss.getYRot(), 0.01F)
                                .hideOn(boss, "arm2,arm3,arm5");
                    }
                    sound(SoundEvents.RAVAGER_ROAR, m, 4F, 0.4F);
                }
                // grow the hands to suit the body
                float hs = s * HANDS * Math.min(1F, u / 10F);
                Vec3 fwd = flat(boss.getLookAngle());
                Vec3 side = new Vec3(-fwd.z, 0, fwd.x);
                for (int k = 0; k < 3; k++) {
                    hand[k].setPartScale(hs);
                    // Each hand is 2.1 radians behind the previous one and advances 0.11 per tick.
                    // sweep swings ±1.2 radians across fwd.
                    double phase = u * 0.11 + k * 2.1;
                    double sweep = Math.sin(phase) * 1.2;
                    // The reach varies between 0.4 and 1.0 of 5 + 4s; at s = 4 that is 8.4 to 21
                    // blocks.
                    double reach = (5 + s * 4) * (0.7 + 0.3 * Math.cos(phase * 0.5));
                    hand[k].pose(Math.cos(phase) > 0 ? "spread" : "grab");
                    Vec3 dir = fwd.scale(Math.cos(sweep)).add(side.scale(Math.sin(sweep)));
                    Vec3 tip = ground(boss.position().add(dir.scale(reach))).add(0, 1.2, 0);
                    // the third hand hovers above its tip, the others sit between tip and mouth
                    Vec3 hp = k == 2 ? tip.add(0, 2F + s, 0) : tip.lerp(m, 0.35);
                    // snap on the first tick, then glide after the moving target pose
                    if (u == 0) place(hand[k], hp, yawTo(boss.position(), tip));
                    else glide(hand[k], hp, yawTo(boss.position(), tip), 0.3);
                    hand[k].turn(k == 2 ? 150 : 115, k == 1 ? 25 : -25);

                    // digging
                    BlockPos g = BlockPos.containing(tip).below();
                    for (int i = -1; i <= 1; i++) {
                        BlockPos p = g.offset((int) Math.round(side.x * i), 0, (int) Math.round(side.z * i));
                        blocksToward(this, p, m);
                        crumble(p, 300);
                    }
                    for (LivingEntity e : victims(tip, 2.4 + s * 0.4)) {
                        // Only victims with no invulnerable time left are hit, so one victim is
                        // not struck again on every tick.
                        if (e.getInvulnerableTime() == 0) {
                            // The shove points toward the mouth, 0.9 plus 0.4 up.
                            hit(e, 12, m.subtract(e.position()).normalize().scale(0.9).add(0, 0.4, 0));
                        }
                    }
                }
                if (u % 8 == 0) sound(SoundEvents.ROOTED_DIRT_BREAK, m, 3F, 0.4F);
            } else {
                int u = t - EAT - SCRAPE;
                if (u == 0) {
                    // The hands are dissolved as vomiting starts; end calls drop on the same array
                    // again.
                    drop(hand);
                    sound(SoundEvents.RAVAGER_ROAR, m, 4F, 0.3F);
                }
                // the beam's end trails the target, or points ahead without one
                Vec3 want = tg != null && tg.isAlive() ? tg.position().add(0, 1, 0)
                        : m.add(flat(boss.getLookAngle()).scale(20));
                // On the first vomit tick the end snaps to want, then closes 12% of the gap per
                // tick; after 10 ticks about 1 - 0.88^10 ≈ 72% of a fixed gap is covered.
                beamEnd = beamEnd == null ? want : beamEnd.lerp(want, 0.12);
                Vec3 dir = beamEnd.subtract(m).normalize();
                // The drawn beam runs 6 past the tracked end, capped at 28 from the mouth.
                Vec3 end = m.add(dir.scale(Math.min(28, m.distanceTo(beamEnd) + 6)));
                if (u % 3 == 0) {
                    fx(21, 5, m, (float) end.x, (float) end.y, (float) end.z,
                            1.6F + s * 0.4F, -1, 0, 0xC8C02A);
                }
                // A single particle with count 0, moving along dir at speed 1.4.
                level.sendParticles(MacabreModParticleTypes.ACIDPARTICLE.get(),
                        m.x, m.y, m.z, 0, dir.x, dir.y, dir.z, 1.4);
                if (u % 5 == 0) {
                    Vec3 seg = end.subtract(m);
                    // A sphere around the beam's midpoint, radius half its length plus 2, covers
                    // the whole segment. Each candidate's body center is then projected onto the
                    // segment.
                    for (LivingEntity e : victims(m.add(seg.scale(0.5)), seg.length() / 2 + 2)) {
                        Vec3 p = e.position().add(0, e.getBbHeight() * 0.5, 0);
                        // k is the clamped projection, so points beyond either end are measured
                        // from that end. Example: seg 20 along x and a body center at (10, 1.5, 0)
                        // from the mouth gives k = 0.5 and distance 1.5, a hit; a center at (24,
                        // 0, 0) gives k = 1 and distance 4, a miss.
                        double k = Mth.clamp(p.subtract(m).dot(seg) / seg.lengthSqr(), 0, 1);
                        if (p.distanceTo(m.add(seg.scale(k))) < 2.2) {
                            hit(e, 5, dir.scale(0.4));
                            effect(e, MacabreEffects.CORRODED, 120, 1);
                        }
                    }
                    sound(SoundEvents.GENERIC_SPLASH, m, 3F, 0.4F);
                }
            }
            return t >= END;
        }

        @Override public void end() {
            AttributeInstance a = boss.getAttribute(Attributes.SCALE);
            // Removing GROW returns the boss to the size it had without this modifier.
            if (a != null) a.removeModifier(GROW);
            drop(hand);
        }
    }

    /** He sucks in everything around him, then spits an acid ball at the
        target that bursts on impact and leaves a corrosive cloud behind. */
    static final class GargamawSuction extends Move {
        /**
         * The suction lasts 80 ticks; the lob and its aftermath run until 170.
         */
        static final int SUCK = 80, END = SUCK + 90;
        static final double R = 16;     // suction radius
        Vec3 ball, vel;
        boolean popped;
        Player tg;

        GargamawSuction(Mob boss) { super(boss, 0x8FD62A); }

        Vec3 mouth() {
            return boss.position().add(0, boss.getBbHeight() * 0.5, 0)
                    .add(flat(boss.getLookAngle()).scale(boss.getBbWidth() * 0.6));
        }

        @Override public void begin() {
            tg = target();
            sound(SoundEvents.ELYTRA_FLYING, chest(), 4F, 0.3F);
        }

        @Override public boolean step() {
            boss.getNavigation().stop();
            boss.setDeltaMovement(0, boss.getDeltaMovement().y, 0);
            Vec3 m = mouth();
            if (tg != null && tg.isAlive() && t < SUCK) face(tg.position());
            if (t < SUCK) {
                // The pull strengthens from 0.04 at the start to about 0.2 at t = 79.
                double pull = 0.04 + 0.16 * (t / (double) SUCK); // strengthens over the suction
                // Unlike the feast, survival players are pulled too; only creative and spectator
                // players are left out.
                for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                        boss.getBoundingBox().inflate(R), e -> e != boss && e.isAlive()
                                && !ally(e) && !(e instanceof Player pl
                                        && (pl.isCreative() || pl.isSpectator())))) {
                    Vec3 d = m.subtract(e.position());
                    double dist = d.length();
                    // The box is a cube, so this distance check trims the pull to a sphere around
                    // the mouth.
                    if (dist > R) continue;
                    // damped pull toward the mouth, stronger the closer it is
                    e.setDeltaMovement(e.getDeltaMovement().scale(0.85)
                            .add(d.normalize().scale(pull * (1.2 - dist / R))));
                    e.needsSync = true;
                    // Within 2.6 of the mouth, hit is called with 2 on every tenth tick.
                    if (dist < 2.6 && t % 10 == 0) hit(e, 2);
                }
                // inward streaks
                for (int i = 0; i < 6; i++) {
                    double a = boss.getRandom().nextDouble() * Math.PI * 2;
                    // Streaks start between 4 and 16 blocks out, and vertically from -1.6 up to
                    // 2.4 around the mouth.
                    double r = 4 + boss.getRandom().nextDouble() * (R - 4);
                    Vec3 p = m.add(Math.cos(a) * r, (boss.getRandom().nextDouble() - 0.4) * 4,
                            Math.sin(a) * r);
                    Vec3 v = m.subtract(p).normalize();
                    level.sendParticles(i % 2 == 0 ? ParticleTypes.CLOUD : MacabreModParticleTypes.GARGAMAW_PART.get(),
                            p.x, p.y, p.z, 0, v.x, v.y, v.z, 0.9);
                }
                if (t % 20 == 0) sound(SoundEvents.ELYTRA_FLYING, m, 3F, 0.3F + 0.3F * (t / (float) SUCK));
                // During suction, step never ends the move.
                return false;
            }
            // On this tick the launch falls through to the first flight step below.
            if (t == SUCK) {
                ball = m;
                // aim at the target, or straight ahead without one
                Vec3 to = tg != null && tg.isAlive() ? tg.position().add(0, 1, 0)
                        : m.add(flat(boss.getLookAngle()).scale(12));
                // Launched at 0.85 toward the target's chest height, or 12 blocks straight ahead
                // when there is none.
                vel = to.subtract(m).normalize().scale(0.85);
                sound(SoundEvents.LLAMA_SPIT, m, 4F, 0.3F);
                sound(SoundEvents.RAVAGER_ROAR, m, 3F, 0.5F);
            }
            // After the burst the move only waits out the remaining ticks.
            if (popped) return t >= END;
            // the slow lob
            ball = ball.add(vel);
            // Gravity of 0.012 per tick gives the arc.
            vel = vel.add(0, -0.012, 0);
            level.sendParticles(MacabreModParticleTypes.ACIDPARTICLE.get(),
                    ball.x, ball.y, ball.z, 14, 0.7, 0.7, 0.7, 0.02);
            level.sendParticles(MacabreModParticleTypes.GARGAMAW_PART.get(),
                    ball.x, ball.y, ball.z, 6, 0.5, 0.5, 0.5, 0.01);
            fx(16, 4, ball, 3F, 0, 0, 0, -1, -1);
            boolean wall = !level.getBlockState(BlockPos.containing(ball))
                    .getCollisionShape(level, BlockPos.containing(ball)).isEmpty();
            // Any living entity near the ball counts, apart from the boss and allies, including
            // creative players.
            boolean body = !level.getEntitiesOfClass(LivingEntity.class,
                    new AABB(ball, ball).inflate(1.4),
                    e -> e != boss && e.isAlive() && !ally(e)).isEmpty();
            // Since the ball is forced to burst once t passes END - 20, this branch always runs,
            // and the move then ends at END.
            if (wall || body || t > END - 20) {
                popped = true;
                sound(SoundEvents.GENERIC_EXPLODE.value(), ball, 4F, 0.5F);
                sound(SoundEvents.SLIME_DEATH, ball, 4F, 0.4F);
                shake(ball, 1.2F, 30, 18);
                ring(ball, 7F, 1F, 18);
                // the burst: a crater, and damage with knockback away from it
                crater(this, ball, 3.2, 300, 80);
                for (LivingEntity e : victims(ball, 5)) {
                    hit(e, 14, flat(e.position().subtract(ball)).scale(1.1).add(0, 0.7, 0));
                }
                // a lingering corrosive cloud where it burst
                AreaEffectCloud c = new AreaEffectCloud(level, ball.x, ball.y - 0.5, ball.z);
                c.setOwner(boss);
                c.setRadius(4.5F);
                c.setDuration(140);
                // The cloud shrinks 0.015 per tick, so over its 140 ticks the radius falls from
                // 4.5 to about 2.4.
                c.setRadiusPerTick(-0.015F);
                c.setCustomParticle(MacabreModParticleTypes.ACIDPARTICLE.get());
                // Anyone in the cloud gets CORRODED for 120 ticks at amplifier 1.
                c.addEffect(new MobEffectInstance(MacabreEffects.CORRODED, 120, 1));
                level.addFreshEntity(c);
                level.sendParticles(MacabreModParticleTypes.ACIDPARTICLE.get(), ball.x, ball.y, ball.z, 120, 2.5, 1.5, 2.5, 0.2);
            }
            // While the ball is in flight the move never ends here; it ends through the popped
            // check above.
            return false;
        }
    }

    // ============================================================== MORPHEGOR
    /** His body is concealed behind a ghost copy. When the target looks at
        him or he is hurt, he blinks behind the target after a short beat, and
        he swipes whenever he is close. */
    static final class MorphegorDissociate extends Move {
        static final int LIFE = 170;
        ProphetPartEntity ghost;
        Player tg;
        /**
         * The move opens with a blink already set for t = 16 and a swipe for t = 28. A blinkAt of
         * -1 means no blink is pending.
         */
        int blinkAt = 16, nextSwipe = 28;

        MorphegorDissociate(Mob boss) { super(boss, 0xB58CFF); }

        @Override public void begin() {
            tg = target();
            conceal(true);
            ghost = part(this, "morph_whole", boss.position().add(0, MORPH_H * 0.5, 0),
                    boss.getYRot(), 1F).ghost(0.45F, 0xE8A8FF);
            sound(SoundEvents.ILLUSIONER_PREPARE_MIRROR, chest(), 3F, 0.5F);
        }

        /**
         * Only called from step after the target has been checked, since tg is used without a null
         * check.
         */
        void blink() {
            // 2.6 blocks behind the target, opposite its flattened look direction.
            Vec3 behind = tg.position().subtract(flat(tg.getLookAngle()).scale(2.6));
            Vec3 g = ground(behind);
            level.sendParticles(MacabreModParticleTypes.MORPHEGOR_PART.get(),
                    boss.getX(), boss.getY() + 2, boss.getZ(), 30, 0.5, 1.2, 0.5, 0.05);
            boss.teleportTo(g.x, g.y, g.z);
            face(tg.position());
            level.sendParticles(MacabreModParticleTypes.MORPHEGOR_PART.get(),
                    g.x, g.y + 2, g.z, 30, 0.5, 1.2, 0.5, 0.05);
            sound(SoundEvents.ENDERMAN_TELEPORT, g, 2F, 0.4F);
            // The first swipe after a blink comes 8 ticks later.
            nextSwipe = t + 8;
        }

        @Override public boolean step() {
            boss.getNavigation().stop();
            // The move ends at once if the target is missing or dead.
            if (tg == null || !tg.isAlive()) return true;
            // the ghost follows the boss
            place(ghost, boss.position().add(0, boss.getBbHeight() * 0.5, 0), boss.getYRot());

            // when watched or hurt, schedule a blink a short beat later
            if (blinkAt < 0) {
                Vec3 toBoss = boss.position().add(0, boss.getBbHeight() * 0.5, 0)
                        .subtract(tg.getEyePosition()).normalize();
                // A dot product above 0.92 means the target looks within about 23 degrees of the
                // boss's middle. Being hurt also triggers the blink, 10 ticks later.
                if (tg.getLookAngle().dot(toBoss) > 0.92 || boss.hurtTime > 0) blinkAt = t + 10;
            }
            if (t == blinkAt) {
                blink();
                blinkAt = -1; // spent
            }
            // 16 is 4 squared: the swipe lands only within 4 blocks. After it lands, the next try
            // comes 26 ticks later.
            if (t == nextSwipe && boss.distanceToSqr(tg) < 16) {
                anim("attack");
                hit(tg, 8, flat(tg.position().subtract(boss.position())).scale(0.6).add(0, 0.25, 0));
                effect(tg, MobEffects.SLOWNESS, 30, 1);
                sound(SoundEvents.PLAYER_ATTACK_SWEEP, boss.position(), 2F, 0.6F);
                nextSwipe = t + 26;
            } else if (t == nextSwipe) nextSwipe = t + 4; // too far; retry shortly
            // On multiples of 32 after t = 20 (32, 64, 96 and so on) a blink is set for 6 ticks
            // later, if none is pending.
            if (t > 20 && t % 32 == 0 && blinkAt < 0) blinkAt = t + 6; // blink periodically as well
            return t >= LIFE;
        }

        @Override public void end() { conceal(false); drop(ghost); }
    }

    /** He splits into two halves that fly apart either side of the spot,
        shudder there, slam together on it, and return. */
    static final class MorphegorSplitSmash extends Move {
        static final float S = 1.6F;
        /**
         * The impact comes at t = 44 and the halves are home again at t = 72.
         */
        static final int APART = 26, SHUDDER = 12, SLAM = 6, BACK = 28;
        ProphetPartEntity left, right;
        Vec3 home, mid, side;
        Player tg;

        MorphegorSplitSmash(Mob boss) { super(boss, 0xF3A9A2); }

        @Override public void begin() {
            tg = target();
            // home and mid share the same height above ground, so the halves move level between
            // them.
            home = boss.position().add(0, MORPH_H * S * 0.5, 0);
            mid = ground(spot(this, tg)).add(0, MORPH_H * S * 0.5, 0);
            Vec3 fwd = flat(mid.subtract(home));
            side = new Vec3(-fwd.z, 0, fwd.x);
            conceal(true);
            float yaw = boss.getYRot();
            left = part(this, "morph_left", home, yaw, S);
            right = part(this, "morph_right", home, yaw, S);
            MacabreBlood.send(level, home.x, home.y, home.z, 40, 0.3, 1.5, 0.3, 0.25);
            sound(SoundEvents.SLIME_DEATH, home, 3F, 0.4F);
            sound(SoundEvents.ZOMBIE_VILLAGER_CURE, home, 2F, 0.4F);
            // The value passed, 26 + 12 + 6 = 44, equals the impact tick.
            MacabreTelegraph.mark(level, boss, 4, 1, 2.5F, 0, APART + SHUDDER + 6, null, ground(mid));
        }

        @Override public boolean step() {
            boss.getNavigation().stop();
            // All motion, including falling, is cleared, unlike the moves that keep the fall.
            boss.setDeltaMovement(Vec3.ZERO);
            // the halves' outer marks
            Vec3 lOut = mid.subtract(side.scale(7.0));
            Vec3 rOut = mid.add(side.scale(7.0));
            Vec3 lAt, rAt;
            if (t < APART) {
                float u = ease(t / (float) APART);
                lAt = home.lerp(lOut, u);
                rAt = home.lerp(rOut, u);
            } else if (t < APART + SHUDDER) {
                // shudder at their marks
                double j = Math.sin(t * 2.3) * 0.25;
                lAt = lOut.add(side.scale(j));
                rAt = rOut.add(side.scale(-j));
                if (t % 4 == 0) sound(SoundEvents.ZOMBIE_ATTACK_WOODEN_DOOR, mid, 1.5F, 0.5F);
            } else if (t < APART + SHUDDER + SLAM) {
                // they slam together
                double u = Math.pow((t - APART - SHUDDER) / (double) SLAM, 2);
                lAt = lOut.lerp(mid.subtract(side.scale(0.45)), u);
                rAt = rOut.lerp(mid.add(side.scale(0.45)), u);
            } else {
                // On the impact tick u = ease(0) = 0, so the halves sit at the meeting points;
                // they then ease home over 28 ticks.
                float u = ease((t - APART - SHUDDER - SLAM) / (float) BACK);
                lAt = mid.subtract(side.scale(0.45)).lerp(home, u);
                rAt = mid.add(side.scale(0.45)).lerp(home, u);
            }
            // Each half's yaw is its facing toward mid, offset by -90 or +90.
            place(left, lAt, yawTo(lAt, mid) - 90); // the halves face each other
            place(right, rAt, yawTo(rAt, mid) + 90);

            if (t == APART + SHUDDER + SLAM) { // the impact
                sound(SoundEvents.SLIME_SQUISH, mid, 4F, 0.4F);
                sound(SoundEvents.GENERIC_EXPLODE.value(), mid, 3F, 0.8F);
                shake(mid, 1.1F, 26, 16);
                MacabreBlood.send(level, mid.x, mid.y, mid.z, 90, 0.5, 1.6, 0.5, 0.4);
                level.sendParticles(MacabreModParticleTypes.MORPHEGOR_PART.get(),
                        mid.x, mid.y, mid.z, 50, 0.6, 2, 0.6, 0.1);
                // Only victims near the ground under mid are hit, with 20 and a push of 0.9
                // straight up.
                for (LivingEntity e : victims(ground(mid), 2.6)) hit(e, 20, new Vec3(0, 0.9, 0));
            }
            return t >= APART + SHUDDER + SLAM + BACK;
        }

        @Override public void end() { conceal(false); drop(left, right); }
    }
}
