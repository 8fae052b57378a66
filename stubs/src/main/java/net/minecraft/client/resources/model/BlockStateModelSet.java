// Stand-in for the game's set of block-state models: the model to draw for each block state.
package net.minecraft.client.resources.model;

import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockStateModelSet {
	private final Map<BlockState, BlockStateModel> models;

	public BlockStateModelSet(Map<BlockState, BlockStateModel> models) {
		this.models = models;
	}

	/** The state's model; a state without one gets the empty model. */
	public BlockStateModel get(BlockState state) {
		return models.getOrDefault(state, BlockStateModel.EMPTY);
	}
}
