/*
 * A wave projectile that runs a flying-tick procedure with its position every tick and removes
 * itself once it lands. Otherwise it is an arrow shown as the RANGE_ATTACK_WAVE item.
 */
package com.gallatix.macabre.entity;

import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabre.procedures.RangeAttackWaveWhileProjectileFlyingTickProcedure;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class RangeAttackWaveProjectileEntity extends AbstractArrow implements ItemSupplier {
	/**
	 * Built at class load, so the item must be registered first.
	 */
	public static final ItemStack PROJECTILE_ITEM = new ItemStack(MacabreModItems.RANGE_ATTACK_WAVE.get());

	public RangeAttackWaveProjectileEntity(EntityType<? extends RangeAttackWaveProjectileEntity> type, Level world) {
		super(type, world);
	}

	public RangeAttackWaveProjectileEntity(EntityType<? extends RangeAttackWaveProjectileEntity> type, double x, double y, double z, Level world) {
		super(type, x, y, z, world, PROJECTILE_ITEM, null);
	}

	public RangeAttackWaveProjectileEntity(EntityType<? extends RangeAttackWaveProjectileEntity> type, LivingEntity entity, Level world) {
		super(type, entity, world, PROJECTILE_ITEM, null);
	}

	/**
	 * Lowers the target's arrow count by one, offsetting the one a hit adds.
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

	@Override
	protected ItemStack getDefaultPickupItem() {
		return new ItemStack(MacabreModItems.RANGE_ATTACK_WAVE.get());
	}

	/**
	 * super.tick moves the wave and sets the in-ground state first, so the procedure sees this
	 * tick's position and still runs on the landing tick before discard.
	 */
	@Override
	public void tick() {
		super.tick();
		RangeAttackWaveWhileProjectileFlyingTickProcedure.execute(this.level(), this.getX(), this.getY(), this.getZ(), this);
		// The wave only acts while it flies; once it lands it is gone.
		if (this.isInGround())
			this.discard();
	}
}
