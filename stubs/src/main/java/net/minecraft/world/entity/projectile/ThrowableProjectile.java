// Stand-in for the game's ThrowableProjectile.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
	protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
		super(type, level);
	}

	protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
		this(type, level);
		setPos(x, y, z);
	}

	@Override
	protected double getDefaultGravity() { return 0.03; }

	@Override
	public void tick() {
		baseTick();
		Vec3 motion = getDeltaMovement();
		// Only the server looks for a hit in this stub; the game checks for hits on the client
		// too.
		HitResult hit = level().isClientSide() ? null : findHit(motion);
		if (hit != null) {
			setPos(hit.getLocation());
			hitTargetOrDeflectSelf(hit);
			return;
		}
		setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
		float drag = isInWater() ? 0.8F : 0.99F;
		setDeltaMovement(motion.scale(drag));
		applyGravity();
	}

	@Override
	protected void tickMotion() {
	}
}
