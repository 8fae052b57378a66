/*
 * Block entity that inherits all its behaviour from ItemSlotsBlockEntity. It differs only by the
 * type it passes, fetched through BA_1.
 */
package com.gallatix.macabre.block.entity;

import com.gallatix.macabre.init.MacabreModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class Ba1BlockEntity extends ItemSlotsBlockEntity {
	public Ba1BlockEntity(BlockPos position, BlockState state) {
		super(MacabreModBlockEntities.BA_1.get(), position, state);
	}
}
