/*
 * A block that waits 40 game ticks after being placed and then hands its position to
 * GeyserOffOnTickUpdateProcedure. Friction 0.8, a speed factor of 0.9 and a jump factor of 1.2
 * change how entities move on it, and pick-block gives the GEYSER item rather than this block.
 */
package com.gallatix.macabre.block;

import com.gallatix.macabre.init.MacabreModBlocks;
import com.gallatix.macabre.procedures.GeyserOffOnTickUpdateProcedure;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class GeyserOffBlock extends Block {
	public GeyserOffBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.WET_GRASS).strength(0.4f, 1f).friction(0.8f).speedFactor(0.9f).jumpFactor(1.2f));
	}

	@Override
	public int getLightBlock(BlockState state, BlockGetter worldIn, BlockPos pos) {
		return 15;
	}

	@Override
	public ItemStack getCloneItemStack(LevelReader world, BlockPos pos, BlockState state) {
		// Pick-block returns the item of MacabreModBlocks.GEYSER, not of this block.
		return new ItemStack(MacabreModBlocks.GEYSER.get());
	}

	@Override
	public void onPlace(BlockState blockstate, Level world, BlockPos pos, BlockState oldState, boolean moving) {
		super.onPlace(blockstate, world, pos, oldState, moving);
		// Each placement queues one scheduled tick 40 game ticks later; the tick method below
		// queues none itself.
		world.scheduleTick(pos, this, 40);
	}

	@Override
	public void tick(BlockState blockstate, ServerLevel world, BlockPos pos, RandomSource random) {
		super.tick(blockstate, world, pos, random);
		// Runs after the base tick, passing the block position as separate integer coordinates.
		GeyserOffOnTickUpdateProcedure.execute(world, pos.getX(), pos.getY(), pos.getZ());
	}
}
