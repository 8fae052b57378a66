/*
 * Ties the GOMORIA_TROPHY block entity type to the ItemSlotsBlockEntity item store, adding no
 * state or behaviour.
 */
package com.gallatix.macabre.block.entity;

import com.gallatix.macabre.init.MacabreModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class GomoriaTrophyBlockEntity extends ItemSlotsBlockEntity {
	public GomoriaTrophyBlockEntity(BlockPos position, BlockState state) {
		super(MacabreModBlockEntities.GOMORIA_TROPHY.get(), position, state);
	}
}
