// Stand-in for the game's LevelHeightAccessor.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelHeightAccessor {
	/**
	 * Fixed values here; the game's are abstract.
	 */
	default int getMinY() {
		return -64;
	}

	default int getHeight() {
		return 384;
	}

	default int getMaxY() {
		return getMinY() + getHeight() - 1;
	}

	default boolean isOutsideBuildHeight(int y) {
		return y < getMinY() || y > getMaxY();
	}

	default boolean isOutsideBuildHeight(BlockPos pos) {
		return isOutsideBuildHeight(pos.getY());
	}
}
