// Stand-in for the loader's FluidTintSource: the tint colour of a fluid at a place.
package net.neoforged.neoforge.client.fluid;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.material.FluidState;

@FunctionalInterface
public interface FluidTintSource {
	int getTint(FluidState state, BlockGetter level, BlockPos pos);
}
