// Stand-in for the game's WeepingVinesPlantBlock (the stem of weeping vines).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class WeepingVinesPlantBlock extends GrowingPlantBlock {
	public WeepingVinesPlantBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
