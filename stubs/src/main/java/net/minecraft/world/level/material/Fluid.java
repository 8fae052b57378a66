// Stand-in for the game's Fluid.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

/** A fluid kind; its states carry an amount (1..8) and a falling flag. */
public abstract class Fluid {
	private FluidState defaultState;

	protected Fluid() {
	}

	public FluidState defaultFluidState() {
		if (defaultState == null)
			defaultState = new FluidState(this, isEmpty() ? 0 : 8, false);
		return defaultState;
	}

	protected void registerDefaultState(FluidState state) {
		this.defaultState = state;
	}

	public abstract boolean isSource(FluidState state);

	public abstract int getAmount(FluidState state);

	protected abstract BlockState createLegacyBlock(FluidState state);

	public abstract Item getBucket();

	public boolean isSame(Fluid other) {
		return other == this;
	}

	public boolean isEmpty() {
		return false;
	}

	public int getTickDelay(LevelReader level) {
		return 5;
	}

	public float getOwnHeight(FluidState state) {
		return state.getAmount() / 9.0F;
	}

	/** A full column when the same fluid sits above, otherwise the fill by amount. */
	public float getHeight(FluidState state, BlockGetter level, BlockPos pos) {
		if (level != null && level.getFluidState(pos.above()).getType().isSame(this))
			return 1.0F;
		return getOwnHeight(state);
	}

	public boolean is(TagKey<Fluid> tag) {
		return BuiltInRegistries.FLUID.wrapAsHolder(this).is(tag);
	}

	@Override
	public String toString() {
		Identifier id = BuiltInRegistries.FLUID.getKey(this);
		return "Fluid{" + (id != null ? id : getClass().getSimpleName()) + "}";
	}

	private net.neoforged.neoforge.fluids.FluidType fluidType;

	/** The loader's fluid type of this fluid (one per fluid unless a subclass supplies its own). */
	public net.neoforged.neoforge.fluids.FluidType getFluidType() {
		if (fluidType == null) fluidType = new net.neoforged.neoforge.fluids.FluidType(net.neoforged.neoforge.fluids.FluidType.Properties.create());
		return fluidType;
	}
}
