/*
 * Takes the held item away and spawns four armour items plus a particle burst at the given
 * coordinates. The hand is changed on whichever side runs the call, while the drops and particles
 * need a server level.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabre.init.MacabreModParticleTypes;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;

public class BaalPackRightclickedProcedure {
	/**
	 * Opening the pack takes it from the hand that holds it and drops the four Baal armour pieces.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		// A null entity stops the whole call, so no items drop without a holder.
		if (entity == null)
			return;
		if (entity instanceof LivingEntity _entity) {
			// Setting an air stack empties that hand (the main hand when it holds a pack, else the off hand).
			ItemStack _setstack = new ItemStack(Blocks.AIR).copy();
			_setstack.setCount(1);
			// If neither hand holds a pack, the off hand is still the one replaced.
			_entity.setItemInHand(_entity.getMainHandItem().is(MacabreModItems.BAAL_PACK.get()) ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND, _setstack);
			// Marking the player inventory as changed bumps its change counter after the slot is
			// swapped.
			if (_entity instanceof Player _player)
				_player.getInventory().setChanged();
		}
		if (world instanceof ServerLevel _levelSpawnItem) {
			ItemEntity entityToSpawn = new ItemEntity(_levelSpawnItem, x, y, z, new ItemStack(MacabreModItems.BAAL_ARMOR_HELMET.get()));
			// A pickup delay of 0 lets these pieces be collected at once, unlike the 10-tick delay
			// on the death drops.
			entityToSpawn.setPickUpDelay((int) 0);
			_levelSpawnItem.addFreshEntity(entityToSpawn);
		}
		// Each piece gets its own ServerLevel check and entity, all at the same point.
		if (world instanceof ServerLevel _levelSpawnItem) {
			ItemEntity entityToSpawn = new ItemEntity(_levelSpawnItem, x, y, z, new ItemStack(MacabreModItems.BAAL_ARMOR_CHESTPLATE.get()));
			entityToSpawn.setPickUpDelay((int) 0);
			_levelSpawnItem.addFreshEntity(entityToSpawn);
		}
		if (world instanceof ServerLevel _levelSpawnItem) {
			ItemEntity entityToSpawn = new ItemEntity(_levelSpawnItem, x, y, z, new ItemStack(MacabreModItems.BAAL_ARMOR_LEGGINGS.get()));
			entityToSpawn.setPickUpDelay((int) 0);
			_levelSpawnItem.addFreshEntity(entityToSpawn);
		}
		if (world instanceof ServerLevel _levelSpawnItem) {
			ItemEntity entityToSpawn = new ItemEntity(_levelSpawnItem, x, y, z, new ItemStack(MacabreModItems.BAAL_ARMOR_BOOTS.get()));
			entityToSpawn.setPickUpDelay((int) 0);
			_levelSpawnItem.addFreshEntity(entityToSpawn);
		}
		// Particles come after the drops and use the same type, count and spread as the death-drop
		// burst.
		if (world instanceof ServerLevel _level)
			_level.sendParticles((SimpleParticleType) (MacabreModParticleTypes.BAAL_PART.get()), x, y, z, 50, 1, 2, 1, 0.1);
	}
}
