// Stand-in for the game's CaveVinesPlantBlock (the stem of hanging cave vines).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class CaveVinesPlantBlock extends GrowingPlantBlock {
	public CaveVinesPlantBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
