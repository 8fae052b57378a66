/*
 * Runs an ordinary smelting furnace under the mod's own block entity type. The vanilla furnace
 * base does the fuel, cooking and recipe work for SMELTING recipes; this class only supplies the
 * type, a default name and the menu.
 */
package com.gallatix.macabre.block.entity;

import com.gallatix.macabre.init.MacabreModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class GrinningFurnaceBlockEntity extends AbstractFurnaceBlockEntity {
	public GrinningFurnaceBlockEntity(BlockPos pos, BlockState state) {
		super(MacabreModBlockEntities.GRINNING_FURNACE.get(), pos, state, RecipeType.SMELTING);
	}

	@Override
	protected Component getDefaultName() {
		return Component.literal("grinning_furnace");
	}

	@Override
	protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
		// Passes dataAccess so the vanilla furnace menu can show burn and cook progress.
		return new FurnaceMenu(id, inventory, this, this.dataAccess);
	}
}
