// Stand-in for the game's Direction (the six block faces, with axes and planes).
package net.minecraft.core;

import com.mojang.serialization.Codec;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.phys.Vec3;

public enum Direction implements StringRepresentable {
	DOWN(0, 1, -1, "down", AxisDirection.NEGATIVE, Axis.Y, new Vec3i(0, -1, 0)),
	UP(1, 0, -1, "up", AxisDirection.POSITIVE, Axis.Y, new Vec3i(0, 1, 0)),
	NORTH(2, 3, 2, "north", AxisDirection.NEGATIVE, Axis.Z, new Vec3i(0, 0, -1)),
	SOUTH(3, 2, 0, "south", AxisDirection.POSITIVE, Axis.Z, new Vec3i(0, 0, 1)),
	WEST(4, 5, 1, "west", AxisDirection.NEGATIVE, Axis.X, new Vec3i(-1, 0, 0)),
	EAST(5, 4, 3, "east", AxisDirection.POSITIVE, Axis.X, new Vec3i(1, 0, 0));

	public static final Codec<Direction> CODEC = StringRepresentable.fromEnum(Direction::values);
	private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
	private final int data3d;
	private final int oppositeIndex;
	private final int data2d;
	private final String name;
	private final AxisDirection axisDirection;
	private final Axis axis;
	private final Vec3i normal;

	Direction(int data3d, int oppositeIndex, int data2d, String name, AxisDirection axisDirection, Axis axis, Vec3i normal) {
		this.data3d = data3d;
		this.oppositeIndex = oppositeIndex;
		this.data2d = data2d;
		this.name = name;
		this.axisDirection = axisDirection;
		this.axis = axis;
		this.normal = normal;
	}

	public int get3DDataValue() {
		return data3d;
	}

	public int get2DDataValue() {
		return data2d;
	}

	public static Direction from3DDataValue(int i) {
		// For a negative argument this stub wraps with floorMod, so -1 gives EAST (index 5). The
		// game takes the absolute value of the remainder, Mth.abs(i % 6), so -1 gives UP there.
		// Non-negative arguments give the same face in both.
		return values()[Math.floorMod(i, 6)];
	}

	public static Direction from2DDataValue(int i) {
		// Negative arguments differ from the game here too. With floorMod, -1 maps to slot 3,
		// which is EAST. The game uses Mth.abs(i % 4), so -1 maps to slot 1, which is WEST.
		return BY_2D[Math.floorMod(i, 4)];
	}

	public static Direction fromYRot(double yRot) {
		return from2DDataValue(Mth.floor(yRot / 90.0 + 0.5) & 3);
	}

	public static Direction fromAxisAndDirection(Axis axis, AxisDirection dir) {
		return switch (axis) {
			case X -> dir == AxisDirection.POSITIVE ? EAST : WEST;
			case Y -> dir == AxisDirection.POSITIVE ? UP : DOWN;
			case Z -> dir == AxisDirection.POSITIVE ? SOUTH : NORTH;
		};
	}

	public static Direction byName(String name) {
		for (Direction d : values())
			if (d.name.equals(name))
				return d;
		return null;
	}

	public static Direction getRandom(RandomSource random) {
		return values()[random.nextInt(6)];
	}

	public static Direction getApproximateNearest(double x, double y, double z) {
		Direction best = NORTH;
		// Starting below every possible dot product means a zero vector (0, 0, 0) gives DOWN, the
		// first face in values(). The game starts from Float.MIN_VALUE, a tiny positive number, so
		// every face fails the strict test and it returns NORTH for that input.
		double bestDot = -Double.MAX_VALUE;
		for (Direction d : values()) {
			double dot = x * d.normal.getX() + y * d.normal.getY() + z * d.normal.getZ();
			if (dot > bestDot) {
				bestDot = dot;
				best = d;
			}
		}
		return best;
	}

	public static Direction getNearest(double x, double y, double z) {
		return getApproximateNearest(x, y, z);
	}

	public static Direction getApproximateNearest(Vec3 v) {
		return getApproximateNearest(v.x, v.y, v.z);
	}

	public static Direction getNearest(Vec3 v) {
		return getApproximateNearest(v.x, v.y, v.z);
	}

	public float toYRot() {
		return (data2d & 3) * 90;
	}

	public Direction getOpposite() {
		return from3DDataValue(oppositeIndex);
	}

	public Direction getClockWise() {
		return switch (this) {
			case NORTH -> EAST;
			case EAST -> SOUTH;
			case SOUTH -> WEST;
			case WEST -> NORTH;
			default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
		};
	}

	public Direction getCounterClockWise() {
		return switch (this) {
			case NORTH -> WEST;
			case EAST -> NORTH;
			case SOUTH -> EAST;
			case WEST -> SOUTH;
			default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
		};
	}

	public Direction getClockWise(Axis axis) {
		return switch (axis) {
			case X -> this == WEST || this == EAST ? this : switch (this) {
				case NORTH -> DOWN;
				case DOWN -> SOUTH;
				case SOUTH -> UP;
				default -> NORTH;
			};
			case Y -> this == UP || this == DOWN ? this : getClockWise();
			case Z -> this == NORTH || this == SOUTH ? this : switch (this) {
				case EAST -> DOWN;
				case DOWN -> WEST;
				case WEST -> UP;
				default -> EAST;
			};
		};
	}

	public int getStepX() {
		return normal.getX();
	}

	public int getStepY() {
		return normal.getY();
	}

	public int getStepZ() {
		return normal.getZ();
	}

	public Vec3i getUnitVec3i() {
		return normal;
	}

	public Vec3i getNormal() {
		return normal;
	}

	public Vec3 getUnitVec3() {
		return new Vec3(normal.getX(), normal.getY(), normal.getZ());
	}

	public org.joml.Vector3f step() {
		return new org.joml.Vector3f(normal.getX(), normal.getY(), normal.getZ());
	}

	public Axis getAxis() {
		return axis;
	}

	public AxisDirection getAxisDirection() {
		return axisDirection;
	}

	public String getName() {
		return name;
	}

	@Override
	public String getSerializedName() {
		return name;
	}

	public static Stream<Direction> stream() {
		return Arrays.stream(values());
	}

	@Override
	public String toString() {
		return name;
	}

	public enum Axis implements StringRepresentable, Predicate<Direction> {
		X("x"), Y("y"), Z("z");

		public static final Codec<Axis> CODEC = StringRepresentable.fromEnum(Axis::values);
		private final String name;

		Axis(String name) {
			this.name = name;
		}

		public boolean isVertical() {
			return this == Y;
		}

		public boolean isHorizontal() {
			return this != Y;
		}

		public int choose(int x, int y, int z) {
			return this == X ? x : (this == Y ? y : z);
		}

		public double choose(double x, double y, double z) {
			return this == X ? x : (this == Y ? y : z);
		}

		public Direction getPositive() {
			return fromAxisAndDirection(this, AxisDirection.POSITIVE);
		}

		public Direction getNegative() {
			return fromAxisAndDirection(this, AxisDirection.NEGATIVE);
		}

		public Plane getPlane() {
			return this == Y ? Plane.VERTICAL : Plane.HORIZONTAL;
		}

		public static Axis getRandom(RandomSource random) {
			return values()[random.nextInt(3)];
		}

		public static Axis byName(String name) {
			for (Axis a : values())
				if (a.name.equals(name))
					return a;
			return null;
		}

		public String getName() {
			return name;
		}

		@Override
		public String getSerializedName() {
			return name;
		}

		@Override
		public boolean test(Direction d) {
			return d != null && d.getAxis() == this;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	public enum AxisDirection {
		POSITIVE(1), NEGATIVE(-1);

		private final int step;

		AxisDirection(int step) {
			this.step = step;
		}

		public int getStep() {
			return step;
		}

		public AxisDirection opposite() {
			return this == POSITIVE ? NEGATIVE : POSITIVE;
		}
	}

	public enum Plane implements Iterable<Direction>, Predicate<Direction> {
		HORIZONTAL(NORTH, EAST, SOUTH, WEST), VERTICAL(UP, DOWN);

		private final List<Direction> faces;

		Plane(Direction... faces) {
			this.faces = List.of(faces);
		}

		public Direction getRandomDirection(RandomSource random) {
			return faces.get(random.nextInt(faces.size()));
		}

		public Axis getRandomAxis(RandomSource random) {
			return this == VERTICAL ? Axis.Y : (random.nextBoolean() ? Axis.X : Axis.Z);
		}

		public Stream<Direction> stream() {
			return faces.stream();
		}

		public int length() {
			return faces.size();
		}

		@Override
		public boolean test(Direction d) {
			return d != null && faces.contains(d);
		}

		@Override
		public Iterator<Direction> iterator() {
			return faces.iterator();
		}
	}
}
