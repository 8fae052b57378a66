// Stand-in for the game's SmoothSwimmingLookControl (head yaw kept within a limit of the body's).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class SmoothSwimmingLookControl extends LookControl {
	private final int maxYRotFromCenter;

	public SmoothSwimmingLookControl(Mob mob, int maxYRotFromCenter) {
		super(mob);
		this.maxYRotFromCenter = maxYRotFromCenter;
	}

	@Override
	public void tick() {
		super.tick();
		float off = net.minecraft.util.Mth.wrapDegrees(mob.yHeadRot - mob.yBodyRot);
		if (Math.abs(off) > maxYRotFromCenter) mob.yHeadRot = mob.yBodyRot + Math.signum(off) * maxYRotFromCenter;
	}
}
