/*
 * Defines a light-blocking block with wet-grass sounds that changes how entities move on it and
 * hands each random tick to a shared geyser routine.
 */
package com.gallatix.macabre.block;

import com.gallatix.macabrefix.MacabreGeysers;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class GeyserBlock extends Block {
	public GeyserBlock() {
		// friction 0.8 is above the usual 0.6, making it slippery; speedFactor 0.9 slows walking
		// and jumpFactor 1.2 raises jumps; randomTicks enables randomTick.
		super(BlockBehaviour.Properties.of().sound(SoundType.WET_GRASS).strength(0.4f, 1f).friction(0.8f).speedFactor(0.9f).jumpFactor(1.2f).randomTicks());
	}

	@Override
	public int getLightBlock(BlockState state, BlockGetter worldIn, BlockPos pos) {
		return 15;
	}

	@Override
	public void randomTick(BlockState blockstate, ServerLevel world, BlockPos pos, RandomSource random) {
		// Passes the level, position and random source on, and the base random tick is not called.
		MacabreGeysers.randomTick(world, pos, random);
	}
}
