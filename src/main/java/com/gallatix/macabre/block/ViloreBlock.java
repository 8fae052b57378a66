/*
 * A stone-sounding block with hardness 3 and resistance 3 that drops only when mined with the
 * correct tool. Placement queues a single scheduled tick, and that tick hands the block's integer
 * coordinates to VilGenerationProcedure.
 */
package com.gallatix.macabre.block;

import com.gallatix.macabre.procedures.VilGenerationProcedure;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Once placed, its first tick builds a village from this position.
 */
public class ViloreBlock extends Block {
	public ViloreBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.STONE).strength(3f, 3f).requiresCorrectToolForDrops());
	}

	/**
	 * Returning 15 makes the block stop light completely at every state and position.
	 */
	@Override
	public int getLightBlock(BlockState state, BlockGetter worldIn, BlockPos pos) {
		return 15;
	}

	/**
	 * A delay of 1 tick defers the procedure to the next game tick instead of running it in the
	 * middle of placement.
	 */
	@Override
	public void onPlace(BlockState blockstate, Level world, BlockPos pos, BlockState oldState, boolean moving) {
		super.onPlace(blockstate, world, pos, oldState, moving);
		world.scheduleTick(pos, this, 1);
	}

	/**
	 * Nothing reschedules here, so the procedure runs once per placement. Placing the block again
	 * queues it again.
	 */
	@Override
	public void tick(BlockState blockstate, ServerLevel world, BlockPos pos, RandomSource random) {
		super.tick(blockstate, world, pos, random);
		VilGenerationProcedure.execute(world, pos.getX(), pos.getY(), pos.getZ());
	}
}
