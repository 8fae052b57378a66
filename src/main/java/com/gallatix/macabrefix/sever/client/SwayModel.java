/*
 * At model baking, wraps the model of every block state whose block PlantSway.classify accepts; at
 * build time each wrapper gives its original model's parts, except at positions PlantSway.hidden
 * reports, where it gives none. The baking handler and collectParts are the only two points of
 * contact with PlantSway. unwrap lets other code reach the original model.
 */
package com.gallatix.macabrefix.sever.client;

import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.DelegateBlockStateModel;

import org.slf4j.LoggerFactory;

/**
 * Client-only: wraps the block-state models of plants that {@code PlantSway} handles, so the static
 * model can be left out at positions where the plant is hidden.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class SwayModel extends DelegateBlockStateModel {
    private SwayModel(BlockStateModel original) {
        super(original);
    }

    /** The model under a SwayModel wrapper, or the given model if it isn't wrapped. */
    static BlockStateModel unwrap(BlockStateModel model) {
        // Only one layer is removed; this is enough because the baking handler never wraps a
        // SwayModel.
        return model instanceof SwayModel s ? s.delegate : model;
    }

    @Override
    public void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random,
                             List<BlockStateModelPart> parts) {
        // When hidden, the parts list is left untouched, so no static geometry is built at that
        // position.
        if (!PlantSway.hidden(pos)) super.collectParts(level, pos, state, random, parts);
    }

    @SubscribeEvent
    public static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
        Map<BlockState, BlockStateModel> models = event.getBakingResult().blockStateModels();
        int wrapped = 0;
        for (Block block : BuiltInRegistries.BLOCK) {
            if (PlantSway.classify(block) == null) continue;
            for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                BlockStateModel model = models.get(state);
                // States with no baked model are skipped, and so are models that are already
                // wrapped, so no model is wrapped twice.
                if (model == null || model instanceof SwayModel) continue;
                models.put(state, new SwayModel(model));
                wrapped++;
            }
        }
        // The count is the number of block states wrapped, not the number of blocks.
        LoggerFactory.getLogger("macabre").info(
                "[macabre] plant sway: wrapped {} plant block-state models", wrapped);
    }
}
