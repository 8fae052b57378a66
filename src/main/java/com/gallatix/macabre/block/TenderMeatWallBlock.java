/*
 * Plain block with soul sand sounds, very slow to break (hardness 250) and explosion resistance
 * 999.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class TenderMeatWallBlock extends Block {
	public TenderMeatWallBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.SOUL_SAND).strength(250f, 999f));
	}
}
