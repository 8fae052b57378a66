/*
 * Block entity with all behaviour inherited from ItemSlotsBlockEntity. Its type is looked up
 * through BA_2 on each construction.
 */
package com.gallatix.macabre.block.entity;

import com.gallatix.macabre.init.MacabreModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class Ba2BlockEntity extends ItemSlotsBlockEntity {
	public Ba2BlockEntity(BlockPos position, BlockState state) {
		super(MacabreModBlockEntities.BA_2.get(), position, state);
	}
}
