// Stand-in for the game's SpawnPlacementType.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

public interface SpawnPlacementType {
	boolean isSpawnPositionOk(LevelReader level, BlockPos pos, EntityType<?> type);

	default BlockPos adjustSpawnPosition(LevelReader level, BlockPos pos) {
		return pos;
	}
}
