// Stand-in for the game's FallingBlock.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A block that drops down while the cell below it is free (moved straight, without a falling entity). */
public abstract class FallingBlock extends Block {
	protected FallingBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	protected abstract MapCodec<? extends FallingBlock> codec();

	protected int getDelayAfterPlace() {
		return 2;
	}

	@Override
	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
		level.scheduleTick(pos, this, getDelayAfterPlace());
	}

	@Override
	protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction dir, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
		ticks.scheduleTick(pos, this, getDelayAfterPlace());
		return state;
	}

	@Override
	protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		if (!isFree(level.getBlockState(pos.below())) || pos.getY() <= level.getMinY())
			return;
		BlockPos to = pos.below();
		// The block lands in the lowest free cell within this one tick; the game's falling entity
		// drops over several ticks.
		while (to.getY() > level.getMinY() && isFree(level.getBlockState(to.below())))
			to = to.below();
		level.setBlock(pos, Blocks.AIR.defaultBlockState(), UPDATE_ALL);
		level.setBlock(to, state, UPDATE_ALL);
	}

	/** The colour of the dust shown under the block when it is about to fall. */
	public int getDustColor(BlockState state, BlockGetter level, BlockPos pos) {
		return 0xFF000000;
	}

	public static boolean isFree(BlockState state) {
		return state.isAir() || state.liquid() || state.canBeReplaced();
	}
}
