/*
 * Defines an arrow-based projectile that displays the mod's WAVE item and runs a flight procedure
 * on every tick after the base arrow movement. Once it lodges in a block, it is discarded that
 * same tick instead of staying in the ground.
 */
package com.gallatix.macabre.entity;

import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabre.procedures.ValamonWaveWhileProjectileFlyingTickProcedure;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ValamonWaveEntity extends AbstractArrow implements ItemSupplier {
	/**
	 * Shared static stack that is passed to the arrow base and returned for rendering.
	 */
	public static final ItemStack PROJECTILE_ITEM = new ItemStack(MacabreModItems.WAVE.get());

	public ValamonWaveEntity(EntityType<? extends ValamonWaveEntity> type, Level world) {
		super(type, world);
	}

	public ValamonWaveEntity(EntityType<? extends ValamonWaveEntity> type, double x, double y, double z, Level world) {
		super(type, x, y, z, world, PROJECTILE_ITEM, null);
	}

	public ValamonWaveEntity(EntityType<? extends ValamonWaveEntity> type, LivingEntity entity, Level world) {
		super(type, entity, world, PROJECTILE_ITEM, null);
	}

	@Override
	protected void doPostHurtEffects(LivingEntity livingEntity) {
		super.doPostHurtEffects(livingEntity);
		// Cancels the lodged-arrow count that the base hit adds to a living target.
		livingEntity.setArrowCount(livingEntity.getArrowCount() - 1);
	}

	@Override
	public ItemStack getItem() {
		return PROJECTILE_ITEM;
	}

	@Override
	protected ItemStack getDefaultPickupItem() {
		// Builds a fresh stack per call, keeping any pickup separate from the shared
		// PROJECTILE_ITEM.
		return new ItemStack(MacabreModItems.WAVE.get());
	}

	@Override
	public void tick() {
		super.tick();
		// Runs before the ground check, so the procedure still gets the tick on which the wave
		// lands, with that tick's position.
		ValamonWaveWhileProjectileFlyingTickProcedure.execute(this.level(), this.getX(), this.getY(), this.getZ(), this);
		// The wave only acts while it flies; once it lands it is gone.
		if (this.isInGround())
			this.discard();
	}
}
