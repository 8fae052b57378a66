// Stand-in for the game's FlyingPathNavigation: flies straight to its target in three dimensions.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FlyingPathNavigation extends PathNavigation {
	public FlyingPathNavigation(Mob mob, Level level) {
		super(mob);
	}

	@Override
	public void tick() {
		if (target == null) return;
		if (targetEntity != null) {
			if (targetEntity.isRemoved()) { stop(); return; }
			target = targetEntity.position();
		}
		Vec3 d = target.subtract(mob.position());
		double dist = d.length();
		if (dist < 0.5) {
			stop();
			return;
		}
		double speed = (mob.getAttributes().hasAttribute(Attributes.FLYING_SPEED) ? mob.getAttributeValue(Attributes.FLYING_SPEED)
				: mob.getAttributeValue(Attributes.MOVEMENT_SPEED)) * speedModifier;
		// Velocity is set directly here; the game steers through the mob's move control.
		mob.setDeltaMovement(d.scale(speed / dist));
		mob.setYRot((float) (Math.atan2(d.z, d.x) * 180.0 / Math.PI) - 90.0F);
		mob.yBodyRot = mob.getYRot();
	}
}
