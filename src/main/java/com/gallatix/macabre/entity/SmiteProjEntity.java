/*
 * Defines an arrow-based projectile that looks like the RANGE_ATTACK_WAVE item. It hands the
 * coordinates of any block it strikes to SmiteProjProjectileHitsBlockProcedure after the normal
 * arrow block-hit handling.
 */
package com.gallatix.macabre.entity;

import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabre.procedures.SmiteProjProjectileHitsBlockProcedure;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class SmiteProjEntity extends AbstractArrow implements ItemSupplier {
	/**
	 * Built from the item registry when the class initialises, so this class must not load before
	 * that item is registered. getItem returns this one shared stack.
	 */
	public static final ItemStack PROJECTILE_ITEM = new ItemStack(MacabreModItems.RANGE_ATTACK_WAVE.get());

	public SmiteProjEntity(EntityType<? extends SmiteProjEntity> type, Level world) {
		super(type, world);
	}

	public SmiteProjEntity(EntityType<? extends SmiteProjEntity> type, double x, double y, double z, Level world) {
		super(type, x, y, z, world, PROJECTILE_ITEM, null);
	}

	public SmiteProjEntity(EntityType<? extends SmiteProjEntity> type, LivingEntity entity, Level world) {
		super(type, entity, world, PROJECTILE_ITEM, null);
	}

	@Override
	protected void doPostHurtEffects(LivingEntity livingEntity) {
		super.doPostHurtEffects(livingEntity);
		// Lowers the stuck-arrow count on each living target it damages. This offsets the one the
		// base arrow logic adds, so no arrow appears stuck in the target.
		livingEntity.setArrowCount(livingEntity.getArrowCount() - 1);
	}

	@Override
	public ItemStack getItem() {
		return PROJECTILE_ITEM;
	}

	@Override
	protected ItemStack getDefaultPickupItem() {
		// A new stack per call, so pickups never hand out the shared PROJECTILE_ITEM instance.
		return new ItemStack(MacabreModItems.RANGE_ATTACK_WAVE.get());
	}

	@Override
	protected void onHitBlock(BlockHitResult blockHitResult) {
		super.onHitBlock(blockHitResult);
		// Passes the integer coordinates of the struck block, not the projectile's own position.
		SmiteProjProjectileHitsBlockProcedure.execute(this.level(), blockHitResult.getBlockPos().getX(), blockHitResult.getBlockPos().getY(), blockHitResult.getBlockPos().getZ());
	}
}
