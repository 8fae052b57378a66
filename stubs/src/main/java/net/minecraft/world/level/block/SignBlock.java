// Stand-in for the game's SignBlock (the base of the sign blocks).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class SignBlock extends Block {
	protected SignBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
