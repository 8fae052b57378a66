/*
 * Block entity for the VALAMON_TROPHY type, which takes all its other behaviour from
 * ItemSlotsBlockEntity.
 */
package com.gallatix.macabre.block.entity;

import com.gallatix.macabre.init.MacabreModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ValamonTrophyBlockEntity extends ItemSlotsBlockEntity {
	public ValamonTrophyBlockEntity(BlockPos position, BlockState state) {
		super(MacabreModBlockEntities.VALAMON_TROPHY.get(), position, state);
	}
}
