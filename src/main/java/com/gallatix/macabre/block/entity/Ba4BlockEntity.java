/*
 * Block entity that only binds ItemSlotsBlockEntity to the type returned by BA_4 and adds nothing
 * else.
 */
package com.gallatix.macabre.block.entity;

import com.gallatix.macabre.init.MacabreModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class Ba4BlockEntity extends ItemSlotsBlockEntity {
	public Ba4BlockEntity(BlockPos position, BlockState state) {
		super(MacabreModBlockEntities.BA_4.get(), position, state);
	}
}
