// Stand-in for the game's BlockPos (an immutable block position; MutableBlockPos is the changeable one).
package net.minecraft.core;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);
	public static final Codec<BlockPos> CODEC = Vec3i.CODEC.xmap(v -> new BlockPos(v.getX(), v.getY(), v.getZ()), p -> p);
	public static final StreamCodec<ByteBuf, BlockPos> STREAM_CODEC = StreamCodec.of((buf, p) -> buf.writeLong(p.asLong()), buf -> BlockPos.of(buf.readLong()));
	private static final int XZ_BITS = 26;
	private static final int Y_BITS = 12;
	private static final long XZ_MASK = (1L << XZ_BITS) - 1;
	private static final long Y_MASK = (1L << Y_BITS) - 1;

	public BlockPos(int x, int y, int z) {
		super(x, y, z);
	}

	public BlockPos(Vec3i v) {
		this(v.getX(), v.getY(), v.getZ());
	}

	public static BlockPos containing(double x, double y, double z) {
		return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public static BlockPos containing(Vec3 v) {
		return containing(v.x, v.y, v.z);
	}

	public static long asLong(int x, int y, int z) {
		return ((long) x & XZ_MASK) << (XZ_BITS + Y_BITS) | ((long) z & XZ_MASK) << Y_BITS | ((long) y & Y_MASK);
	}

	public static int getX(long packed) {
		return (int) (packed << (64 - XZ_BITS - XZ_BITS - Y_BITS) >> (64 - XZ_BITS));
	}

	public static int getY(long packed) {
		return (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
	}

	public static int getZ(long packed) {
		return (int) (packed << (64 - XZ_BITS - Y_BITS) >> (64 - XZ_BITS));
	}

	public static BlockPos of(long packed) {
		return new BlockPos(getX(packed), getY(packed), getZ(packed));
	}

	public long asLong() {
		return asLong(getX(), getY(), getZ());
	}

	public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
		return betweenClosed(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()),
				Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
	}

	/** Every position of the box, x fastest then y then z (each a fresh immutable BlockPos). */
	public static Iterable<BlockPos> betweenClosed(int x0, int y0, int z0, int x1, int y1, int z1) {
		// The game's version yields one reused MutableBlockPos, so code written for it calls
		// immutable() before keeping a position, whereas here each result can be kept as it is.
		return () -> new Iterator<>() {
			private int x = x0, y = y0, z = z0;
			private boolean done = x0 > x1 || y0 > y1 || z0 > z1;

			@Override
			public boolean hasNext() {
				return !done;
			}

			@Override
			public BlockPos next() {
				BlockPos p = new BlockPos(x, y, z);
				if (++x > x1) {
					x = x0;
					if (++y > y1) {
						y = y0;
						if (++z > z1)
							done = true;
					}
				}
				return p;
			}
		};
	}

	public static Stream<BlockPos> betweenClosedStream(BlockPos a, BlockPos b) {
		return StreamSupport.stream(betweenClosed(a, b).spliterator(), false);
	}

	/** Positions within the given manhattan distance, nearest first. */
	public static Iterable<BlockPos> withinManhattan(BlockPos c, int rx, int ry, int rz) {
		// Builds the whole list eagerly from fresh positions, scanning the full box once per
		// distance, whereas the game's version iterates lazily over one reused mutable position.
		List<BlockPos> out = new ArrayList<>();
		int max = rx + ry + rz;
		for (int d = 0; d <= max; d++)
			for (int dx = -rx; dx <= rx; dx++)
				for (int dy = -ry; dy <= ry; dy++)
					for (int dz = -rz; dz <= rz; dz++)
						if (Math.abs(dx) + Math.abs(dy) + Math.abs(dz) == d)
							out.add(c.offset(dx, dy, dz));
		return out;
	}

	public static Stream<BlockPos> withinManhattanStream(BlockPos c, int rx, int ry, int rz) {
		return StreamSupport.stream(withinManhattan(c, rx, ry, rz).spliterator(), false);
	}

	public Vec3 getCenter() {
		return Vec3.atCenterOf(this);
	}

	public Vec3 getBottomCenter() {
		return Vec3.atBottomCenterOf(this);
	}

	@Override
	public BlockPos offset(int dx, int dy, int dz) {
		return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(getX() + dx, getY() + dy, getZ() + dz);
	}

	public BlockPos offset(double dx, double dy, double dz) {
		return containing(getX() + dx, getY() + dy, getZ() + dz);
	}

	@Override
	public BlockPos offset(Vec3i v) {
		return offset(v.getX(), v.getY(), v.getZ());
	}

	@Override
	public BlockPos subtract(Vec3i v) {
		return offset(-v.getX(), -v.getY(), -v.getZ());
	}

	@Override
	public BlockPos multiply(int f) {
		return new BlockPos(getX() * f, getY() * f, getZ() * f);
	}

	@Override
	public BlockPos above() {
		return relative(Direction.UP, 1);
	}

	@Override
	public BlockPos above(int n) {
		return relative(Direction.UP, n);
	}

	@Override
	public BlockPos below() {
		return relative(Direction.DOWN, 1);
	}

	@Override
	public BlockPos below(int n) {
		return relative(Direction.DOWN, n);
	}

	@Override
	public BlockPos north() {
		return relative(Direction.NORTH, 1);
	}

	@Override
	public BlockPos north(int n) {
		return relative(Direction.NORTH, n);
	}

	@Override
	public BlockPos south() {
		return relative(Direction.SOUTH, 1);
	}

	@Override
	public BlockPos south(int n) {
		return relative(Direction.SOUTH, n);
	}

	@Override
	public BlockPos west() {
		return relative(Direction.WEST, 1);
	}

	@Override
	public BlockPos west(int n) {
		return relative(Direction.WEST, n);
	}

	@Override
	public BlockPos east() {
		return relative(Direction.EAST, 1);
	}

	@Override
	public BlockPos east(int n) {
		return relative(Direction.EAST, n);
	}

	@Override
	public BlockPos relative(Direction d) {
		return relative(d, 1);
	}

	@Override
	public BlockPos relative(Direction d, int n) {
		return n == 0 ? this : new BlockPos(getX() + d.getStepX() * n, getY() + d.getStepY() * n, getZ() + d.getStepZ() * n);
	}

	@Override
	public BlockPos relative(Direction.Axis axis, int n) {
		return new BlockPos(super.relative(axis, n));
	}

	@Override
	public BlockPos cross(Vec3i v) {
		return new BlockPos(super.cross(v));
	}

	public BlockPos atY(int y) {
		return new BlockPos(getX(), y, getZ());
	}

	public BlockPos immutable() {
		return this;
	}

	public MutableBlockPos mutable() {
		return new MutableBlockPos(getX(), getY(), getZ());
	}

	/**
	 * Unlike the game's mutable position, this class does not override offset or relative. As a
	 * result, a zero offset or relative(d, 0) returns this mutable object itself rather than an
	 * immutable copy.
	 */
	public static class MutableBlockPos extends BlockPos {
		public MutableBlockPos() {
			this(0, 0, 0);
		}

		public MutableBlockPos(int x, int y, int z) {
			super(x, y, z);
		}

		public MutableBlockPos(double x, double y, double z) {
			this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
		}

		public MutableBlockPos set(int x, int y, int z) {
			setX(x);
			setY(y);
			setZ(z);
			return this;
		}

		public MutableBlockPos set(double x, double y, double z) {
			return set((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
		}

		public MutableBlockPos set(Vec3i v) {
			return set(v.getX(), v.getY(), v.getZ());
		}

		public MutableBlockPos set(long packed) {
			return set(getX(packed), getY(packed), getZ(packed));
		}

		public MutableBlockPos setWithOffset(Vec3i v, int dx, int dy, int dz) {
			return set(v.getX() + dx, v.getY() + dy, v.getZ() + dz);
		}

		public MutableBlockPos setWithOffset(Vec3i v, Vec3i d) {
			return setWithOffset(v, d.getX(), d.getY(), d.getZ());
		}

		public MutableBlockPos setWithOffset(Vec3i v, Direction d) {
			return setWithOffset(v, d.getStepX(), d.getStepY(), d.getStepZ());
		}

		public MutableBlockPos move(Direction d) {
			return move(d, 1);
		}

		public MutableBlockPos move(Direction d, int n) {
			return set(getX() + d.getStepX() * n, getY() + d.getStepY() * n, getZ() + d.getStepZ() * n);
		}

		public MutableBlockPos move(int dx, int dy, int dz) {
			return set(getX() + dx, getY() + dy, getZ() + dz);
		}

		public MutableBlockPos move(Vec3i v) {
			return move(v.getX(), v.getY(), v.getZ());
		}

		public MutableBlockPos clamp(Direction.Axis axis, int min, int max) {
			return switch (axis) {
				case X -> set(Math.min(Math.max(getX(), min), max), getY(), getZ());
				case Y -> set(getX(), Math.min(Math.max(getY(), min), max), getZ());
				case Z -> set(getX(), getY(), Math.min(Math.max(getZ(), min), max));
			};
		}

		@Override
		public MutableBlockPos setX(int x) {
			super.setX(x);
			return this;
		}

		@Override
		public MutableBlockPos setY(int y) {
			super.setY(y);
			return this;
		}

		@Override
		public MutableBlockPos setZ(int z) {
			super.setZ(z);
			return this;
		}

		@Override
		public BlockPos immutable() {
			return new BlockPos(getX(), getY(), getZ());
		}
	}
}
