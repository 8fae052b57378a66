// Stand-in for the game's AbstractThrownPotion: a thrown potion that applies its effects where it lands.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;

/**
 * Unlike the game, this stub plays no splash event and gives water bottles no special effect; it
 * calls onHitAsPotion for all contents.
 */
public abstract class AbstractThrownPotion extends ThrowableItemProjectile {
	protected AbstractThrownPotion(EntityType<? extends AbstractThrownPotion> type, Level level) {
		super(type, level);
	}

	protected AbstractThrownPotion(EntityType<? extends AbstractThrownPotion> type, Level level, LivingEntity owner, ItemStack stack) {
		super(type, owner, level, stack);
	}

	@Override
	protected double getDefaultGravity() { return 0.05; }

	@Override
	protected void onHit(HitResult hit) {
		super.onHit(hit);
		if (level() instanceof ServerLevel sl) {
			ItemStack stack = getItem();
			PotionContents contents = stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
			onHitAsPotion(sl, stack, contents);
			discard();
		}
	}

	protected abstract void onHitAsPotion(ServerLevel level, ItemStack stack, PotionContents contents);
}
