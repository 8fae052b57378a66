/*
 * Solid, light-blocking block with wet-grass sounds that breaks almost instantly, with no other
 * behaviour.
 */
package com.gallatix.macabre.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class RottenBlockBlock extends Block {
	public RottenBlockBlock() {
		// The single-argument strength sets both hardness and blast resistance to 0.01.
		super(BlockBehaviour.Properties.of().sound(SoundType.WET_GRASS).strength(0.01f));
	}

	@Override
	public int getLightBlock(BlockState state, BlockGetter worldIn, BlockPos pos) {
		return 15;
	}
}
