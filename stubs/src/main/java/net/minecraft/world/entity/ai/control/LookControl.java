// Stand-in for the game's LookControl: turns the mob's head towards a point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
	protected final Mob mob;
	protected double wantedX, wantedY, wantedZ;
	protected boolean lookAtCooldown;

	public LookControl(Mob mob) {
		this.mob = mob;
	}

	public void setLookAt(Vec3 pos) { setLookAt(pos.x, pos.y, pos.z); }
	public void setLookAt(Entity entity) { setLookAt(entity.getX(), entity.getEyeY(), entity.getZ()); }
	/**
	 * yMax and xMax are ignored, and tick points the head at the target in a single step. The
	 * game's control turns the head by at most these angles per tick.
	 */
	public void setLookAt(Entity entity, float yMax, float xMax) { setLookAt(entity); }
	public void setLookAt(double x, double y, double z, float yMax, float xMax) { setLookAt(x, y, z); }

	public void setLookAt(double x, double y, double z) {
		this.wantedX = x;
		this.wantedY = y;
		this.wantedZ = z;
		this.lookAtCooldown = true;
	}

	public boolean isLookingAtTarget() { return lookAtCooldown; }
	public double getWantedX() { return wantedX; }
	public double getWantedY() { return wantedY; }
	public double getWantedZ() { return wantedZ; }

	public void tick() {
		if (!lookAtCooldown) return;
		lookAtCooldown = false;
		double dx = wantedX - mob.getX(), dy = wantedY - mob.getEyeY(), dz = wantedZ - mob.getZ();
		double h = Math.sqrt(dx * dx + dz * dz);
		mob.yHeadRot = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
		mob.setXRot((float) (-(Math.atan2(dy, h) * 180.0 / Math.PI)));
	}
}
