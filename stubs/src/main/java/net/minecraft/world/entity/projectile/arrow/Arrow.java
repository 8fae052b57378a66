// Stand-in for the game's Arrow.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Keeps no potion effects or tint, unlike the game's Arrow.
 */
public class Arrow extends AbstractArrow {
	public Arrow(EntityType<? extends Arrow> type, Level level) {
		super(type, level);
	}

	public Arrow(Level level, double x, double y, double z, ItemStack pickup, ItemStack weapon) {
		super(EntityType.ARROW, x, y, z, level, pickup, weapon);
	}

	public Arrow(Level level, LivingEntity owner, ItemStack pickup, ItemStack weapon) {
		super(EntityType.ARROW, owner, level, pickup, weapon);
	}

	@Override
	protected ItemStack getDefaultPickupItem() {
		return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("arrow")));
	}
}
