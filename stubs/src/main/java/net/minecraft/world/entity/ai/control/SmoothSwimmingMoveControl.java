// Stand-in for the game's SmoothSwimmingMoveControl: in water it steers in three dimensions at a water speed factor.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class SmoothSwimmingMoveControl extends MoveControl {
	private final int maxTurnX;
	private final int maxTurnY;
	private final float inWaterSpeedModifier;
	private final float outsideWaterSpeedModifier;
	private final boolean applyGravity;

	public SmoothSwimmingMoveControl(Mob mob, int maxTurnX, int maxTurnY, float inWaterSpeedModifier, float outsideWaterSpeedModifier,
			boolean applyGravity) {
		super(mob);
		this.maxTurnX = maxTurnX;
		this.maxTurnY = maxTurnY;
		this.inWaterSpeedModifier = inWaterSpeedModifier;
		this.outsideWaterSpeedModifier = outsideWaterSpeedModifier;
		this.applyGravity = applyGravity;
	}

	@Override
	public void tick() {
		if (applyGravity && mob.isInWater()) mob.setDeltaMovement(mob.getDeltaMovement().add(0.0, 0.005, 0.0));
		if (!hasWanted) return;
		Vec3 d = new Vec3(wantedX - mob.getX(), wantedY - mob.getY(), wantedZ - mob.getZ());
		double dist = d.length();
		if (dist < 2.5E-4) {
			hasWanted = false;
			return;
		}
		float wantYaw = (float) (Math.atan2(d.z, d.x) * 180.0 / Math.PI) - 90.0F;
		float turn = net.minecraft.util.Mth.wrapDegrees(wantYaw - mob.getYRot());
		mob.setYRot(mob.getYRot() + net.minecraft.util.Mth.clamp(turn, -maxTurnY, maxTurnY));
		mob.yBodyRot = mob.getYRot();
		float wantPitch = (float) (-(Math.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z)) * 180.0 / Math.PI));
		float pitchTurn = net.minecraft.util.Mth.wrapDegrees(wantPitch - mob.getXRot());
		mob.setXRot(mob.getXRot() + net.minecraft.util.Mth.clamp(pitchTurn, -maxTurnX, maxTurnX));
		double speed = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier;
		if (mob.isInWater()) {
			// The step is added straight to velocity here. The game's control sets the mob's speed
			// and its forward and vertical input instead.
			mob.setDeltaMovement(mob.getDeltaMovement().add(d.scale(speed * inWaterSpeedModifier / dist)));
		} else {
			Vec3 dm = mob.getDeltaMovement();
			mob.setDeltaMovement(d.x / dist * speed * outsideWaterSpeedModifier, dm.y, d.z / dist * speed * outsideWaterSpeedModifier);
		}
	}
}
