// Stand-in for the loader's CropGrowEvent: posted before a crop grows (listeners may allow or deny it) and after it grew.
package net.neoforged.neoforge.event.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;

public abstract class CropGrowEvent extends Event {
	private final Level level;
	private final BlockPos pos;
	private final BlockState state;

	protected CropGrowEvent(Level level, BlockPos pos, BlockState state) {
		this.level = level;
		this.pos = pos;
		this.state = state;
	}

	public Level getLevel() {
		return level;
	}

	public BlockPos getPos() {
		return pos;
	}

	public BlockState getState() {
		return state;
	}

	/** Before growth: DEFAULT lets the crop's own rules decide, GROW forces it, DO_NOT_GROW stops it. */
	public static class Pre extends CropGrowEvent {
		public enum Result {
			GROW, DEFAULT, DO_NOT_GROW
		}

		private Result result = Result.DEFAULT;

		public Pre(Level level, BlockPos pos, BlockState state) {
			super(level, pos, state);
		}

		public Result getResult() {
			return result;
		}

		public void setResult(Result result) {
			this.result = result;
		}
	}

	/** After growth: the state before and the state now. */
	public static class Post extends CropGrowEvent {
		private final BlockState original;

		public Post(Level level, BlockPos pos, BlockState original, BlockState state) {
			super(level, pos, state);
			this.original = original;
		}

		public BlockState getOriginalState() {
			return original;
		}
	}
}
