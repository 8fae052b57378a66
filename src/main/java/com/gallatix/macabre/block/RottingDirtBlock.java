/*
 * Defines a sand-sounding, light-blocking dirt block that keeps running
 * RottingDirtUpdateTickProcedure at its own position on the server. onPlace schedules the first
 * tick, and each call to tick then books the next, forming a loop.
 */
package com.gallatix.macabre.block;

import com.gallatix.macabre.procedures.RottingDirtUpdateTickProcedure;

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
 * Each tick runs the fly procedure and schedules the next one 20 ticks on.
 */
public class RottingDirtBlock extends Block {
	public RottingDirtBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.SAND).strength(0.5f, 0.5f));
	}

	@Override
	public int getLightBlock(BlockState state, BlockGetter worldIn, BlockPos pos) {
		return 15;
	}

	@Override
	public void onPlace(BlockState blockstate, Level world, BlockPos pos, BlockState oldState, boolean moving) {
		super.onPlace(blockstate, world, pos, oldState, moving);
		// This starts the loop: tick is reached only through scheduled ticks, so without this
		// first one the procedure would never run.
		world.scheduleTick(pos, this, 20);
	}

	@Override
	public void tick(BlockState blockstate, ServerLevel world, BlockPos pos, RandomSource random) {
		super.tick(blockstate, world, pos, random);
		// The procedure receives integer block coordinates, not the BlockPos.
		RottingDirtUpdateTickProcedure.execute(world, pos.getX(), pos.getY(), pos.getZ());
		// Booking the next tick again keeps the loop alive; at the normal 20 ticks per second this
		// runs the procedure about once a second.
		world.scheduleTick(pos, this, 20);
	}
}
