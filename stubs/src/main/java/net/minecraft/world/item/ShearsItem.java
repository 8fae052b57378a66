// Stand-in for the game's ShearsItem (shears: worn by breaking blocks, able to shear).
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

public class ShearsItem extends Item {
	/** The loader's default shears actions. */
	private static final Set<ItemAbility> SHEARS_ACTIONS = Set.of(ItemAbilities.SHEARS_DIG, ItemAbility.get("shears_harvest"),
			ItemAbility.get("shears_remove_armor"), ItemAbility.get("shears_carve"), ItemAbility.get("shears_disarm"), ItemAbility.get("shears_trim"));

	public ShearsItem(Properties properties) {
		super(properties);
	}

	@Override
	public boolean canPerformAction(ItemStack stack, ItemAbility ability) {
		return SHEARS_ACTIONS.contains(ability);
	}

	@Override
	public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
		// Wears the shears on each server-side break; the game's shears take no wear from breaking
		// fire.
		if (!level.isClientSide()) stack.hurtAndBreak(1, miner, EquipmentSlot.MAINHAND);
		return true;
	}
}
