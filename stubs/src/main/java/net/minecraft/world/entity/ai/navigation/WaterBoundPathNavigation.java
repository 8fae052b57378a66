// Stand-in for the game's WaterBoundPathNavigation: swims straight to its target in three dimensions while in water.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class WaterBoundPathNavigation extends PathNavigation {
	public WaterBoundPathNavigation(Mob mob, Level level) {
		super(mob);
	}

	@Override
	public void tick() {
		if (target == null) return;
		if (targetEntity != null) {
			if (targetEntity.isRemoved()) { stop(); return; }
			target = targetEntity.position();
		}
		// Out of water there is no path for a swimmer.
		if (!mob.isInWater()) return;
		Vec3 d = target.subtract(mob.position());
		double dist = d.length();
		if (dist < 0.5) {
			stop();
			return;
		}
		double speed = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier;
		mob.setDeltaMovement(d.scale(speed / dist));
		mob.setYRot((float) (Math.atan2(d.z, d.x) * 180.0 / Math.PI) - 90.0F);
		mob.yBodyRot = mob.getYRot();
	}
}
