// Stand-in for the game's QuartPos (biome quarter-block coordinates: 4 blocks per step).
package net.minecraft.core;

public final class QuartPos {
	public static final int BITS = 2;
	public static final int SIZE = 4;

	private QuartPos() {
	}

	public static int fromBlock(int v) {
		return v >> BITS;
	}

	public static int toBlock(int v) {
		return v << BITS;
	}

	public static int quartLocal(int v) {
		return v & 3;
	}

	public static int fromSection(int v) {
		return v << BITS;
	}

	public static int toSection(int v) {
		return v >> BITS;
	}
}
