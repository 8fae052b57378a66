// Stand-in for the game's InterpolationHandler.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

public class InterpolationHandler {
	protected final Entity entity;
	protected final int steps;
	private int remaining;
	private Vec3 target;
	private float targetYRot, targetXRot;

	public InterpolationHandler(Entity entity) {
		this(entity, 3);
	}

	public InterpolationHandler(Entity entity, int steps) {
		this.entity = entity;
		this.steps = steps;
	}

	public void interpolateTo(Vec3 pos, float yRot, float xRot) {
		if (steps <= 0) {
			entity.snapTo(pos.x, pos.y, pos.z, yRot, xRot);
			return;
		}
		this.target = pos;
		this.targetYRot = yRot;
		this.targetXRot = xRot;
		this.remaining = steps;
	}

	public boolean hasActiveInterpolation() { return remaining > 0; }
	public int steps() { return steps; }
	public void cancel() { remaining = 0; }

	public void interpolate() {
		if (remaining <= 0) return;
		double a = 1.0 / remaining;
		Vec3 p = entity.position();
		entity.setPos(p.x + (target.x - p.x) * a, p.y + (target.y - p.y) * a, p.z + (target.z - p.z) * a);
		// Angles ease linearly here, so yaw 350 to 10 turns the long way, unlike the game, which
		// wraps them.
		entity.setYRot(entity.getYRot() + (float) ((targetYRot - entity.getYRot()) * a));
		entity.setXRot(entity.getXRot() + (float) ((targetXRot - entity.getXRot()) * a));
		remaining--;
	}
}
