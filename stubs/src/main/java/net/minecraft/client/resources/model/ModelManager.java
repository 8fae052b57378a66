// Stand-in for the game's ModelManager: bakes one model per block state (blank, as no model files are read) once.
package net.minecraft.client.resources.model;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ModelManager {
	/** One bake shared by every client, made on first use after the blocks are registered. */
	private static ModelBakery.BakingResult result;

	/** The current baking result; ModelEvent.ModifyBakingResult listeners change its map in place. */
	public static synchronized ModelBakery.BakingResult bakingResult() {
		if (result == null) {
			Map<BlockState, BlockStateModel> models = new LinkedHashMap<>();
			for (Block block : BuiltInRegistries.BLOCK) {
				for (BlockState state : block.getStateDefinition().getPossibleStates()) models.put(state, BlockStateModel.EMPTY);
			}
			result = new ModelBakery.BakingResult(models);
		}
		return result;
	}

	public BlockStateModelSet getBlockStateModelSet() {
		return new BlockStateModelSet(bakingResult().blockStateModels());
	}
}
