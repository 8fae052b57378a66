/*
 * Opens a Valamon pack: the held pack is taken out of the hand, the four Valamon armor pieces are
 * dropped at the given point, and a particle burst is shown. Clearing the hand works for any
 * LivingEntity, while the drops and particles happen only when the world is a ServerLevel.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabre.init.MacabreModParticleTypes;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;

public class ValamonPackRightclickedProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// Opening the pack empties the hand that holds it to use it up. For players, setChanged marks the
		// inventory so the change is synced.
		if (entity instanceof LivingEntity _entity) {
			ItemStack _setstack = new ItemStack(Blocks.AIR).copy();
			_setstack.setCount(1);
			// The main hand is cleared if it holds the pack, otherwise the off hand is cleared
			// without checking its contents; the whole stack is replaced, not reduced by one.
			_entity.setItemInHand(_entity.getMainHandItem().is(MacabreModItems.VALAMON_PACK.get()) ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND, _setstack);
			if (_entity instanceof Player _player)
				_player.getInventory().setChanged();
		}
		{
			if (world instanceof ServerLevel _level) {
				ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.VALAMON_ARMOR_HELMET.get()));
				// A delay of 0 lets the pieces be picked up at once, unlike the 10-tick delay on
				// the Valamon death drops.
				entityToSpawn.setPickUpDelay(0);
				_level.addFreshEntity(entityToSpawn);
			}
		}
		{
			if (world instanceof ServerLevel _level) {
				ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.VALAMON_ARMOR_CHESTPLATE.get()));
				entityToSpawn.setPickUpDelay(0);
				_level.addFreshEntity(entityToSpawn);
			}
		}
		{
			if (world instanceof ServerLevel _level) {
				ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.VALAMON_ARMOR_LEGGINGS.get()));
				entityToSpawn.setPickUpDelay(0);
				_level.addFreshEntity(entityToSpawn);
			}
		}
		{
			if (world instanceof ServerLevel _level) {
				ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.VALAMON_ARMOR_BOOTS.get()));
				entityToSpawn.setPickUpDelay(0);
				_level.addFreshEntity(entityToSpawn);
			}
		}
		// 50 particles spread over 1, 2 and 1 on x, y and z at speed 0.1, the same burst the death
		// procedure sends.
		if (world instanceof ServerLevel _level)
			_level.sendParticles(MacabreModParticleTypes.VALAMON_PART.get(), x, y, z, 50, 1, 2, 1, 0.1);
	}
}
