// Stand-in for the game's LilyPadBlock (a pad floating on water).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class LilyPadBlock extends VegetationBlock {
	public LilyPadBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
