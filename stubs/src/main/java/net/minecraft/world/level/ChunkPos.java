// Stand-in for the game's ChunkPos.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public record ChunkPos(int x, int z) {
	public ChunkPos(BlockPos pos) {
		this(pos.getX() >> 4, pos.getZ() >> 4);
	}

	public static long asLong(int x, int z) {
		return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32;
	}

	public long toLong() {
		return asLong(x, z);
	}

	public int getMinBlockX() {
		return x << 4;
	}

	public int getMinBlockZ() {
		return z << 4;
	}

	public int getMaxBlockX() {
		return (x << 4) + 15;
	}

	public int getMaxBlockZ() {
		return (z << 4) + 15;
	}

	public int getMiddleBlockX() {
		return (x << 4) + 7;
	}

	public int getMiddleBlockZ() {
		return (z << 4) + 7;
	}

	public BlockPos getWorldPosition() {
		return new BlockPos(getMinBlockX(), 0, getMinBlockZ());
	}
}
