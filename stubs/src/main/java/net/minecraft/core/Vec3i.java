// Stand-in for the game's Vec3i (an integer 3D vector).
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.List;
import net.minecraft.util.Mth;

public class Vec3i implements Comparable<Vec3i> {
	public static final Vec3i ZERO = new Vec3i(0, 0, 0);
	/**
	 * Reads and writes a plain list of ints through Codec.INT.listOf(); the game's Vec3i.CODEC
	 * goes through Codec.INT_STREAM instead.
	 */
	public static final Codec<Vec3i> CODEC = Codec.INT.listOf().comapFlatMap(
			l -> l.size() == 3 ? DataResult.success(new Vec3i(l.get(0), l.get(1), l.get(2))) : DataResult.error(() -> "Vec3i needs 3 ints, got " + l),
			v -> List.of(v.getX(), v.getY(), v.getZ()));
	private int x;
	private int y;
	private int z;

	public Vec3i(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** A Vec3i codec whose components must lie within [-max, max]. */
	public static Codec<Vec3i> offsetCodec(int max) {
		return CODEC.validate(v -> Math.abs(v.getX()) <= max && Math.abs(v.getY()) <= max && Math.abs(v.getZ()) <= max
				? DataResult.success(v) : DataResult.error(() -> "Position out of range, expected at most " + max + ": " + v));
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	protected Vec3i setX(int x) {
		this.x = x;
		return this;
	}

	protected Vec3i setY(int y) {
		this.y = y;
		return this;
	}

	protected Vec3i setZ(int z) {
		this.z = z;
		return this;
	}

	public Vec3i offset(int dx, int dy, int dz) {
		return dx == 0 && dy == 0 && dz == 0 ? this : new Vec3i(x + dx, y + dy, z + dz);
	}

	public Vec3i offset(Vec3i v) {
		return offset(v.getX(), v.getY(), v.getZ());
	}

	public Vec3i subtract(Vec3i v) {
		return offset(-v.getX(), -v.getY(), -v.getZ());
	}

	public Vec3i multiply(int f) {
		return new Vec3i(x * f, y * f, z * f);
	}

	public Vec3i above() {
		return above(1);
	}

	public Vec3i above(int n) {
		return relative(Direction.UP, n);
	}

	public Vec3i below() {
		return below(1);
	}

	public Vec3i below(int n) {
		return relative(Direction.DOWN, n);
	}

	public Vec3i north() {
		return north(1);
	}

	public Vec3i north(int n) {
		return relative(Direction.NORTH, n);
	}

	public Vec3i south() {
		return south(1);
	}

	public Vec3i south(int n) {
		return relative(Direction.SOUTH, n);
	}

	public Vec3i west() {
		return west(1);
	}

	public Vec3i west(int n) {
		return relative(Direction.WEST, n);
	}

	public Vec3i east() {
		return east(1);
	}

	public Vec3i east(int n) {
		return relative(Direction.EAST, n);
	}

	public Vec3i relative(Direction d) {
		return relative(d, 1);
	}

	public Vec3i relative(Direction d, int n) {
		return n == 0 ? this : new Vec3i(x + d.getStepX() * n, y + d.getStepY() * n, z + d.getStepZ() * n);
	}

	public Vec3i relative(Direction.Axis axis, int n) {
		if (n == 0)
			return this;
		return new Vec3i(x + (axis == Direction.Axis.X ? n : 0), y + (axis == Direction.Axis.Y ? n : 0), z + (axis == Direction.Axis.Z ? n : 0));
	}

	public Vec3i cross(Vec3i v) {
		return new Vec3i(y * v.getZ() - z * v.getY(), z * v.getX() - x * v.getZ(), x * v.getY() - y * v.getX());
	}

	public int get(Direction.Axis axis) {
		return axis.choose(x, y, z);
	}

	public boolean closerThan(Vec3i v, double dist) {
		return distSqr(v) < Mth.square(dist);
	}

	public double distSqr(Vec3i v) {
		return distToLowCornerSqr(v.getX(), v.getY(), v.getZ());
	}

	public double distToCenterSqr(double px, double py, double pz) {
		double dx = x + 0.5 - px, dy = y + 0.5 - py, dz = z + 0.5 - pz;
		return dx * dx + dy * dy + dz * dz;
	}

	public double distToCenterSqr(net.minecraft.world.phys.Vec3 v) {
		return distToCenterSqr(v.x, v.y, v.z);
	}

	public double distToLowCornerSqr(double px, double py, double pz) {
		double dx = x - px, dy = y - py, dz = z - pz;
		return dx * dx + dy * dy + dz * dz;
	}

	public int distManhattan(Vec3i v) {
		return Math.abs(v.getX() - x) + Math.abs(v.getY() - y) + Math.abs(v.getZ() - z);
	}

	public int distChessboard(Vec3i v) {
		return Math.max(Math.max(Math.abs(x - v.getX()), Math.abs(y - v.getY())), Math.abs(z - v.getZ()));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Vec3i v && v.getX() == x && v.getY() == y && v.getZ() == z;
	}

	@Override
	public int hashCode() {
		return (y + z * 31) * 31 + x;
	}

	@Override
	public int compareTo(Vec3i v) {
		if (y != v.getY())
			return Integer.compare(y, v.getY());
		if (z != v.getZ())
			return Integer.compare(z, v.getZ());
		return Integer.compare(x, v.getX());
	}

	public String toShortString() {
		return x + ", " + y + ", " + z;
	}

	@Override
	public String toString() {
		// Prints the form "[1, 2, 3]"; the game's Vec3i.toString gives named fields, such as
		// "Vec3i{x=1, y=2, z=3}".
		return "[" + x + ", " + y + ", " + z + "]";
	}
}
