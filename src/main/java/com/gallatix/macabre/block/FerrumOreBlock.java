/*
 * Defines an ore block, hardness 3 and blast resistance 3, that needs a suitable tool to drop
 * anything.
 */
package com.gallatix.macabre.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class FerrumOreBlock extends Block {
	public FerrumOreBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.STONE).strength(3f, 3f).requiresCorrectToolForDrops());
	}

	@Override
	public int getLightBlock(BlockState state, BlockGetter worldIn, BlockPos pos) {
		// Returning 15 in every state makes the ore fully opaque to light.
		return 15;
	}
}
