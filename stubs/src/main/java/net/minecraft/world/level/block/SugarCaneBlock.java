// Stand-in for the game's SugarCaneBlock: grows one block up every 16 random ticks, up to three tall, beside water.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SugarCaneBlock extends Block {
	public static final IntegerProperty AGE = BlockStateProperties.AGE_15;

	public SugarCaneBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(AGE, 0));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(AGE);
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
		return box(2.0, 0.0, 2.0, 14.0, 16.0, 14.0);
	}

	@Override
	protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		if (!state.canSurvive(level, pos))
			level.destroyBlock(pos, true);
	}

	@Override
	protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		if (!level.isEmptyBlock(pos.above()))
			return;
		int height = 1;
		while (level.getBlockState(pos.below(height)).is(this))
			height++;
		if (height >= 3)
			return;
		int age = state.getValue(AGE);
		if (age == 15) {
			level.setBlockAndUpdate(pos.above(), defaultBlockState());
			level.setBlock(pos, state.setValue(AGE, 0), UPDATE_NONE);
		} else {
			level.setBlock(pos, state.setValue(AGE, age + 1), UPDATE_NONE);
		}
	}

	@Override
	protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction dir, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
		if (!state.canSurvive(level, pos))
			ticks.scheduleTick(pos, this, 1);
		return state;
	}

	/** On sugar cane, or on ground with water beside it. */
	@Override
	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		BlockState below = level.getBlockState(pos.below());
		if (below.is(this))
			return true;
		// Any block below that is neither air nor liquid counts as ground here. The game only lets
		// sugar cane stand on ground from its supporting tag, such as sand and dirt, and it
		// accepts frosted ice beside that ground as well as water.
		if (below.isAir() || below.liquid())
			return false;
		for (Direction d : new Direction[] {Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST})
			if (level.getFluidState(pos.below().relative(d)).getType().isSame(Fluids.WATER))
				return true;
		return false;
	}
}
