// Stand-in for the game's LevelData.
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;

public interface LevelData {
	/** Where players respawn. */
	record RespawnData(GlobalPos globalPos, float yaw, float pitch) {
		public BlockPos pos() {
			return globalPos.pos();
		}
	}
}
