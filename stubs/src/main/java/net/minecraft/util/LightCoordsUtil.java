// Stand-in for the game's light-coordinate helpers (packed block and sky light, 0..15 each).
package net.minecraft.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public final class LightCoordsUtil {
	public static final int FULL_BRIGHT = pack(15, 15);

	private LightCoordsUtil() {
	}

	public static int pack(int block, int sky) {
		return block << 4 | sky << 20;
	}

	public static int block(int coords) {
		return coords >>> 4 & 0xF;
	}

	public static int sky(int coords) {
		return coords >>> 20 & 0xF;
	}

	/** No light engine: sky light is 15 where no block stands in the 64 blocks above, else 0; block light is 0. */
	public static int getLightCoords(BlockGetter level, BlockPos pos) {
		for (int dy = 1; dy <= 64; dy++)
			if (!level.getBlockState(pos.above(dy)).isAir())
				return pack(0, 0);
		return pack(0, 15);
	}
}
