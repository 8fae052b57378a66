// Stand-in for the game's ModelBakery: only its result type, the baked models by block state.
package net.minecraft.client.resources.model;

import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;

public class ModelBakery {
	/** What a model bake produced; the map is mutable so ModelEvent.ModifyBakingResult listeners can replace entries. */
	public record BakingResult(Map<BlockState, BlockStateModel> blockStateModels) {
	}
}
