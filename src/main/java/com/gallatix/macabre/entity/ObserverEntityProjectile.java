/*
 * Arrow-like projectile that flies and hits through AbstractArrow but carries a big tumor top
 * block stack instead of an arrow. The no-position constructor serves registry spawning, and the
 * other two, for a spawn position or a living shooter, pass the shared PROJECTILE_ITEM as the
 * pickup stack and null for the last argument.
 */
package com.gallatix.macabre.entity;

import com.gallatix.macabre.init.MacabreModBlocks;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ObserverEntityProjectile extends AbstractArrow implements ItemSupplier {
	/**
	 * Created once when the class is initialized and shared by every instance, so getItem returns
	 * this same stack each time.
	 */
	public static final ItemStack PROJECTILE_ITEM = new ItemStack(MacabreModBlocks.BIG_TUMOR_TOP.get());

	public ObserverEntityProjectile(EntityType<? extends ObserverEntityProjectile> type, Level world) {
		super(type, world);
	}

	public ObserverEntityProjectile(EntityType<? extends ObserverEntityProjectile> type, double x, double y, double z, Level world) {
		super(type, x, y, z, world, PROJECTILE_ITEM, null);
	}

	public ObserverEntityProjectile(EntityType<? extends ObserverEntityProjectile> type, LivingEntity entity, Level world) {
		super(type, entity, world, PROJECTILE_ITEM, null);
	}

	@Override
	protected void doPostHurtEffects(LivingEntity livingEntity) {
		// Base post-hurt effects run first, and the count change below follows them.
		super.doPostHurtEffects(livingEntity);
		livingEntity.setArrowCount(livingEntity.getArrowCount() - 1); // removes one stuck arrow from the hit entity
	}

	@Override
	public ItemStack getItem() {
		return PROJECTILE_ITEM;
	}

	@Override
	protected ItemStack getDefaultPickupItem() {
		// A new stack on each call, unlike getItem, so a picked-up item is never the shared static
		// instance.
		return new ItemStack(MacabreModBlocks.BIG_TUMOR_TOP.get());
	}
}
