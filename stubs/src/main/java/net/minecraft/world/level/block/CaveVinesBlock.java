// Stand-in for the game's CaveVinesBlock (the tip of hanging cave vines).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class CaveVinesBlock extends GrowingPlantBlock {
	public CaveVinesBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
