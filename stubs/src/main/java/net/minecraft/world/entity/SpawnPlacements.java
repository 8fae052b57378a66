// Stand-in for the game's SpawnPlacements: each type's placement rule, filled by RegisterSpawnPlacementsEvent.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

public class SpawnPlacements {
	private static final Map<EntityType<?>, Data> DATA_BY_TYPE = new HashMap<>();

	public record Data(Heightmap.Types heightMap, SpawnPlacementType placement, SpawnPredicate<?> predicate) {
	}

	@FunctionalInterface
	public interface SpawnPredicate<T extends Entity> {
		boolean test(EntityType<T> type, ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random);
	}

	public static <T extends Entity> void register(EntityType<T> type, SpawnPlacementType placement, Heightmap.Types heightmap, SpawnPredicate<T> predicate) {
		// The game throws when a type is registered twice; here a second registration silently
		// replaces the first.
		DATA_BY_TYPE.put(type, new Data(heightmap, placement, predicate));
	}

	public static Data get(EntityType<?> type) { return DATA_BY_TYPE.get(type); }

	public static SpawnPlacementType getPlacementType(EntityType<?> type) {
		Data data = DATA_BY_TYPE.get(type);
		return data == null ? SpawnPlacementTypes.NO_RESTRICTIONS : data.placement();
	}

	public static boolean isSpawnPositionOk(EntityType<?> type, net.minecraft.world.level.LevelReader level, BlockPos pos) {
		return getPlacementType(type).isSpawnPositionOk(level, pos, type);
	}

	public static Heightmap.Types getHeightmapType(EntityType<?> type) {
		Data data = DATA_BY_TYPE.get(type);
		return data == null ? Heightmap.Types.MOTION_BLOCKING_NO_LEAVES : data.heightMap();
	}

	@SuppressWarnings("unchecked")
	public static <T extends Entity> boolean checkSpawnRules(EntityType<T> type, ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
		Data data = DATA_BY_TYPE.get(type);
		return data == null || ((SpawnPredicate<T>) data.predicate()).test(type, level, reason, pos, random);
	}
}
