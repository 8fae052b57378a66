// Stand-in for the game's SeaPickleBlock (sea pickles on the sea floor).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class SeaPickleBlock extends VegetationBlock {
	public SeaPickleBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
