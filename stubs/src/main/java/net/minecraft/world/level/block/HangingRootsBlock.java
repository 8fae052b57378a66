// Stand-in for the game's HangingRootsBlock (roots hanging below a block).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class HangingRootsBlock extends Block {
	public HangingRootsBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
