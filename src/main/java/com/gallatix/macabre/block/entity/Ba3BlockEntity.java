/*
 * Subclass of ItemSlotsBlockEntity that adds no behaviour of its own. It only supplies the type
 * obtained from BA_3.
 */
package com.gallatix.macabre.block.entity;

import com.gallatix.macabre.init.MacabreModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class Ba3BlockEntity extends ItemSlotsBlockEntity {
	public Ba3BlockEntity(BlockPos position, BlockState state) {
		super(MacabreModBlockEntities.BA_3.get(), position, state);
	}
}
