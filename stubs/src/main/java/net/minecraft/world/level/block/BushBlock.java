// Stand-in for the game's BushBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A plant that needs ground below it. */
public abstract class BushBlock extends VegetationBlock {
	protected BushBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
