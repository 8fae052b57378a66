// Stand-in for the game's BoundingBox (inclusive integer block box).
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;

public class BoundingBox {
	private int minX;
	private int minY;
	private int minZ;
	private int maxX;
	private int maxY;
	private int maxZ;

	/**
	 * Corners given in the wrong order are silently put in order here, while the game first logs
	 * the box as inconsistent (pausing in a development environment) and then orders it the same
	 * way.
	 */
	public BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
		this.minX = Math.min(minX, maxX);
		this.minY = Math.min(minY, maxY);
		this.minZ = Math.min(minZ, maxZ);
		this.maxX = Math.max(minX, maxX);
		this.maxY = Math.max(minY, maxY);
		this.maxZ = Math.max(minZ, maxZ);
	}

	public BoundingBox(BlockPos pos) {
		this(pos.getX(), pos.getY(), pos.getZ(), pos.getX(), pos.getY(), pos.getZ());
	}

	public static BoundingBox fromCorners(Vec3i a, Vec3i b) {
		return new BoundingBox(a.getX(), a.getY(), a.getZ(), b.getX(), b.getY(), b.getZ());
	}

	public int minX() {
		return minX;
	}

	public int minY() {
		return minY;
	}

	public int minZ() {
		return minZ;
	}

	public int maxX() {
		return maxX;
	}

	public int maxY() {
		return maxY;
	}

	public int maxZ() {
		return maxZ;
	}

	public int getXSpan() {
		return maxX - minX + 1;
	}

	public int getYSpan() {
		return maxY - minY + 1;
	}

	public int getZSpan() {
		return maxZ - minZ + 1;
	}

	public boolean isInside(Vec3i p) {
		return isInside(p.getX(), p.getY(), p.getZ());
	}

	public boolean isInside(int x, int y, int z) {
		return x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ;
	}

	public boolean intersects(BoundingBox o) {
		return maxX >= o.minX && minX <= o.maxX && maxZ >= o.minZ && minZ <= o.maxZ && maxY >= o.minY && minY <= o.maxY;
	}

	public boolean intersects(int x1, int z1, int x2, int z2) {
		return maxX >= x1 && minX <= x2 && maxZ >= z1 && minZ <= z2;
	}

	public BoundingBox encapsulate(BoundingBox o) {
		minX = Math.min(minX, o.minX);
		minY = Math.min(minY, o.minY);
		minZ = Math.min(minZ, o.minZ);
		maxX = Math.max(maxX, o.maxX);
		maxY = Math.max(maxY, o.maxY);
		maxZ = Math.max(maxZ, o.maxZ);
		return this;
	}

	public BoundingBox move(int dx, int dy, int dz) {
		minX += dx;
		minY += dy;
		minZ += dz;
		maxX += dx;
		maxY += dy;
		maxZ += dz;
		return this;
	}

	public BlockPos getCenter() {
		return new BlockPos(minX + (maxX - minX + 1) / 2, minY + (maxY - minY + 1) / 2, minZ + (maxZ - minZ + 1) / 2);
	}

	public int[] toArray() {
		return new int[] {minX, minY, minZ, maxX, maxY, maxZ};
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BoundingBox b && java.util.Arrays.equals(toArray(), b.toArray());
	}

	@Override
	public int hashCode() {
		return java.util.Arrays.hashCode(toArray());
	}

	/**
	 * Prints "BoundingBox" followed by the six bounds as an array, not the game's form with each
	 * bound named.
	 */
	@Override
	public String toString() {
		return "BoundingBox" + java.util.Arrays.toString(toArray());
	}
}
