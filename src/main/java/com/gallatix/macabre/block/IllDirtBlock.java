/*
 * Dirt-like block that changes how entities move on it, fully blocks light, and gives another
 * block's item on pick-block.
 */
package com.gallatix.macabre.block;

import com.gallatix.macabre.init.MacabreModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class IllDirtBlock extends Block {
	public IllDirtBlock() {
		// Friction 0.8 is above the default 0.6, which makes it slicker; walking drops to 90%
		// speed and jumps rise to 120%.
		super(BlockBehaviour.Properties.of().sound(SoundType.WET_GRASS).strength(0.4f, 1f).friction(0.8f).speedFactor(0.9f).jumpFactor(1.2f));
	}

	@Override
	public int getLightBlock(BlockState state, BlockGetter worldIn, BlockPos pos) {
		return 15;
	}

	@Override
	public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
		// Pick-block gives a MORTEM_DIRT item, not this block.
		return new ItemStack(MacabreModBlocks.MORTEM_DIRT.get());
	}
}
