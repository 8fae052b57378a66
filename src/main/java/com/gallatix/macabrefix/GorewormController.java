package com.gallatix.macabrefix;

import com.gallatix.macabrefix.entity.GorewormBodyEntity;
import com.gallatix.macabrefix.entity.GorewormHeadEntity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/** A burrowing worm of 5–50 segments in total, the body segments resolved by UUID
 *  from the head. Segments mirror the head's scale attribute. Once at most one
 *  segment is left, the head dies. Erupts terrain particles each time it breaches
 *  the ground. */
@EventBusSubscriber(modid = "macabre")
public final class GorewormController {

    private GorewormController() {}

    /**
     * Inclusive bounds on total length, counting the head.
     */
    private static final int MIN_TOTAL = 5;
    private static final int MAX_TOTAL = 50;

    /** Path trail of where the head has been, per head UUID. */
    private static final Map<UUID, ArrayDeque<Vec3>> TRAILS = new HashMap<>();

    @SubscribeEvent
    public static void onTick(final EntityTickEvent.Post event) {
        // Runs on the server only. Client copies of the head are left alone.
        if (!(event.getEntity() instanceof GorewormHeadEntity head) || head.level().isClientSide()) return;
        // Once dying, stop moving, growing, following and dealing contact damage.
        if (head.isDeadOrDying()) return;
        ServerLevel level = (ServerLevel) head.level();
        CompoundTag data = head.getPersistentData();

        // The flag is kept in persistent data, so segments are spawned once per head and not again
        // on later ticks.
        if (!data.getBooleanOr("worm_init", false)) { spawnSegments(level, head, data); data.putBoolean("worm_init", true); }

        // Re-resolved every tick. This also compacts dead segments out of the saved
        // list.
        List<GorewormBodyEntity> segs = resolve(level, head, data);
        // Re-marked before anything reads the tail flag, so a new last segment takes over when the
        // old tail dies.
        markTail(segs);
        growSegments(head, segs, data);

        // Over-eaten: at most one segment left behind it → the beast perishes.
        if (data.getBooleanOr("worm_init", false) && data.getListOrEmpty("worm_segs").size() <= 1) {
            // Twice max health exceeds any remaining health. Returning skips movement on the
            // killing tick.
            head.hurtOrSimulate(level.damageSources().genericKill(), head.getMaxHealth() * 2f);
            return;
        }

        moveHead(level, head, data);
        eruptParticles(level, head, data);

        // Record head path; segments follow the path at fixed spacing.
        ArrayDeque<Vec3> trail = TRAILS.computeIfAbsent(head.getUUID(), k -> new ArrayDeque<>());
        trail.addFirst(head.position());
        // Keeps enough history for every segment, with a floor of 64 points. Example: 10 segments
        // gives (10 + 2) × 12 = 144 points.
        int maxLen = Math.max(64, (segs.size() + 2) * 12);
        while (trail.size() > maxLen) trail.removeLast();
        // Runs after the new head position is pushed, so segment 0 samples from the current tick.
        follow(head, segs, trail);
        for (GorewormBodyEntity seg : segs) eruptSegParticles(level, seg);

        contact(level, head, segs);
    }

    /** Death = cleanup: drop the head's trail and start every live segment dying. */
    @SubscribeEvent
    public static void onDeath(final LivingDeathEvent event) {
        if (!(event.getEntity() instanceof GorewormHeadEntity head) || head.level().isClientSide()) return;
        // TRAILS lives only in memory. Dropping the entry stops it from holding dead heads.
        TRAILS.remove(head.getUUID());
        ServerLevel level = (ServerLevel) head.level();
        // Only segments the level can currently find are resolved, so only those start dying.
        for (GorewormBodyEntity seg : resolve(level, head, head.getPersistentData())) {
            seg.startDying();
        }
    }

    /** A head gone for good drops its trail; an unloaded head keeps it. */
    @SubscribeEvent
    public static void onLeave(final EntityLeaveLevelEvent event) {
        if (!(event.getEntity() instanceof GorewormHeadEntity head) || head.level().isClientSide()) return;
        Entity.RemovalReason why = head.getRemovalReason();
        if (why != null && why.shouldDestroy()) TRAILS.remove(head.getUUID());
    }

    /* -------------------- segment spawning + bookkeeping -------------------- */

    private static void spawnSegments(ServerLevel level, GorewormHeadEntity head, CompoundTag data) {
        // nextInt(46) yields 0–45, so total is 5–50 inclusive.
        int total = MIN_TOTAL + level.getRandom().nextInt(MAX_TOTAL - MIN_TOTAL + 1);
        int count = total - 1;                       // + the head = total length
        // nextFloat is below 1, so scale falls in [0.7, 1.3). The head is drawn 1.2× larger.
        float scale = 0.7f + level.getRandom().nextFloat() * 0.6f; // 0.7–1.3 root
        data.putFloat("worm_segbase", scale);
        head.setRenderScale(scale * 1.2f);

        ListTag list = new ListTag();
        for (int i = 0; i < count; i++) {
            GorewormBodyEntity seg = (GorewormBodyEntity) MacabreNewContent.GOREWORM_BODY.create(level, EntitySpawnReason.MOB_SUMMONED);
            // A failed create is skipped, so the list may hold fewer than count segments.
            if (seg == null) continue;
            seg.snapTo(head.getX(), head.getY(), head.getZ(), head.getYRot(), 0);
            seg.setRenderScale(scale);
            seg.setTail(i == count - 1);
            level.addFreshEntity(seg);
            list.add(new IntArrayTag(UUIDUtil.uuidToIntArray(seg.getUUID())));
        }
        data.put("worm_segs", list);
    }

    /** Live segments (dead ones are compacted out of the saved list; unloaded ones are kept). */
    private static List<GorewormBodyEntity> resolve(ServerLevel level, GorewormHeadEntity head, CompoundTag data) {
        List<GorewormBodyEntity> segs = new ArrayList<>();
        ListTag list = data.getListOrEmpty("worm_segs");
        ListTag alive = new ListTag();
        for (Tag t : list) {
            // Assumes every entry is an IntArrayTag, as spawnSegments writes them.
            UUID u = UUIDUtil.uuidFromIntArray(((IntArrayTag) t).getAsIntArray());
            // A UUID the level cannot find right now may be in an unloaded chunk, so it stays in
            // the list but is not returned.
            Entity e = level.getEntity(u);
            if (e instanceof GorewormBodyEntity b && b.isAlive()) { segs.add(b); alive.add(new IntArrayTag(UUIDUtil.uuidToIntArray(u))); }
            else if (e == null) alive.add(new IntArrayTag(UUIDUtil.uuidToIntArray(u)));
        }
        // The list is rewritten only when something was dropped.
        if (alive.size() != list.size()) data.put("worm_segs", alive);
        return segs;
    }

    /** Segment scale = root segment scale × the head's scale attribute. */
    private static void growSegments(GorewormHeadEntity head, List<GorewormBodyEntity> segs, CompoundTag data) {
        if (!data.contains("worm_segbase")) return;
        // Growth lives on the head (its scale attribute); segments merely mirror it,
        // so adjusting their scale never touches the head.
        AttributeInstance sc = head.getAttribute(Attributes.SCALE);
        double growth = sc != null ? sc.getValue() : 1.0;
        // Example: a root scale of 1.0 and a head SCALE of 1.5 give 1.5 on every segment.
        float target = (float) ((float) data.getFloatOr("worm_segbase", 0f) * growth);
        for (GorewormBodyEntity seg : segs) {
            // The 0.002 tolerance skips setting a value that is already effectively equal.
            if (Math.abs(seg.getRenderScale() - target) > 0.002f) seg.setRenderScale(target);
        }
    }

    private static void markTail(List<GorewormBodyEntity> segs) {
        for (int i = 0; i < segs.size(); i++) {
            boolean tail = i == segs.size() - 1;
            if (segs.get(i).isTail() != tail) segs.get(i).setTail(tail);
        }
    }

    /* -------------------- head burrowing path -------------------- */

    private static void moveHead(ServerLevel level, GorewormHeadEntity head, CompoundTag data) {
        LivingEntity tgt = head.getTarget();
        double gx, gz;
        // Chases the target only within 48 blocks (squared compare). Otherwise it wanders.
        if (tgt != null && head.distanceToSqr(tgt) < 48 * 48) {
            gx = tgt.getX(); gz = tgt.getZ();
        } else {
            // Wander: hold a waypoint, repick every 120 ticks.
            if (!data.contains("wx") || (head.tickCount % 120 == 0)) {
                data.putDouble("wx", head.getX() + (level.getRandom().nextDouble() - 0.5) * 32);
                data.putDouble("wz", head.getZ() + (level.getRandom().nextDouble() - 0.5) * 32);
            }
            gx = data.getDoubleOr("wx", 0); gz = data.getDoubleOr("wz", 0);
        }
        // Burrow: weave above and below the surface.
        int ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, head.getBlockX(), head.getBlockZ());
        // Bobs ±4.5 blocks around surface height, one full cycle about every 78.5 ticks (2π /
        // 0.08).
        double targetY = ground + Math.sin(head.tickCount * 0.08) * 4.5;

        // The −90° converts atan2's angle into entity yaw, where 0 faces +Z.
        float desired = (float) (Mth.atan2(gz - head.getZ(), gx - head.getX()) * (180f / Math.PI)) - 90f;
        // Turning is capped at 8° per tick. wrapDegrees picks the shorter way round.
        float yaw = head.getYRot() + Mth.clamp(Mth.wrapDegrees(desired - head.getYRot()), -8f, 8f);
        head.setYRot(yaw); head.yBodyRot = yaw; head.setYHeadRot(yaw);

        Vec3 fwd = Vec3.directionFromRotation(0, yaw);
        // Horizontal speed is fixed at 0.32 blocks per tick. Vertical speed closes 20% of the
        // height gap, capped at ±0.45.
        head.setDeltaMovement(fwd.x * 0.32, Mth.clamp((targetY - head.getY()) * 0.2, -0.45, 0.45), fwd.z * 0.32);

        // The head always faces its motion vector (pitch follows the dive/surface arc).
        Vec3 dm = head.getDeltaMovement();
        double horiz = Math.sqrt(dm.x * dm.x + dm.z * dm.z);
        // Negated because positive pitch looks down. The floor keeps the divisor nonzero for
        // purely vertical motion.
        float pitch = (float) -(Mth.atan2(dm.y, Math.max(1.0e-4, horiz)) * (180f / Math.PI));
        // Setting xRotO too avoids interpolating from the previous pitch.
        head.setXRot(pitch); head.xRotO = pitch;
    }

    /* -------------------- particles -------------------- */

    /** Detects when the head enters or leaves a solid block and bursts block
     *  particles on each change. */
    private static void eruptParticles(ServerLevel level, GorewormHeadEntity head, CompoundTag data) {
        BlockPos p = head.blockPosition();
        BlockState st = level.getBlockState(p);
        // Counts only non-air blocks with a collision shape, so fluids and passable plants do not
        // count as ground.
        boolean inGround = !st.isAir() && !st.getCollisionShape(level, p).isEmpty();
        // Fires only on a change of state, remembered per entity, so a burrowing head does not
        // spray every tick.
        if (inGround != data.getBooleanOr("worm_inground", false)) {
            // Use the block entered, or the block below when leaving the ground.
            BlockState burst = inGround ? st : level.getBlockState(p.below());
            if (!burst.isAir()) level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, burst),
                    head.getX(), head.getY(), head.getZ(), 40, 0.6, 0.4, 0.6, 0.15);
            data.putBoolean("worm_inground", inGround);
        }
    }

    /**
     * Same breach detection as the head, with a smaller burst of 24 particles.
     */
    private static void eruptSegParticles(ServerLevel level, GorewormBodyEntity seg) {
        BlockPos p = seg.blockPosition();
        BlockState st = level.getBlockState(p);
        boolean inGround = !st.isAir() && !st.getCollisionShape(level, p).isEmpty();
        CompoundTag d = seg.getPersistentData();
        if (inGround != d.getBooleanOr("worm_inground", false)) {
            BlockState burst = inGround ? st : level.getBlockState(p.below());
            if (!burst.isAir()) level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, burst),
                    seg.getX(), seg.getY(), seg.getZ(), 24, 0.5, 0.3, 0.5, 0.12);
            d.putBoolean("worm_inground", inGround);
        }
    }

    /* -------------------- follow-the-head path -------------------- */

    private static void follow(GorewormHeadEntity head, List<GorewormBodyEntity> segs, ArrayDeque<Vec3> trail) {
        // Spacing scales with the body. With no segments it falls back to the head scale.
        double bodyScale = segs.isEmpty() ? head.getRenderScale() : segs.get(0).getRenderScale();
        double spacing = 0.62 * bodyScale;
        Vec3[] pts = trail.toArray(new Vec3[0]);
        if (pts.length == 0) return;

        for (int i = 0; i < segs.size(); i++) {
            // Segment i sits at arc length spacing × (i + 0.3). Example: with spacing 0.62,
            // segment 0 sits at 0.186 and segment 1 at 0.806.
            double targetDist = spacing * (i + 0.3);
            Vec3 pos = sampleTrail(pts, targetDist);
            // The look-ahead point is one spacing nearer the head, clamped at the newest trail
            // point.
            Vec3 ahead = sampleTrail(pts, Math.max(0, targetDist - spacing));
            GorewormBodyEntity seg = segs.get(i);
            seg.setPos(pos.x, pos.y, pos.z);
            Vec3 fd = ahead.subtract(pos);
            double horiz = Math.sqrt(fd.x * fd.x + fd.z * fd.z);
            // When both points coincide, the previous facing is kept. Yaw is kept when the offset
            // is purely vertical.
            if (fd.lengthSqr() > 1.0e-4) {
                if (horiz > 1.0e-4) {
                    float yaw = (float) (Mth.atan2(fd.z, fd.x) * (180f / Math.PI)) - 90f;
                    // The old-rotation fields are set too, so the renderer does not lerp from
                    // stale angles.
                    seg.setYRot(yaw); seg.yRotO = yaw; seg.yBodyRot = yaw; seg.yBodyRotO = yaw; seg.setYHeadRot(yaw); seg.yHeadRotO = yaw;
                }
                // Pitch faces the trail direction on every segment, so the body
                // dips and undulates along the path.
                float pitch = (float) -(Mth.atan2(fd.y, horiz) * (180f / Math.PI));
                seg.setXRot(pitch); seg.xRotO = pitch;
            }
            // Clears velocity and keeps fallDistance from accumulating, since position is set
            // directly each tick.
            seg.setDeltaMovement(Vec3.ZERO); seg.fallDistance = 0;
        }
    }

    /**
     * Walks the path from newest to oldest and returns the point at arc length dist. Past the end
     * it returns the oldest point. Example: with 0.32-block steps and dist 0.5, the point lands
     * 0.5625 of the way along the second step.
     */
    private static Vec3 sampleTrail(Vec3[] pts, double dist) {
        if (pts.length == 1 || dist <= 0) return pts[0];
        double acc = 0;
        for (int i = 1; i < pts.length; i++) {
            double seg = pts[i - 1].distanceTo(pts[i]);
            // Zero-length steps are skipped, which also keeps t from dividing by zero.
            if (seg < 1.0e-6) continue;
            if (acc + seg >= dist) {
                double t = (dist - acc) / seg;
                return pts[i - 1].add(pts[i].subtract(pts[i - 1]).scale(t));
            }
            acc += seg;
        }
        return pts[pts.length - 1];
    }

    /* -------------------- contact damage -------------------- */

    private static void contact(ServerLevel level, GorewormHeadEntity head, List<GorewormBodyEntity> segs) {
        // Damage pulses every 12 ticks. Example: a head render scale of 1.2 gives a 2.04-block
        // radius.
        if (head.tickCount % 12 != 0) return;
        double r = 1.7 * head.getRenderScale();
        float dmg = (float) head.getAttributeValue(Attributes.ATTACK_DAMAGE);
        for (Player p : level.players()) {
            if (!p.isAlive() || p.isCreative() || p.isSpectator()) continue;
            boolean hit = head.distanceToSqr(p) < r * r;
            // Each player is hit at most once per pulse, however many parts touch them.
            if (!hit) for (GorewormBodyEntity s : segs) if (s.distanceToSqr(p) < r * r) { hit = true; break; }
            if (hit) p.hurtOrSimulate(level.damageSources().mobAttack(head), dmg);
        }
    }
}
