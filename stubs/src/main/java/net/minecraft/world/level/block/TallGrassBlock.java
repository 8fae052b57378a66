// Stand-in for the game's TallGrassBlock (short grass and fern).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class TallGrassBlock extends BushBlock {
	public TallGrassBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
