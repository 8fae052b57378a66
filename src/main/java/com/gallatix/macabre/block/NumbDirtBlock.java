/*
 * Solid block with snow sounds, hardness 0.3 and blast resistance 1 that fully blocks light, with
 * nothing else overridden.
 */
package com.gallatix.macabre.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class NumbDirtBlock extends Block {
	public NumbDirtBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.SNOW).strength(0.3f, 1f));
	}

	@Override
	public int getLightBlock(BlockState state, BlockGetter worldIn, BlockPos pos) {
		// A value of 15 is full opacity, so no light passes through.
		return 15;
	}
}
