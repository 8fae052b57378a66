// Stand-in for the game's EmptyBlockGetter: air everywhere (shapes that do not depend on the world are computed against it).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public enum EmptyBlockGetter implements BlockGetter {
	INSTANCE;

	@Override
	public BlockState getBlockState(BlockPos pos) {
		return Blocks.AIR.defaultBlockState();
	}

	@Override
	public BlockEntity getBlockEntity(BlockPos pos) {
		return null;
	}
}
