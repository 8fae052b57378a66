package com.gallatix.macabrefix;

import com.gallatix.macabre.entity.BaalEntity;
import com.gallatix.macabre.entity.BaalWhirlpoolEntity;
import com.gallatix.macabre.entity.SmiteEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Baal's whirlpool vortex: drags nearby living entities into a spiral, bleeds
 * those in its core, rips blocks from the ground around it and carries them
 * as orbiting block displays, then bursts, throwing entities outward and
 * flinging the carried blocks as falling blocks.
 *
 * <p>Displays left over in a saved world are removed on load and their block
 * is put back where the display stood, if that spot is free.
 */
@EventBusSubscriber(modid = "macabre")
public final class BaalVortex {
    // ---- geometry (blocks) ----
    private static final int    SCATTER_AT = 52;   // age in ticks at which the vortex bursts
    private static final double REACH      = 13;   // pull radius
    private static final double CORE       = 3.5;  // radius inside which caught entities bleed
    private static final double RIP_H      = 6;    // max horizontal distance blocks are ripped from
    private static final int    MAX_DEBRIS = 60;   // cap on carried blocks
    private static final double RIP_V      = 2.5;  // vertical spread for ripping and for the core

    private static final String TAG   = "macabre_baal_vortex";
    private static final String STATE = "vortex_state";   // BlockState NBT of the carried block

    /** One block carried by the vortex. */
    private static final class Debris {
        final Display.BlockDisplay display;
        final BlockState state;   // flung as a falling block at the burst
        double angle;
        double radius;
        double height;            // relative to the vortex centre
        double tumble;            // spin phase of the display

        Debris(Display.BlockDisplay display, BlockState state, double a, double r, double h) {
            this.display = display; this.state = state; angle = a; radius = r; height = h;
        }
    }

    /** Per-vortex state: the blocks it carries. */
    private static final class State {
        final Entity vortex;
        final List<Debris> debris = new ArrayList<>();
        boolean scattered;   // set once the vortex has burst

        State(Entity vortex) { this.vortex = vortex; }
    }

    /**
     * Keyed by vortex UUID and shared by all levels. An entry is removed by onLevelTick,
     * after its vortex is removed, or by onServerStopped when the server stops.
     */
    private static final Map<UUID, State> ACTIVE = new HashMap<>();

    private BaalVortex() {}

    /** Advances one vortex by a tick. */
    public static void tick(LevelAccessor world, Entity vortex) {
        if (!(world instanceof ServerLevel level)) return;

        State st = ACTIVE.computeIfAbsent(vortex.getUUID(), k -> new State(vortex));
        // After the burst, ticking does nothing until the entity is gone.
        if (st.scattered) return;

        int age = vortex.tickCount;
        Vec3 c = vortex.position().add(0, 0.5, 0);
        // Drift slowly upward.
        vortex.setDeltaMovement(0, 0.015, 0);

        if (age >= SCATTER_AT) { scatter(level, st, c); return; }

        drag(level, c, age);
        // The cap is checked once before each batch of 1 or 3 rips, so a tick starting at 59 can
        // end with 62 blocks.
        if (st.debris.size() < MAX_DEBRIS)
            for (int i = age < 6 ? 1 : 3; i > 0; i--) rip(level, st, c, age);
        orbit(st, c);

        if (age % 2 == 0) swirl(level, c, age);
        if (age % 12 == 0)
            level.playSound(null, BlockPos.containing(c),
                    SoundEvents.PHANTOM_FLAP, SoundSource.HOSTILE, 1.4f, 0.4f);
    }

    /** Spins caught entities around the centre while pulling them in, and
     *  bleeds those inside the core. */
    private static void drag(ServerLevel level, Vec3 c, int age) {
        // The box is a 26-block cube around the centre.
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(c, c).inflate(REACH), BaalVortex::caught)) {
            double dx = e.getX() - c.x, dz = e.getZ() - c.z;
            double r = Math.sqrt(dx * dx + dz * dz);
            if (r > REACH) continue;   // the box is square; keep to the circle

            // Flooring the radius at 0.5 keeps the divisions finite for an entity standing on the
            // centre.
            double rr = Math.max(r, 0.5);
            // At radius 4 this is 0.55 / 2 = 0.275. At radius 0.8 or less it reaches its largest
            // value, about 0.61.
            double spin = Math.min(0.85, 0.55 / Math.sqrt(Math.max(rr, 0.8)));
            // Inflow is 0.27 at the centre and 0.07 at the edge.
            double inflow = 0.07 + 0.2 * (1 - r / REACH);
            // The radial direction turned 90 degrees, as a unit vector.
            double tx = -dz / rr, tz = dx / rr;
            // Pull toward the centre's height.
            double vy = Mth.clamp((c.y - e.getY()) * 0.12, -0.3, 0.3);

            e.setDeltaMovement(tx * spin - dx / rr * inflow, vy,
                    tz * spin - dz / rr * inflow);
            // Marks the new velocity to be sent to clients.
            e.needsSync = true;
            // Cleared every tick so being carried builds up no fall damage.
            e.fallDistance = 0;

            if (r < CORE && Math.abs(e.getY() - c.y) < RIP_V) {
                // 0.9 at the centre, falling to 0.3 at the core edge, halved for players. At r =
                // 1.75 a mob takes 0.6 and a player 0.3.
                float bleed = (float) ((0.3 + 0.6 * (1 - r / CORE)) * (e instanceof Player ? 0.5 : 1.0));
                // Without this the hurt cooldown would absorb most per-tick hits.
                e.setInvulnerableTime(0);
                e.hurtServer((ServerLevel) e.level(), BossMoves.bleeding(level), bleed);
            }
        }
    }

    // ---- debris ----

    private static boolean caught(LivingEntity e) {
        // Baal, its smites and whirlpools, and creative or spectator players are never pulled or
        // thrown.
        return !(e instanceof BaalEntity) && !(e instanceof SmiteEntity)
                && !(e instanceof BaalWhirlpoolEntity)
                && !(e instanceof Player p && (p.isCreative() || p.isSpectator()));
    }

    /** Tries to lift one block from around the vortex and spawn its display. */
    private static void rip(ServerLevel level, State st, Vec3 c, int age) {
        // Reach is 2 at age 0 and hits the 6-block cap at age 25.
        double reach = Math.min(RIP_H, 2 + age * 0.16);   // reach grows with age
        for (int tries = 0; tries < 6; tries++) {
            double a = level.getRandom().nextDouble() * Math.PI * 2;
            double r = 1 + level.getRandom().nextDouble() * (reach - 1);
            double dy = (level.getRandom().nextDouble() * 2 - 1) * RIP_V;
            // Samples sit between 1 and the reach out from the centre. The -1.5 shifts them below
            // the centre, around and under the vortex's feet.
            BlockPos p = BlockPos.containing(c.x + Math.cos(a) * r, c.y + dy - 1.5, c.z + Math.sin(a) * r);
            BlockState s = level.getBlockState(p);
            float hardness = s.getDestroySpeed(level, p);
            // A call makes up to 6 attempts and may rip nothing.
            if (s.isAir() || !s.getFluidState().isEmpty() || s.hasBlockEntity()
                    || hardness < 0 || hardness > 30 || s.is(Blocks.BEDROCK)) continue;

            level.removeBlock(p, false);   // no drops
            Display.BlockDisplay d = display(level, p, s);
            // If no display could be made, the removed block is neither carried nor flung.
            if (d == null) return;
            double ox = p.getX() + 0.5 - c.x, oz = p.getZ() + 0.5 - c.z;
            // Debris starts at the block's own polar position around the centre, so it begins
            // orbiting where it stood.
            st.debris.add(new Debris(d, s, Math.atan2(oz, ox), Math.sqrt(ox * ox + oz * oz),
                    p.getY() + 0.5 - c.y));
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, s),
                    p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5, 6, 0.3, 0.3, 0.3, 0.05);
            return;
        }
    }

    /** Moves each carried block around the centre; angular speed scales as
     *  1/sqrt(radius). */
    private static void orbit(State st, Vec3 c) {
        Iterator<Debris> it = st.debris.iterator();
        while (it.hasNext()) {
            Debris d = it.next();
            if (d.display.isRemoved()) { it.remove(); continue; }
            // At radius 4 the step is 0.475 rad per tick, never more than 1 rad. The radius then
            // shrinks by 0.13 per tick down to a floor between 0.55 and 1.25.
            d.angle += Math.min(1.0, 0.95 / Math.sqrt(Math.max(d.radius, 0.7)));
            // Spiral inward down to a wobbling minimum radius.
            d.radius = Math.max(0.9 + 0.35 * Math.sin(d.angle * 0.7 + d.tumble), d.radius - 0.13);
            // Ease the height toward a wave.
            double target = 0.45 * Math.sin(d.angle * 1.7);
            // Closes 12% of the gap each tick. The target stays within ±0.45.
            d.height += (target - d.height) * 0.12;
            d.tumble += 0.35;
            d.display.snapTo(c.x + Math.cos(d.angle) * d.radius, c.y + d.height,
                    c.z + Math.sin(d.angle) * d.radius,
                    (float) Math.toDegrees(d.tumble * 1.3), (float) Math.toDegrees(Math.sin(d.tumble) * 1.2));
        }
    }

    /** Three spiral arms of blood mist. */
    private static void swirl(ServerLevel level, Vec3 c, int age) {
        SimpleParticleType blood = MacabreBlood.mist();
        for (int arm = 0; arm < 3; arm++) {
            // Arms sit 120 degrees apart and turn 0.45 rad per call, and the call runs every other
            // tick.
            double a = age * 0.45 + arm * (Math.PI * 2 / 3);
            // Particles are placed at radii 1, 3 and 5.
            for (double r = 1; r < 7; r += 2) {
                double t = a + r * 0.6;   // the arms twist outward
                level.sendParticles(blood, c.x + Math.cos(t) * r,
                        c.y + (level.getRandom().nextDouble() - 0.5) * 0.6,
                        c.z + Math.sin(t) * r, 1, 0.05, 0.05, 0.05, 0.0);
            }
        }
    }

    // ---- the burst ----

    private static void scatter(ServerLevel level, State st, Vec3 c) {
        // Set first so neither tick nor onLevelTick bursts this vortex again.
        st.scattered = true;

        // Throw everything caught outward.
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(c, c).inflate(REACH), BaalVortex::caught)) {
            Vec3 out = e.position().subtract(c).multiply(1, 0, 1);
            // An entity exactly above the centre is thrown along +x.
            out = out.lengthSqr() < 1e-4 ? new Vec3(1, 0, 0) : out.normalize();
            double push = 0.8 + level.getRandom().nextDouble() * 0.5;
            e.setDeltaMovement(out.x * push, 0.55, out.z * push);
            e.needsSync = true;
        }

        // Fling each carried block outward as a falling block.
        for (Debris d : st.debris) {
            if (d.display.isRemoved()) continue;
            Vec3 at = d.display.position();
            // Discarded before flinging so no tagged display is left behind for a reload.
            d.display.discard();
            Vec3 out = at.subtract(c).multiply(1, 0, 1);
            // A block still on the centre is flung along its last orbit angle.
            out = out.lengthSqr() < 1e-4
                    ? new Vec3(Math.cos(d.angle), 0, Math.sin(d.angle)) : out.normalize();
            double speed = 0.45 + level.getRandom().nextDouble() * 0.45;
            fling(level, d.state, at, new Vec3(out.x * speed, 0.35 + level.getRandom().nextDouble() * 0.35,
                    out.z * speed));
        }
        st.debris.clear();

        MacabreBlood.send(level, c.x, c.y, c.z, 80, 1.5, 1.0, 1.5, 0.25);
        level.sendParticles(ParticleTypes.EXPLOSION, c.x, c.y, c.z, 3, 0.8, 0.5, 0.8, 0.0);
        level.playSound(null, BlockPos.containing(c), SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.HOSTILE, 1.2f, 0.6f);
    }

    /** Spawns a falling block of the given state with a launch velocity; it
     *  drops as an item if it cannot land. */
    private static void fling(ServerLevel level, BlockState state, Vec3 at, Vec3 velocity) {
        // The block state is set through the saved tag, so the fresh entity is saved, its tag
        // edited and loaded back.
        FallingBlockEntity fb = EntityTypes.FALLING_BLOCK.create(level, EntitySpawnReason.MOB_SUMMONED);
        if (fb == null) return;
        TagValueOutput out = TagValueOutput.createWithContext(
                ProblemReporter.DISCARDING, fb.registryAccess());
        fb.saveWithoutId(out);
        CompoundTag tag = out.buildResult();
        tag.put("BlockState", NbtUtils.writeBlockState(state));
        tag.putInt("Time", 1);
        tag.putBoolean("DropItem", true);
        fb.load(TagValueInput.create(ProblemReporter.DISCARDING, fb.registryAccess(), tag));
        // The display sits at the block's centre. The falling block is positioned at its bottom,
        // half a block lower.
        fb.setPos(at.x, at.y - 0.5, at.z);
        fb.setDeltaMovement(velocity);
        level.addFreshEntity(fb);
    }

    // ---- display entities ----

    private static Display.BlockDisplay display(ServerLevel level, BlockPos pos, BlockState state) {
        Display.BlockDisplay d = EntityTypes.BLOCK_DISPLAY.create(level, EntitySpawnReason.MOB_SUMMONED);
        if (d == null) return null;
        d.snapTo(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 0, 0);
        TagValueOutput out = TagValueOutput.createWithContext(
                ProblemReporter.DISCARDING, d.registryAccess());
        d.saveWithoutId(out);
        CompoundTag tag = out.buildResult();
        tag.put("block_state", NbtUtils.writeBlockState(state));
        // A one-tick interpolation smooths the per-tick snapTo moves on the client.
        tag.putInt("teleport_duration", 1);
        tag.putString("billboard", "fixed");
        CompoundTag trans = new CompoundTag();
        // Shifting by -0.5 centres the block model on the entity position, and the 0.9 scale draws
        // it slightly smaller. The rotations are identity quaternions (x, y, z, w).
        trans.put("translation", floats(-0.5f, -0.5f, -0.5f));
        trans.put("scale", floats(0.9f, 0.9f, 0.9f));
        trans.put("left_rotation", floats(0, 0, 0, 1));
        trans.put("right_rotation", floats(0, 0, 0, 1));
        tag.put("transformation", trans);
        d.load(TagValueInput.create(ProblemReporter.DISCARDING, d.registryAccess(), tag));
        // The tag finds leftover displays after a reload; the stored state lets
        // their block be put back.
        d.addTag(TAG);
        d.getPersistentData().put(STATE, NbtUtils.writeBlockState(state));
        level.addFreshEntity(d);
        return d;
    }

    private static ListTag floats(float... values) {
        ListTag list = new ListTag();
        for (float v : values) list.add(FloatTag.valueOf(v));
        return list;
    }

    // ---- lifecycle glue ----

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Runs once per level per tick, but only server levels act.
        if (!(event.getLevel() instanceof ServerLevel level) || ACTIVE.isEmpty()) return;

        // A vortex removed before it burst still bursts, once, on its own level's tick.
        Iterator<State> it = ACTIVE.values().iterator();
        while (it.hasNext()) {
            State st = it.next();
            // Each level handles only its own removed vortices.
            if (st.vortex.level() != level || !st.vortex.isRemoved()) continue;
            if (!st.scattered)
                scatter(level, st, st.vortex.position().add(0, 0.5, 0));
            it.remove();
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        ACTIVE.clear();
    }

    // ---- leftovers from a saved world ----

    /** Blocks to put back on the next server tick. */
    private static final List<Runnable> RESTORE = new ArrayList<>();

    /**
     * A tagged display loaded from disk belongs to a vortex that never burst:
     * it is cancelled, and its block is placed where the display stood on the
     * next server tick, if that spot can be replaced.
     */
    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Displays spawned fresh by display() are not loaded from disk and pass through.
        if (!(event.getLevel() instanceof ServerLevel level)
                || !(event.getEntity() instanceof Display.BlockDisplay d)
                || !d.entityTags().contains(TAG)
                || !event.loadedFromDisk()) return;

        // Read everything now; the display itself is not kept.
        BlockState state = NbtUtils.readBlockState(level.holderLookup(Registries.BLOCK),
                d.getPersistentData().getCompoundOrEmpty(STATE));
        BlockPos p = d.blockPosition();
        // Cancelling keeps the display out of the level.
        event.setCanceled(true);

        RESTORE.add(() -> {
            // A display saved without a stored state reads back as air and restores nothing. A
            // spot that cannot be replaced keeps its block, and the carried one is lost.
            if (state.isAir() || !level.getBlockState(p).canBeReplaced()) return;
            level.setBlockAndUpdate(p, state);
        });
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (RESTORE.isEmpty()) return;
        // Copy, then clear, so jobs queued while these run wait for the next tick.
        List<Runnable> jobs = new ArrayList<>(RESTORE);
        RESTORE.clear();
        jobs.forEach(Runnable::run);
    }
}
