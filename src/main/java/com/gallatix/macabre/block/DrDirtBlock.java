/*
 * A simple block with snow sounds, destroy time 0.3 and explosion resistance 10.
 */
package com.gallatix.macabre.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class DrDirtBlock extends Block {
	public DrDirtBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.SNOW).strength(0.3f, 10f));
	}

	@Override
	public int getLightBlock(BlockState state, BlockGetter worldIn, BlockPos pos) {
		// 15 is the largest light reduction, so no light passes through this block.
		return 15;
	}
}
