/*
 * Plain block with slime block sounds, hardness 2 and explosion resistance 10, set on the given
 * properties.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class CortexBlock extends Block {
	public CortexBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.SLIME_BLOCK).strength(2f, 10f));
	}
}
