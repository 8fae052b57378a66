// Stand-in for the game's GrowingPlantBlock (vines that grow from a head: weeping vines, kelp...).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class GrowingPlantBlock extends Block {
	protected GrowingPlantBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
