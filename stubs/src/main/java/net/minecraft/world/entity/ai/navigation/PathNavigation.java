// Stand-in for the game's PathNavigation: walks straight towards its target (no path finding).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
	protected final Mob mob;
	protected Vec3 target;
	protected Entity targetEntity;
	protected double speedModifier;

	public PathNavigation(Mob mob) {
		this.mob = mob;
	}

	public boolean moveTo(double x, double y, double z, double speed) {
		this.target = new Vec3(x, y, z);
		this.targetEntity = null;
		this.speedModifier = speed;
		// Always true here, unlike the game, where moveTo returns false when no path to the spot
		// can be found.
		return true;
	}

	public boolean moveTo(Entity entity, double speed) {
		this.targetEntity = entity;
		this.target = entity.position();
		this.speedModifier = speed;
		return true;
	}

	public void setSpeedModifier(double speed) { this.speedModifier = speed; }
	public boolean isDone() { return target == null; }
	public boolean isInProgress() { return target != null; }
	public Vec3 getTargetPos() { return target; }
	/** The route being followed, or null when the navigation is idle. */
	public net.minecraft.world.level.pathfinder.Path getPath() { return target == null ? null : new net.minecraft.world.level.pathfinder.Path(net.minecraft.core.BlockPos.containing(target)); }
	public void stop() { target = null; targetEntity = null; }

	public void tick() {
		if (target == null) return;
		if (targetEntity != null) {
			if (targetEntity.isRemoved()) { stop(); return; }
			target = targetEntity.position();
		}
		double dx = target.x - mob.getX(), dz = target.z - mob.getZ();
		double dist = Math.sqrt(dx * dx + dz * dz);
		if (dist < 0.5) {
			stop();
			return;
		}
		double speed = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier;
		Vec3 dm = mob.getDeltaMovement();
		// Velocity is set directly here, where the game hands each waypoint to the mob's move
		// control.
		mob.setDeltaMovement(dx / dist * speed, dm.y, dz / dist * speed);
		mob.setYRot((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
		mob.yBodyRot = mob.getYRot();
		if (mob.horizontalCollision && mob.onGround()) mob.setJumping(true);
	}
}
