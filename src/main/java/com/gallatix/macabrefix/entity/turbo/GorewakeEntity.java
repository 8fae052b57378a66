/*
 * Server-side, each tick runs the water swim steering, then records the neck point at the front of
 * a trail of past positions, trims that trail to a fixed arc length, and places the seven body
 * segments along it. swim() must run first, because the neck point and forward() both depend on
 * the rotation it sets. Each segment is created on demand and placed by place(), which reads
 * sample() at its arc distance. place() then clamps the segment's heading against the one placed
 * before it, so bends spread tail-ward joint by joint. When the head is removed, its segments are
 * discarded with it.
 */
package com.gallatix.macabrefix.entity.turbo;

import com.gallatix.macabrefix.MacabreTurboMobs;
import com.geckolib.animation.state.AnimationTest;

import java.util.ArrayDeque;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidType;

/**
 * Segmented water predator. A head plus seven separate body segment entities
 * placed along the path the head has travelled, so the body follows it as one
 * chain. Swims toward wander points or a target player in water and bites.
 */
public class GorewakeEntity extends TurboMob {
    /** Segment part ids, tail-ward order. */
    public static final String[] PARTS = {"gill", "body_a", "body_b", "body_c",
            "haunch", "peduncle", "tail"};
    /**
     * NECK is how far behind the head's centre the trail starts; JOINT is the arc spacing between
     * segment joints, so segment k's joint sits 2.0*k along the trail.
     */
    public static final float NECK = 2.0625f, JOINT = 2.0f;
    /** Max heading bend per joint (degrees). */
    private static final double MAX_BEND = 22;
    /**
     * 2.0*7+6 = 20 blocks of trail. The deepest read is the tail's at 12+2.5 = 14.5, so it still
     * lands on recorded points.
     */
    private static final double TRAIL = JOINT * PARTS.length + 6;

    /**
     * Indexed like PARTS; a null or dead entry is respawned on the next tick.
     */
    private final GorewakeSegmentEntity[] segs = new GorewakeSegmentEntity[PARTS.length];
    /**
     * Newest neck point is at the front, oldest at the back.
     */
    private final ArrayDeque<Vec3> trail = new ArrayDeque<>();
    private Vec3 goal;
    /**
     * wanderT counts ticks until a forced new waypoint; biteCd counts ticks until the next bite is
     * allowed.
     */
    private int wanderT, biteCd;

    public GorewakeEntity(EntityType<? extends GorewakeEntity> type, Level level) {
        super(type, level);
        setPathfindingMalus(PathType.WATER, 0.0F);
        this.xpReward = 60;
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        return new WaterBoundPathNavigation(this, level);
    }

    @Override
    protected void registerGoals() {
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // The predicate restricts targets to players currently in water.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                (p, lvl) -> p.isInWater()));
    }

    @Override
    protected String loopClip(AnimationTest<?> state) {
        return isInWater() ? "swim" : "idle";
    }

    // --- swimming: waypoint seeker with gradually turning heading ---

    private void swim() {
        // Gravity is off only while submerged, so out of water the body falls.
        setNoGravity(isInWater());
        if (!isInWater() || isDeadOrDying()) return;
        if (biteCd > 0) biteCd--;
        LivingEntity t = getTarget();
        // 48*48 = 2304 is compared against squared distance, so hunting stops past 48 blocks or
        // once the target leaves water.
        boolean hunt = t != null && t.isAlive() && t.isInWater()
                && distanceToSqr(t) < 48 * 48;
        Vec3 head = position().add(0, getBbHeight() * 0.5, 0);
        // A new waypoint is chosen when none exists, when the head is within 3 blocks of it (9
        // squared), when the timer runs out, or when the point 4 blocks ahead is not open water.
        // Short-circuiting means wanderT only decrements on ticks where the earlier checks pass.
        if (hunt) {
            goal = t.position().add(0, t.getBbHeight() * 0.5, 0);
        } else if (goal == null || goal.distanceToSqr(head) < 9 || --wanderT <= 0
                || !open(head.add(forward().scale(4)))) {
            wander(head);
        }
        Vec3 want = goal.subtract(head);
        want = want.lengthSqr() < 1e-4 ? forward() : want.normalize();
        // turn the heading gradually toward the waypoint
        Vec3 v = getDeltaMovement();
        Vec3 dir = v.lengthSqr() < 1e-4 ? forward() : v.normalize();
        // Each tick blends 9% (hunting) or 5% (wandering) of the desired direction into the
        // current one, so the heading turns smoothly instead of snapping.
        dir = dir.lerp(want, hunt ? 0.09 : 0.05).normalize();
        double speed = hunt ? 0.42 : 0.24;
        // Speed eases 15% of the way toward the cruise speed per tick; from rest while hunting,
        // the first tick gives 0 + 0.15*0.42 = 0.063.
        setDeltaMovement(dir.scale(Mth.lerp(0.15, v.length(), speed)));
        // Uses the same yaw convention as forward(): a heading of +z gives 0 degrees and -x gives
        // 90.
        float yaw = (float) Math.toDegrees(Math.atan2(-dir.x, dir.z));
        float pitch = (float) -Math.toDegrees(Math.asin(Mth.clamp(dir.y, -1, 1)));
        setYRot(yaw);
        // Pitch is clamped to ±50, so forward() can be flatter than the actual velocity on steep
        // climbs.
        setXRot(Mth.clamp(pitch, -50, 50));
        yBodyRot = yaw;
        yHeadRot = yaw;
        // bite when the target is just ahead of the head
        if (hunt && biteCd == 0 && head.add(forward().scale(2.2))
                .distanceToSqr(t.position().add(0, t.getBbHeight() * 0.5, 0)) < 3.2 * 3.2) {
            // Fires when the target's centre is within 3.2 blocks of a point 2.2 blocks ahead of
            // the head; the bite then locks out for 30 ticks.
            setAnimation("attack");
            doHurtTarget((ServerLevel) level(), t);
            biteCd = 30;
        }
    }

    private void wander(Vec3 head) {
        // Gives 120 to 219 ticks before the next forced pick.
        wanderT = 120 + random.nextInt(100);
        // Up to 12 random tries in a box ±20 blocks wide and ±5 tall around the head; the first
        // open point wins.
        for (int k = 0; k < 12; k++) {
            Vec3 p = head.add((random.nextDouble() - 0.5) * 40, (random.nextDouble() - 0.5) * 10,
                    (random.nextDouble() - 0.5) * 40);
            if (open(p)) {
                goal = p;
                return;
            }
        }
        // If no try succeeds, the fallback is a point 10 blocks behind the current facing, which
        // turns the fish around.
        goal = head.subtract(forward().scale(10));
    }

    /** True when the block at p and the ones above and below are fluid sources. */
    private boolean open(Vec3 p) {
        BlockPos b = BlockPos.containing(p);
        return level().getFluidState(b).isSource() && level().getFluidState(b.above()).isSource()
                && level().getFluidState(b.below()).isSource();
    }

    public Vec3 forward() {
        return Vec3.directionFromRotation(getXRot(), getYRot());
    }

    // --- chain placement: the head records the path it travelled; every body
    // part reads the trail at its own arc distance, so the body follows it. ---

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) return;
        // Out of water it takes 4 dry-out damage every 30 ticks.
        if (!isInWater() && tickCount % 30 == 0) hurt(damageSources().dryOut(), 4f);
        swim();
        Vec3 neck = position().add(0, getBbHeight() * 0.5, 0).subtract(forward().scale(NECK));
        // A point is added only when the neck has moved more than 0.2 blocks (0.04 squared), so a
        // still head does not pile up duplicates.
        if (trail.isEmpty() || trail.peekFirst().distanceToSqr(neck) > 0.04) trail.addFirst(neck);
        trim();
        // Seeds the clamp with the head's own heading, so the first segment bends at most MAX_BEND
        // from the head.
        Vec3 prevDir = forward();
        for (int k = 0; k < PARTS.length; k++) {
            GorewakeSegmentEntity s = segs[k];
            if (s == null || !s.isAlive()) {
                // If create returns null, that part is skipped this tick and prevDir carries over
                // to the next part.
                s = (GorewakeSegmentEntity) MacabreTurboMobs.GOREWAKE_SEGMENT.create(level(),
                        EntitySpawnReason.MOB_SUMMONED);
                if (s == null) continue;
                s.bind(this, k);
                segs[k] = s;
                // Placed before being added to the level, so the segment appears at its chain
                // position rather than at the origin.
                prevDir = place(s, k, prevDir);
                level().addFreshEntity(s);
            } else prevDir = place(s, k, prevDir);
        }
    }

    /** Places segment k on the trail, its heading clamped so the chain never
     *  bends past MAX_BEND per joint. */
    private Vec3 place(GorewakeSegmentEntity s, int k, Vec3 prevDir) {
        double d = JOINT * k;
        Vec3 joint = sample(d);
        // Heading is the chord from 2.5 blocks tail-ward to 1.5 blocks head-ward of the joint,
        // pointing toward the head. For k=0 the head-ward end is a negative distance, which
        // sample() extends ahead of the neck.
        Vec3 dir = sample(d - JOINT * 0.75).subtract(sample(d + JOINT * 1.25));
        dir = dir.lengthSqr() < 1e-6 ? prevDir : dir.normalize();
        // The dot product is clamped against float drift before being compared with cos 22° ≈
        // 0.927.
        double cos = Mth.clamp(dir.dot(prevDir), -1, 1);
        double max = Math.cos(Math.toRadians(MAX_BEND));
        if (cos < max) {
            // Takes the part of dir perpendicular to prevDir, then rebuilds dir exactly 22° from
            // prevDir toward that side (cos·prev + sin·side). If dir is exactly opposite prevDir,
            // a horizontal perpendicular is used instead.
            Vec3 side = dir.subtract(prevDir.scale(cos));
            side = side.lengthSqr() < 1e-8 ? new Vec3(-prevDir.z, 0, prevDir.x).normalize()
                    : side.normalize();
            dir = prevDir.scale(max).add(side.scale(Math.sqrt(1 - max * max))).normalize();
        }
        // dir points head-ward, so the segment's centre sits 1 block tail-ward of its joint.
        Vec3 centre = joint.subtract(dir.scale(1.0));
        float yaw = (float) Math.toDegrees(Math.atan2(-dir.x, dir.z));
        float pitch = (float) -Math.toDegrees(Math.asin(Math.max(-1, Math.min(1, dir.y))));
        // follow() takes a feet position, hence the half-height drop.
        s.follow(centre.subtract(0, s.getBbHeight() * 0.5, 0), yaw, pitch);
        // The returned heading becomes the next part's limit, so seven joints can bend up to 7*22
        // = 154° in total.
        return dir;
    }

    /** Point at arc distance d behind the neck along the trail, extrapolated past its end. */
    private Vec3 sample(double d) {
        Vec3 neck = position().add(0, getBbHeight() * 0.5, 0).subtract(forward().scale(NECK));
        // A negative distance projects ahead of the neck; for example, sample(-1.5) is 1.5 blocks
        // forward along the facing.
        if (d <= 0) return neck.add(forward().scale(-d));
        Vec3 prev = neck, last = neck;
        double run = 0;
        // Walks from the neck through the trail from newest to oldest, summing span lengths and
        // interpolating inside the span where the running total reaches d. For example, with spans
        // of 1 and 2 and d=2, it lands halfway along the second span. Zero-length spans are
        // skipped.
        for (Vec3 p : trail) {
            double l = prev.distanceTo(p);
            if (run + l >= d && l > 1e-6) return prev.add(p.subtract(prev).scale((d - run) / l));
            run += l;
            last = prev;
            prev = p;
        }
        // Past the recorded end, the point extends along the last span's direction. If that span
        // is degenerate, as with an empty trail where prev and last are both the neck, it extends
        // straight back from the facing.
        Vec3 back = prev.subtract(last);
        back = back.lengthSqr() < 1e-6 ? forward().scale(-1) : back.normalize();
        return prev.add(back.scale(d - run));
    }

    /**
     * Keeps points up to and including the first one whose running arc exceeds TRAIL, then drops
     * everything older.
     */
    private void trim() {
        double run = 0;
        Vec3 prev = null;
        int keep = 0;
        for (Vec3 p : trail) {
            if (prev != null) run += prev.distanceTo(p);
            prev = p;
            keep++;
            if (run > TRAIL) break;
        }
        while (trail.size() > keep) trail.removeLast();
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        // Segments only get the death clip here; they stay in the level until the head is removed.
        for (GorewakeSegmentEntity s : segs) if (s != null && s.isAlive()) s.setAnimation("death");
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // Segments are discarded before the head goes; a segment's own tick would also discard it
        // once the head is gone.
        for (GorewakeSegmentEntity s : segs) if (s != null) s.discard();
        super.remove(reason);
    }

    @Override
    public boolean canDrownInFluidType(FluidType type) {
        return false;
    }

    @Override
    public void travel(Vec3 input) {
        // On the authoritative side in water, only the input, this entity's own velocity and a 0.9
        // damping apply.
        if (isLocalInstanceAuthoritative() && isInWater()) {
            moveRelative(getSpeed(), input);
            move(MoverType.SELF, getDeltaMovement());
            setDeltaMovement(getDeltaMovement().scale(0.9));
        } else super.travel(input);
    }

    @Override
    public boolean isPushedByFluid() {
        return false;
    }

    @Override
    public boolean checkSpawnObstruction(LevelReader level) {
        // Checks only entity overlap, without Mob's default liquid test, so a fully submerged
        // spawn is allowed.
        return level.isUnobstructed(this);
    }

    public static boolean deepWater(LevelReader level, BlockPos pos) {
        // Requires source fluid at pos and the seven blocks above it.
        for (int k = 0; k < 8; k++) {
            if (!level.getFluidState(pos.above(k)).isSource()) return false;
        }
        return true;
    }
}
