// Stand-in for the game's weeping vines (head and body).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class WeepingVinesBlock extends GrowingPlantBlock {
	public WeepingVinesBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
