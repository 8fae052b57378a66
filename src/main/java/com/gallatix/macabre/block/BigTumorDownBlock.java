/*
 * Plain block that sounds like soul sand, breaks with hardness 0.3 and resists explosions at 1.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BigTumorDownBlock extends Block {
	public BigTumorDownBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.SOUL_SAND).strength(0.3F, 1f));
	}
}
