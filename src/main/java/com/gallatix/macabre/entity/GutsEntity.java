/*
 * Defines an arrow-based projectile that renders as the intestines item and is picked up as that
 * item. It also hands every block impact to GutsProjectileHitsBlockProcedure. One constructor
 * takes only the entity type; the other two create it at given coordinates or from a shooter,
 * passing the shared PROJECTILE_ITEM as the pickup stack.
 */
package com.gallatix.macabre.entity;

import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabre.procedures.GutsProjectileHitsBlockProcedure;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class GutsEntity extends AbstractArrow implements ItemSupplier {
	/**
	 * Built when the class loads, so the item must already be registered by then; getItem returns
	 * this one shared stack for rendering.
	 */
	public static final ItemStack PROJECTILE_ITEM = new ItemStack(MacabreModItems.INTESTINES.get());

	public GutsEntity(EntityType<? extends GutsEntity> type, Level world) {
		super(type, world);
	}

	public GutsEntity(EntityType<? extends GutsEntity> type, double x, double y, double z, Level world) {
		super(type, x, y, z, world, PROJECTILE_ITEM, null);
	}

	public GutsEntity(EntityType<? extends GutsEntity> type, LivingEntity entity, Level world) {
		super(type, entity, world, PROJECTILE_ITEM, null);
	}

	@Override
	protected void doPostHurtEffects(LivingEntity livingEntity) {
		super.doPostHurtEffects(livingEntity);
		// Takes one off the target's stuck-arrow count after the base post-hit effects have run.
		livingEntity.setArrowCount(livingEntity.getArrowCount() - 1);
	}

	@Override
	public ItemStack getItem() {
		return PROJECTILE_ITEM;
	}

	@Override
	protected ItemStack getDefaultPickupItem() {
		// Builds a fresh stack on every call, so a pickup never hands out the shared static
		// instance.
		return new ItemStack(MacabreModItems.INTESTINES.get());
	}

	@Override
	protected void onHitBlock(BlockHitResult blockHitResult) {
		// The base block-hit handling runs first, and only then is the procedure called.
		super.onHitBlock(blockHitResult);
		// Passes the coordinates of the block that was struck, not the projectile's own position.
		// The owner passed along can be null when the projectile was created without a shooter.
		GutsProjectileHitsBlockProcedure.execute(this.level(), blockHitResult.getBlockPos().getX(), blockHitResult.getBlockPos().getY(), blockHitResult.getBlockPos().getZ(), this.getOwner(), this);
	}
}
