/*
 * Simulates a thrown block as a block display entity that the server moves by hand. spawn places
 * the display at a block's center, writes its block state and a centered transformation through
 * NBT, and stores velocity, lifetime, damage and owner id in persistent data with a marker tag.
 * onJoin collects tagged displays into a per-dimension set whenever they join a server level. Each
 * server level tick, onLevelTick passes every live display to tickRock, which counts down
 * lifetime, applies gravity, damages one nearby non-owner living entity, or stops at a solid block
 * before moving. Discarded displays are pruned from the set on the following tick.
 */
package com.gallatix.macabrefix;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = "macabre")
public final class MacabreThrownRock {
    private MacabreThrownRock() {}

    private static final String TAG = "macabre_thrown_rock";
    private static final String VX = "tr_vx";
    private static final String VY = "tr_vy";
    private static final String VZ = "tr_vz";
    private static final String TTL = "tr_ttl";
    private static final String DMG = "tr_dmg";
    private static final String OWNER = "tr_owner";

    public static void spawn(ServerLevel level, net.minecraft.core.BlockPos from,
                             net.minecraft.world.level.block.state.BlockState state,
                             Vec3 velocity, float damage, int ownerId) {
        var display = (net.minecraft.world.entity.Display.BlockDisplay)
                EntityTypes.BLOCK_DISPLAY.create(level, EntitySpawnReason.MOB_SUMMONED);
        if (display == null) {
            return;
        }

        display.snapTo(from.getX() + 0.5, from.getY() + 0.5, from.getZ() + 0.5, 0f, 0f);

        // Serialises the display's current state so the fields below can be overwritten, then
        // loads it back without losing its position.
        net.minecraft.world.level.storage.TagValueOutput out =
                net.minecraft.world.level.storage.TagValueOutput.createWithContext(
                        net.minecraft.util.ProblemReporter.DISCARDING, display.registryAccess());
        display.saveWithoutId(out);
        CompoundTag tag = out.buildResult();

        tag.put("block_state", net.minecraft.nbt.NbtUtils.writeBlockState(state));
        // Lets clients interpolate each manual position change over 2 ticks.
        tag.putInt("teleport_duration", 2);
        CompoundTag trans = new CompoundTag();
        // Shifts the rendered block by half a block on each axis so it sits centered on the entity
        // position; both rotations are identity quaternions.
        trans.put("translation", floats(-0.5f, -0.5f, -0.5f));
        trans.put("scale", floats(1f, 1f, 1f));
        trans.put("left_rotation", floats(0f, 0f, 0f, 1f));
        trans.put("right_rotation", floats(0f, 0f, 0f, 1f));
        tag.put("transformation", trans);
        display.load(net.minecraft.world.level.storage.TagValueInput.create(
                net.minecraft.util.ProblemReporter.DISCARDING, display.registryAccess(), tag));

        CompoundTag pd = display.getPersistentData();
        pd.putDouble(VX, velocity.x);
        pd.putDouble(VY, velocity.y);
        pd.putDouble(VZ, velocity.z);
        // Lifetime in ticks; tickRock decrements it before checking, so the rock makes at most 99
        // moves.
        pd.putInt(TTL, 100);
        pd.putFloat(DMG, damage);
        // Entity with this id is never hit; a value of 0 from a missing key is treated the same
        // way.
        pd.putInt(OWNER, ownerId);

        display.addTag(TAG);
        // Adding the entity fires the join event, so onJoin starts tracking this display.
        level.addFreshEntity(display);
    }

    private static ListTag floats(float... values) {
        ListTag list = new ListTag();
        for (float v : values) {
            list.add(net.minecraft.nbt.FloatTag.valueOf(v));
        }
        return list;
    }

    /**
     * Strong references per dimension; entries leave only when tickRock finds them removed.
     */
    private static final java.util.Map<net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level>,
            java.util.Set<net.minecraft.world.entity.Display.BlockDisplay>> TRACKED = new java.util.HashMap<>();

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof net.minecraft.world.entity.Display.BlockDisplay display)) {
            return;
        }
        if (!display.entityTags().contains(TAG)) return;
        TRACKED.computeIfAbsent(event.getLevel().dimension(),
                d -> new java.util.HashSet<>()).add(display);
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (event.getLevel().isClientSide()) return;
        java.util.Set<net.minecraft.world.entity.Display.BlockDisplay> set =
                TRACKED.get(event.getLevel().dimension());
        if (set == null || set.isEmpty()) return;
        ServerLevel level = (ServerLevel) event.getLevel();
        // Iterates a copy so removed rocks can be dropped from the set during the loop.
        for (var rock : java.util.List.copyOf(set)) {
            if (rock.isRemoved()) {
                set.remove(rock);
                continue;
            }
            tickRock(level, rock);
        }
    }

    private static void tickRock(ServerLevel level,
                                  net.minecraft.world.entity.Display.BlockDisplay display) {
        CompoundTag pd = display.getPersistentData();
        // A missing lifetime reads as 0 and discards the display at once.
        int ttl = pd.getIntOr(TTL, 0) - 1;
        if (ttl <= 0) {
            display.discard();
            return;
        }
        pd.putInt(TTL, ttl);

        // apply gravity to the stored velocity
        Vec3 vel = new Vec3(
                pd.getDoubleOr(VX, 0.0),
                pd.getDoubleOr(VY, 0.0) - 0.045,
                pd.getDoubleOr(VZ, 0.0));
        float dmg = pd.getFloatOr(DMG, 0f);
        int ownerId = pd.getIntOr(OWNER, 0);

        Vec3 frontCp = display.position();
        AABB sweep = display.getBoundingBox().inflate(0.9);
        // Checks around the current position, before moving; the first living entity other than
        // the owner takes the damage, and the rock is then removed.
        for (var living : level.getEntitiesOfClass(LivingEntity.class, sweep)) {
            if (living.getId() == ownerId) continue;
            living.hurtOrSimulate(level.damageSources().fallingBlock(display), dmg);
            impactFx(level, display);
            display.discard();
            return;
        }

        // Only the block containing the next position is tested, and any non-empty collision shape
        // counts as an impact.
        Vec3 next = frontCp.add(vel);
        net.minecraft.core.BlockPos nextBp = net.minecraft.core.BlockPos.containing(next);
        if (!level.getBlockState(nextBp)
                .getCollisionShape(level, nextBp).isEmpty()) {
            impactFx(level, display);
            display.discard();
            return;
        }

        // Stores the updated velocity so gravity accumulates from tick to tick.
        pd.putDouble(VX, vel.x);
        pd.putDouble(VY, vel.y);
        pd.putDouble(VZ, vel.z);
        display.setPos(next);
    }

    private static void impactFx(ServerLevel level,
                                  net.minecraft.world.entity.Display.BlockDisplay display) {
        // Eight crit particles spread 0.3 on each axis at speed 0.1.
        level.sendParticles(net.minecraft.core.particles.ParticleTypes.CRIT,
                display.getX(), display.getY(), display.getZ(), 8, 0.3, 0.3, 0.3, 0.1);
    }
}
