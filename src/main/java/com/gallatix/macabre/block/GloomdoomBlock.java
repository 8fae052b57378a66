/*
 * A sugar-cane-like plant that survives only on living dirt or on itself and stacks up to 14
 * blocks high through random ticks. It has no collision, gives light level 1, breaks instantly,
 * can be replaced, is destroyed when pushed by a piston and burns readily. When a player breaks
 * it, DoombloomPlantDestroyedByPlayerProcedure runs after the normal removal.
 */
package com.gallatix.macabre.block;

import com.gallatix.macabre.init.MacabreModBlocks;
import com.gallatix.macabre.procedures.DoombloomPlantDestroyedByPlayerProcedure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.CommonHooks;

public class GloomdoomBlock extends SugarCaneBlock {
    public GloomdoomBlock() {
        super(Properties.of().mapColor(MapColor.PLANT).randomTicks().sound(SoundType.HONEY_BLOCK).instabreak().lightLevel(s -> 1).noCollission().replaceable().offsetType(OffsetType.NONE).pushReaction(PushReaction.DESTROY));
    }

	@Override
	public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
		Vec3 offset = state.getOffset(world, pos);
		// The outline is a union of small boxes measured in sixteenths of a block, some reaching y
		// 21 above the block top; it is then moved by the state's offset, which is zero with
		// OffsetType.NONE.
		return Shapes.or(box(7, 0, 6, 9, 16, 8), box(8, 7, 2, 9, 8, 6), box(8, 2, 8, 9, 3, 12), box(7, 8, 8, 8, 9, 11), box(8, 8, 2, 9, 13, 3), box(7, 9, 10, 8, 12, 11), box(8, 3, 11, 9, 6, 12), box(4, 12, 6, 7, 13, 7), box(1, 4, 7, 7, 5, 8), box(9, 6, 6, 13, 7, 7), box(7, 14, 7, 12, 15, 8), box(11, 15, 7, 12, 20, 8), box(4, 13, 6, 5, 17, 7), box(1, 5, 7, 2, 10, 8), box(12, 7, 6, 13, 10, 7), box(10, 18, 6, 13, 21, 9), box(11, 9, 5, 14, 12, 8), box(7, 4, 10, 10, 7, 13), box(3, 16, 5, 6, 19, 8), box(0, 10, 6, 3, 13, 9), box(6, 12, 9, 9, 15, 12), box(7, 13, 1, 10, 16, 4)).move(offset.x, offset.y, offset.z);
	}

	@Override
	public int getFlammability(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		// High flammability, together with a fire spread speed of 60, lets fire catch and spread
		// quickly.
		return 100;
	}

	@Override
	public int getFireSpreadSpeed(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		return 60;
	}

	@Override
	public boolean canSurvive(BlockState blockstate, LevelReader worldIn, BlockPos pos) {
		BlockPos blockpos = pos.below();
		BlockState groundState = worldIn.getBlockState(blockpos);
		// With anything else below, including air, the check fails and the inherited sugar cane
		// handling removes the plant.
		return groundState.is(this) || groundState.is(MacabreModBlocks.LIVING_DIRT.get());
	}

	@Override
	public void randomTick(BlockState blockstate, ServerLevel world, BlockPos pos, RandomSource random) {
		if (world.isEmptyBlock(pos.above())) {
			int i;
			// Counts the column: i ends as the number of plant blocks from this one downward, so
			// two plant blocks below gives i = 3.
			for (i = 1; world.getBlockState(pos.below(i)).is(this); ++i) {
			}
			// Growth stops once the column is 14 blocks tall, because a column of 13 still adds a
			// fourteenth.
			if (i < 14) {
				int j = blockstate.getValue(AGE);
				if (CommonHooks.canCropGrow(world, pos, blockstate, true)) {
					// Age rises by one on each allowed tick; at 15 a new plant block is placed
					// above and this one restarts at 0.
					if (j == 15) {
						world.setBlockAndUpdate(pos.above(), defaultBlockState());
						CommonHooks.fireCropGrowPost(world, pos.above(), defaultBlockState());
						// Flag 4 stores the new age without the neighbour notifications that
						// setBlockAndUpdate sends.
						world.setBlock(pos, blockstate.setValue(AGE, 0), 4);
					} else {
						world.setBlock(pos, blockstate.setValue(AGE, j + 1), 4);
					}
				}
			}
		}
	}

	@Override
	public boolean onDestroyedByPlayer(BlockState blockstate, Level world, BlockPos pos, Player entity, boolean willHarvest, FluidState fluid) {
		boolean retval = super.onDestroyedByPlayer(blockstate, world, pos, entity, willHarvest, fluid);
		// Runs after super, so the base removal has already happened, and the base result is still
		// returned.
		DoombloomPlantDestroyedByPlayerProcedure.execute(world, pos.getX(), pos.getY(), pos.getZ());
		return retval;
	}
}
