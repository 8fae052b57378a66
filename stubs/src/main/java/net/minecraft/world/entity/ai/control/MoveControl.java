// Stand-in for the game's MoveControl: steers the mob straight to the wanted position each tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
	protected final Mob mob;
	protected double wantedX, wantedY, wantedZ;
	protected double speedModifier;
	protected boolean hasWanted;

	public MoveControl(Mob mob) {
		this.mob = mob;
	}

	public boolean hasWanted() { return hasWanted; }
	public double getSpeedModifier() { return speedModifier; }
	public double getWantedX() { return wantedX; }
	public double getWantedY() { return wantedY; }
	public double getWantedZ() { return wantedZ; }

	public void setWantedPosition(double x, double y, double z, double speed) {
		this.wantedX = x;
		this.wantedY = y;
		this.wantedZ = z;
		this.speedModifier = speed;
		this.hasWanted = true;
	}

	public void tick() {
		if (!hasWanted) return;
		double dx = wantedX - mob.getX(), dz = wantedZ - mob.getZ();
		double dist = Math.sqrt(dx * dx + dz * dz);
		if (dist < 0.25) {
			hasWanted = false;
			return;
		}
		double speed = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier;
		Vec3 dm = mob.getDeltaMovement();
		// This sets velocity and yaw directly. The game's control turns the mob by at most 90
		// degrees a tick and moves it through its speed and forward input instead.
		mob.setDeltaMovement(dx / dist * speed, dm.y, dz / dist * speed);
		mob.setYRot((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
		mob.yBodyRot = mob.getYRot();
		if (wantedY - mob.getY() > 0.5 && mob.onGround() && mob.horizontalCollision) mob.setJumping(true);
	}
}
