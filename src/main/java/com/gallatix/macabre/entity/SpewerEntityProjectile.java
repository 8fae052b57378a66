/*
 * Projectile built on AbstractArrow that stands for a big tumor top block instead of an arrow.
 * Spawning goes through one of three constructors: registry creation, a fixed position, or a
 * living shooter; the last two give the arrow base PROJECTILE_ITEM as its pickup stack and null as
 * the final argument.
 */
package com.gallatix.macabre.entity;

import com.gallatix.macabre.init.MacabreModBlocks;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SpewerEntityProjectile extends AbstractArrow implements ItemSupplier {
	/**
	 * One stack, made at class initialization and shared by all instances; getItem hands it out
	 * unchanged.
	 */
	public static final ItemStack PROJECTILE_ITEM = new ItemStack(MacabreModBlocks.BIG_TUMOR_TOP.get());

	public SpewerEntityProjectile(EntityType<? extends SpewerEntityProjectile> type, Level world) {
		super(type, world);
	}

	public SpewerEntityProjectile(EntityType<? extends SpewerEntityProjectile> type, double x, double y, double z, Level world) {
		super(type, x, y, z, world, PROJECTILE_ITEM, null);
	}

	public SpewerEntityProjectile(EntityType<? extends SpewerEntityProjectile> type, LivingEntity entity, Level world) {
		super(type, entity, world, PROJECTILE_ITEM, null);
	}

	@Override
	protected void doPostHurtEffects(LivingEntity livingEntity) {
		// Calling super first keeps the base effects on the hit entity before the count is
		// lowered.
		super.doPostHurtEffects(livingEntity);
		livingEntity.setArrowCount(livingEntity.getArrowCount() - 1); // removes one stuck arrow from the hit entity
	}

	@Override
	public ItemStack getItem() {
		return PROJECTILE_ITEM;
	}

	@Override
	protected ItemStack getDefaultPickupItem() {
		// Built fresh per call, so the stack a player picks up is separate from the static one.
		return new ItemStack(MacabreModBlocks.BIG_TUMOR_TOP.get());
	}
}
