// Stand-in for the game's LinearInterpolationHandler.
package net.minecraft.world.entity;

public class LinearInterpolationHandler extends InterpolationHandler {
	public LinearInterpolationHandler(Entity entity, int steps) {
		super(entity, steps);
	}

	public static LinearInterpolationHandler create(Entity entity, int steps) {
		return new LinearInterpolationHandler(entity, steps);
	}
}
