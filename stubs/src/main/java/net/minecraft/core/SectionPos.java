// Stand-in for the game's SectionPos (16x16x16 chunk-section coordinates).
package net.minecraft.core;

public class SectionPos extends Vec3i {
	private SectionPos(int x, int y, int z) {
		super(x, y, z);
	}

	public static SectionPos of(int x, int y, int z) {
		return new SectionPos(x, y, z);
	}

	public static SectionPos of(BlockPos pos) {
		return new SectionPos(blockToSectionCoord(pos.getX()), blockToSectionCoord(pos.getY()), blockToSectionCoord(pos.getZ()));
	}

	public static SectionPos of(long packed) {
		return new SectionPos(x(packed), y(packed), z(packed));
	}

	public static int blockToSectionCoord(int v) {
		return v >> 4;
	}

	public static int blockToSectionCoord(double v) {
		return (int) Math.floor(v) >> 4;
	}

	public static int sectionToBlockCoord(int v) {
		return v << 4;
	}

	public static int sectionRelative(int v) {
		return v & 15;
	}

	public static long asLong(int x, int y, int z) {
		return ((long) x & 0x3FFFFF) << 42 | ((long) y & 0xFFFFF) | ((long) z & 0x3FFFFF) << 20;
	}

	public static long asLong(BlockPos pos) {
		return asLong(blockToSectionCoord(pos.getX()), blockToSectionCoord(pos.getY()), blockToSectionCoord(pos.getZ()));
	}

	public static int x(long packed) {
		return (int) (packed << 0 >> 42);
	}

	public static int y(long packed) {
		return (int) (packed << 44 >> 44);
	}

	public static int z(long packed) {
		return (int) (packed << 22 >> 42);
	}

	public long asLong() {
		return asLong(getX(), getY(), getZ());
	}

	public int minBlockX() {
		return getX() << 4;
	}

	public int minBlockY() {
		return getY() << 4;
	}

	public int minBlockZ() {
		return getZ() << 4;
	}

	public BlockPos origin() {
		return new BlockPos(minBlockX(), minBlockY(), minBlockZ());
	}

	public BlockPos center() {
		return origin().offset(8, 8, 8);
	}
}
