/*
 * Placing this block schedules one server tick 40 game ticks later, and that tick hands the
 * block's coordinates to SlitOffOnTickUpdateProcedure. onPlace is the only place this class
 * schedules a tick, so any later runs depend on that procedure or other code scheduling again. It
 * moves entities like IllDirtBlock, fully blocks light and gives a GEYSER item on pick-block.
 */
package com.gallatix.macabre.block;

import com.gallatix.macabre.init.MacabreModBlocks;
import com.gallatix.macabre.procedures.SlitOffOnTickUpdateProcedure;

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

public class SlitOffBlock extends Block {
	public SlitOffBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.WET_GRASS).strength(0.4f, 1f).friction(0.8f).speedFactor(0.9f).jumpFactor(1.2f));
	}

	@Override
	public int getLightBlock(BlockState state, BlockGetter worldIn, BlockPos pos) {
		return 15;
	}

	@Override
	public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
		return new ItemStack(MacabreModBlocks.GEYSER.get());
	}

	@Override
	public void onPlace(BlockState blockstate, Level world, BlockPos pos, BlockState oldState, boolean moving) {
		super.onPlace(blockstate, world, pos, oldState, moving);
		// 40 ticks is two seconds at the normal rate of 20 ticks per second.
		world.scheduleTick(pos, this, 40);
	}

	@Override
	public void tick(BlockState blockstate, ServerLevel world, BlockPos pos, RandomSource random) {
		super.tick(blockstate, world, pos, random);
		// The position goes in as three separate ints rather than as a BlockPos.
		SlitOffOnTickUpdateProcedure.execute(world, pos.getX(), pos.getY(), pos.getZ());
	}
}
