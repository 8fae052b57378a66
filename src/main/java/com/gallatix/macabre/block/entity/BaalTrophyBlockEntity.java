/*
 * Block entity that inherits everything from ItemSlotsBlockEntity. Its only difference is the type
 * obtained from BAAL_TROPHY on construction.
 */
package com.gallatix.macabre.block.entity;

import com.gallatix.macabre.init.MacabreModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BaalTrophyBlockEntity extends ItemSlotsBlockEntity {
	public BaalTrophyBlockEntity(BlockPos position, BlockState state) {
		super(MacabreModBlockEntities.BAAL_TROPHY.get(), position, state);
	}
}
