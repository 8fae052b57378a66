// Stand-in for the game's AzaleaBlock (the azalea bush).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class AzaleaBlock extends VegetationBlock {
	public AzaleaBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
