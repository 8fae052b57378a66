/*
 * Defines an arrow-type projectile with no item form: it is built with an empty stack, yields
 * nothing on pickup and, unlike the item projectiles, does not supply an item for rendering.
 */
package com.gallatix.macabre.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class InvEntity extends AbstractArrow {
	public InvEntity(EntityType<? extends InvEntity> type, Level world) {
		super(type, world);
	}

	public InvEntity(EntityType<? extends InvEntity> type, double x, double y, double z, Level world) {
		// With an empty stack there is nothing for the base arrow to store or give back.
		super(type, x, y, z, world, ItemStack.EMPTY, null);
	}

	public InvEntity(EntityType<? extends InvEntity> type, LivingEntity entity, Level world) {
		super(type, entity, world, ItemStack.EMPTY, null);
	}

	@Override
	protected void doPostHurtEffects(LivingEntity livingEntity) {
		super.doPostHurtEffects(livingEntity);
		// Cancels the stuck arrow the base hit adds to the target, so nothing is left visibly
		// embedded in it.
		livingEntity.setArrowCount(livingEntity.getArrowCount() - 1);
	}

	@Override
	protected ItemStack getDefaultPickupItem() {
		// Nothing to pick up: this projectile has no item form.
		return ItemStack.EMPTY;
	}
}
