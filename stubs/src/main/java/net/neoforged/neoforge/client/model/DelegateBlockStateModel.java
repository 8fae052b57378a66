// Stand-in for the loader's DelegateBlockStateModel: a block-state model that passes everything to the model it wraps.
package net.neoforged.neoforge.client.model;

import java.util.List;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Only collectParts is forwarded to the wrapped model here; the loader's class also forwards the
 * particle icon and the model's other queries.
 */
public abstract class DelegateBlockStateModel implements BlockStateModel {
	protected final BlockStateModel delegate;

	protected DelegateBlockStateModel(BlockStateModel delegate) {
		this.delegate = delegate;
	}

	@Override
	public void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random, List<BlockStateModelPart> parts) {
		delegate.collectParts(level, pos, state, random, parts);
	}
}
