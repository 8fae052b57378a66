// Stand-in for the game's FlowingFluid: a fluid with a source form and a flowing form (amount 1..8).
package net.minecraft.world.level.material;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Has no spreading logic; the game's flowing fluid spreads, drains and forms sources on tick.
 */
public abstract class FlowingFluid extends Fluid {
	public static final BooleanProperty FALLING = BlockStateProperties.FALLING;
	public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL_FLOWING;

	public abstract Fluid getFlowing();

	public abstract Fluid getSource();

	protected abstract boolean canConvertToSource(ServerLevel level);

	protected abstract int getSlopeFindDistance(LevelReader level);

	protected abstract int getDropOff(LevelReader level);

	@Override
	public abstract int getTickDelay(LevelReader level);

	public FluidState getFlowing(int amount, boolean falling) {
		return new FluidState(getFlowing(), amount, falling);
	}

	public FluidState getSource(boolean falling) {
		return falling ? new FluidState(getSource(), 8, true) : getSource().defaultFluidState();
	}

	@Override
	public boolean isSame(Fluid other) {
		return other == getSource() || other == getFlowing();
	}

	/** The stored amount of a flowing state; 8 for a source. */
	@Override
	public int getAmount(FluidState state) {
		return isSource(state) ? 8 : state.storedAmount();
	}
}
