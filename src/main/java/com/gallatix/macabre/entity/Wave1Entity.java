/*
 * Defines an arrow-based projectile that shows a shared item stack, runs a procedure on itself
 * every tick while it flies, and removes itself on landing.
 */
package com.gallatix.macabre.entity;

import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabre.procedures.Wave1WhileProjectileFlyingTickProcedure;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Wave1Entity extends AbstractArrow implements ItemSupplier {
	/**
	 * Built once when the class loads and shared by every instance; getItem returns this same
	 * stack.
	 */
	public static final ItemStack PROJECTILE_ITEM = new ItemStack(MacabreModItems.WAVE.get());

	public Wave1Entity(EntityType<? extends Wave1Entity> type, Level world) {
		super(type, world);
	}

	public Wave1Entity(EntityType<? extends Wave1Entity> type, double x, double y, double z, Level world) {
		super(type, x, y, z, world, PROJECTILE_ITEM, null);
	}

	public Wave1Entity(EntityType<? extends Wave1Entity> type, LivingEntity entity, Level world) {
		super(type, entity, world, PROJECTILE_ITEM, null);
	}

	/**
	 * Lowers the target's stuck-arrow count by one after a hit, offsetting the arrow that an arrow
	 * hit adds, so no arrow is left showing in the body.
	 */
	@Override
	protected void doPostHurtEffects(LivingEntity livingEntity) {
		super.doPostHurtEffects(livingEntity);
		livingEntity.setArrowCount(livingEntity.getArrowCount() - 1);
	}

	@Override
	public ItemStack getItem() {
		return PROJECTILE_ITEM;
	}

	/**
	 * Returns a new stack on each call instead of the shared PROJECTILE_ITEM.
	 */
	@Override
	protected ItemStack getDefaultPickupItem() {
		return new ItemStack(MacabreModItems.WAVE.get());
	}

	@Override
	public void tick() {
		super.tick();
		// Runs after super.tick, so the procedure sees this tick's movement and hits; on the
		// landing tick it still runs once before the discard below.
		Wave1WhileProjectileFlyingTickProcedure.execute(this.level(), this);
		// The wave only acts while it flies; once it lands it is gone.
		if (this.isInGround())
			this.discard();
	}
}
