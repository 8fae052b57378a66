// Stand-in for the game's FluidState: a fluid with an amount and a falling flag.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
	private final Fluid fluid;
	private final int amount;
	private final boolean falling;

	public FluidState(Fluid fluid, int amount, boolean falling) {
		this.fluid = fluid;
		this.amount = amount;
		this.falling = falling;
	}

	public Fluid getType() {
		return fluid;
	}

	public boolean isEmpty() {
		return fluid.isEmpty();
	}

	public boolean isSource() {
		return fluid.isSource(this);
	}

	public boolean isFalling() {
		return falling;
	}

	/** The fluid's amount for this state (8 for a source). */
	public int getAmount() {
		return fluid.getAmount(this);
	}

	/** The amount the state was made with. */
	public int storedAmount() {
		return amount;
	}

	public boolean is(Fluid other) {
		return fluid == other;
	}

	public boolean is(TagKey<Fluid> tag) {
		return fluid.is(tag);
	}

	public float getOwnHeight() {
		return fluid.getOwnHeight(this);
	}

	public float getHeight(BlockGetter level, BlockPos pos) {
		return isEmpty() ? 0.0F : fluid.getHeight(this, level, pos);
	}

	public BlockState createLegacyBlock() {
		return fluid.createLegacyBlock(this);
	}

	@Override
	public boolean equals(Object o) {
		// Compares by value because states are built fresh; the game's states are shared instances
		// compared by identity.
		return o instanceof FluidState f && f.fluid == fluid && f.amount == amount && f.falling == falling;
	}

	@Override
	public int hashCode() {
		return (fluid.hashCode() * 31 + amount) * 2 + (falling ? 1 : 0);
	}

	@Override
	public String toString() {
		return fluid + "[" + amount + (falling ? ", falling" : "") + "]";
	}
}
