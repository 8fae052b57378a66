/*
 * Solid block with snow sounds that fully stops light, with hardness 0.3, blast resistance 1 and
 * nothing else overridden.
 */
package com.gallatix.macabre.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class TumorDirtBlock extends Block {
	public TumorDirtBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.SNOW).strength(0.3f, 1f));
	}

	@Override
	public int getLightBlock(BlockState state, BlockGetter worldIn, BlockPos pos) {
		// Full opacity of 15 keeps any light from passing through.
		return 15;
	}
}
