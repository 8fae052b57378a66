// Stand-in for the game's Rotation.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;

public enum Rotation {
	NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

	public static Rotation getRandom(RandomSource random) {
		return values()[random.nextInt(values().length)];
	}

	public Rotation getRotated(Rotation other) {
		return values()[(ordinal() + other.ordinal()) % 4];
	}

	public Direction rotate(Direction d) {
		if (d.getAxis() == Direction.Axis.Y)
			return d;
		return switch (this) {
			case NONE -> d;
			case CLOCKWISE_90 -> d.getClockWise();
			case CLOCKWISE_180 -> d.getOpposite();
			case COUNTERCLOCKWISE_90 -> d.getCounterClockWise();
		};
	}
}
