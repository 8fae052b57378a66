/*
 * An arrow-type projectile shown as the EYE item. On top of normal arrow damage, it runs a
 * procedure at the position of any player it hits. Like the other Baal projectiles, it undoes the
 * stuck-arrow count and hands out a fresh stack on pickup.
 */
package com.gallatix.macabre.entity;

import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabre.procedures.BaalEye2ProjectileHitsPlayerProcedure;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class BaalEye2Entity extends AbstractArrow implements ItemSupplier {
	/**
	 * The EYE stack is built once when the class loads and is shared by every instance for
	 * rendering.
	 */
	public static final ItemStack PROJECTILE_ITEM = new ItemStack(MacabreModItems.EYE.get());

	public BaalEye2Entity(EntityType<? extends BaalEye2Entity> type, Level world) {
		super(type, world);
	}

	public BaalEye2Entity(EntityType<? extends BaalEye2Entity> type, double x, double y, double z, Level world) {
		super(type, x, y, z, world, PROJECTILE_ITEM, null);
	}

	public BaalEye2Entity(EntityType<? extends BaalEye2Entity> type, LivingEntity entity, Level world) {
		super(type, entity, world, PROJECTILE_ITEM, null);
	}

	@Override
	protected void doPostHurtEffects(LivingEntity livingEntity) {
		super.doPostHurtEffects(livingEntity);
		// This cancels the stuck-arrow increment from the hit, so nothing is drawn lodged in the
		// target.
		livingEntity.setArrowCount(livingEntity.getArrowCount() - 1);
	}

	@Override
	public ItemStack getItem() {
		return PROJECTILE_ITEM;
	}

	@Override
	protected ItemStack getDefaultPickupItem() {
		// A new stack is made for each pickup, separate from the shared PROJECTILE_ITEM.
		return new ItemStack(MacabreModItems.EYE.get());
	}

	@Override
	protected void onHitEntity(EntityHitResult entityHitResult) {
		// The target is captured before the base hit logic runs. The procedure later receives the
		// target's coordinates, not the arrow's.
		Entity target = entityHitResult.getEntity();
		super.onHitEntity(entityHitResult);
		// Only players trigger the procedure. There is no check on whether the base hit dealt
		// damage, so it also runs after a blocked hit.
		if (target instanceof Player)
			BaalEye2ProjectileHitsPlayerProcedure.execute(this.level(), target.getX(), target.getY(), target.getZ());
	}
}
