// Stand-in for the game's Snowball.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.server.level.ServerLevel;

public class Snowball extends ThrowableItemProjectile {
	public Snowball(EntityType<? extends Snowball> type, Level level) {
		super(type, level);
	}

	public Snowball(Level level, LivingEntity owner, ItemStack stack) {
		super(EntityType.SNOWBALL, owner, level, stack);
	}

	public Snowball(Level level, double x, double y, double z, ItemStack stack) {
		super(EntityType.SNOWBALL, x, y, z, level, stack);
	}

	@Override
	protected Item getDefaultItem() { return BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("snowball")); }

	@Override
	protected void onHitEntity(EntityHitResult hit) {
		super.onHitEntity(hit);
		// The game deals 3 damage to a blaze; this stub deals 0 to every entity.
		if (level() instanceof ServerLevel sl) hit.getEntity().hurtServer(sl, damageSources().thrown(this, getOwner()), 0.0F);
	}

	@Override
	protected void onHit(HitResult hit) {
		super.onHit(hit);
		if (!level().isClientSide()) discard();
	}
}
