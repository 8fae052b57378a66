/*
 * Ties the MORPHEGOR_TROPHY block entity type to the ItemSlotsBlockEntity item store, adding no
 * state or behaviour.
 */
package com.gallatix.macabre.block.entity;

import com.gallatix.macabre.init.MacabreModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class MorphegorTrophyBlockEntity extends ItemSlotsBlockEntity {
	public MorphegorTrophyBlockEntity(BlockPos position, BlockState state) {
		super(MacabreModBlockEntities.MORPHEGOR_TROPHY.get(), position, state);
	}
}
