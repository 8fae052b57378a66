/*
 * Block with wet grass sounds, hardness 0.3, explosion resistance 10, light level 6 in every
 * state, dropping only with the correct tool.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class MoldCapBlock extends Block {
	public MoldCapBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.WET_GRASS).strength(0.3F, 10f).lightLevel(s -> 6).requiresCorrectToolForDrops());
	}
}
