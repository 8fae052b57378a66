/*
 * Counts the ticks each player spends in THE_PIT, outside creative and spectator mode, and stores
 * the count in the player's persistent data. Nothing in this class resets it. Every 200 counted
 * ticks, the count sets a threat level from 0 to 4. Leukocytes within 40 blocks are then topped up
 * to that number, with each new one spawned on the surface 20 to 30 blocks away and targeting the
 * player.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.entity.MacabreCritters;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Spawns Leukocyte blobs around players, more of them the longer someone lingers in the Pit. */
@EventBusSubscriber(modid = "macabre")
public final class MacabreImmuneResponse {

    private MacabreImmuneResponse() {}

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer p) || !(p.level() instanceof ServerLevel level)) {
            return;
        }
        if (level.dimension() != MacabreDimension.THE_PIT || p.isCreative() || p.isSpectator()) {
            return;
        }
        CompoundTag pd = p.getPersistentData();
        // A missing key reads as 0, so the first counted tick stores 1.
        long t = pd.getLongOr("macabreImmune", 0L) + 1;
        pd.putLong("macabreImmune", t);
        if (t % 200 != 0) {
            return; // ~10 seconds
        }
        // For example, t = 13000 gives 13000 / 6000 = 2. The level first reaches 1 at t = 6000 and
        // stays capped at 4 from 24000.
        int threat = (int) Math.min(t / 6000, 4); // one more leukocyte per 5 minutes, up to 4
        if (threat < 1 || MacabreNewMobs.LEUKOCYTE == null) {
            return;
        }
        // This counts every leukocyte nearby, not only those spawned for this player. When near
        // already meets threat, the loop spawns nothing.
        int near = level.getEntitiesOfClass(MacabreCritters.LeukocyteEntity.class,
                p.getBoundingBox().inflate(40)).size();
        for (int i = near; i < threat; i++) {
            spawnLeukocyte(level, p);
        }
    }

    private static void spawnLeukocyte(ServerLevel level, ServerPlayer p) {
        // The angle is uniform around the player and the distance is uniform between 20 and 30
        // blocks.
        double ang = level.getRandom().nextDouble() * Math.PI * 2;
        double dist = 20 + level.getRandom().nextDouble() * 10;
        int x = Mth.floor(p.getX() + Math.cos(ang) * dist);
        int z = Mth.floor(p.getZ() + Math.sin(ang) * dist);
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // A heightmap value at or below the minimum Y means the column has no surface, so no spawn
        // is attempted.
        if (y <= level.getMinY()) {
            return;
        }
        MacabreCritters.LeukocyteEntity leuk =
                MacabreNewMobs.LEUKOCYTE.create(level, EntitySpawnReason.MOB_SUMMONED);
        if (leuk != null) {
            leuk.snapTo(x + 0.5, y, z + 0.5, level.getRandom().nextFloat() * 360f, 0.0f);
            // The target is set before the entity is added, so it starts out aimed at the player.
            leuk.setTarget(p);
            level.addFreshEntity(leuk);
            level.sendParticles(ParticleTypes.ITEM_SLIME,
                    new BlockPos(x, y, z).getX() + 0.5, y + 0.5, z + 0.5, 15, 0.3, 0.3, 0.3, 0.02);
        }
    }
}
