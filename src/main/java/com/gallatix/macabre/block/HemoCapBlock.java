/*
 * Plain solid block with wet-grass sounds that fully blocks light; all of its behaviour comes from
 * fixed properties.
 */
package com.gallatix.macabre.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class HemoCapBlock extends Block {
	public HemoCapBlock() {
		// Hardness is 0.3, so it breaks quickly, but blast resistance is 10.
		super(BlockBehaviour.Properties.of().sound(SoundType.WET_GRASS).strength(0.3f, 10f));
	}

	@Override
	public int getLightBlock(BlockState state, BlockGetter worldIn, BlockPos pos) {
		return 15;
	}
}
