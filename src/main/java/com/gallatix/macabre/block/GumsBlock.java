/*
 * Plain block with slime block sounds, hardness 0.3 and explosion resistance 10 on the passed
 * properties.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class GumsBlock extends Block {
	public GumsBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.SLIME_BLOCK).strength(0.3F, 10f));
	}
}
