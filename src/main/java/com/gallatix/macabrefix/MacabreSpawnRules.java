/*
 * Replaces the spawn placement rules for four Macabre entity types with ground placements on the
 * motion-blocking-no-leaves heightmap. The two day types use Macabre's own natural spawning
 * condition, and the two night types also require the level to be dark outside. The predicates
 * ignore the entity type, spawn reason and random source and pass on only the block coordinates.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabre.procedures.MarrowNaturalEntitySpawningConditionProcedure;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

@EventBusSubscriber(modid = "macabre")
public final class MacabreSpawnRules {

    private MacabreSpawnRules() {
    }

    /// Surface spawn check, delegating to Macabre's own natural spawning condition.
    public static boolean surface(EntityType<?> type, ServerLevelAccessor world, EntitySpawnReason reason,
                                  BlockPos pos, RandomSource random) {
        return MarrowNaturalEntitySpawningConditionProcedure.execute(world, pos.getX(), pos.getY(), pos.getZ());
    }

    /// The surface check, only while it is dark outside.
    public static boolean nightSurface(EntityType<?> type, ServerLevelAccessor world, EntitySpawnReason reason,
                                       BlockPos pos, RandomSource random) {
        // The darkness test runs first and short-circuits, so by day the condition procedure is
        // not called at all.
        return world.getLevel().isDarkOutside() && surface(type, world, reason, pos, random);
    }

    /// Registered at LOWEST so these placements replace any registered earlier.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // Each type gets exactly one predicate; pairing a day type with night would make it spawn
        // only in darkness.
        day(event, MacabreModEntities.BRAINMITE.get());
        day(event, MacabreModEntities.GOREBAT.get());
        night(event, MacabreModEntities.BRAINMITE_NIGHT.get());
        night(event, MacabreModEntities.GOREBAT_NIGHT.get());
    }

    private static <T extends Entity> void day(RegisterSpawnPlacementsEvent event, EntityType<T> type) {
        // REPLACE overrides whatever placement the type already had instead of combining its
        // predicate with this one.
        event.register(type, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                MacabreSpawnRules::surface, RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }

    private static <T extends Entity> void night(RegisterSpawnPlacementsEvent event, EntityType<T> type) {
        event.register(type, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                MacabreSpawnRules::nightSurface, RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }
}
