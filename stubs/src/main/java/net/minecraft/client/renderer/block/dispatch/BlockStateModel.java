// Stand-in for the game's BlockStateModel: the model of one block state, which adds its parts for a position.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockStateModel {
	/** A model with no parts: what a state without a model file shows in the stand-in. */
	BlockStateModel EMPTY = (level, pos, state, random, parts) -> {
	};

	void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random, List<BlockStateModelPart> parts);
}
