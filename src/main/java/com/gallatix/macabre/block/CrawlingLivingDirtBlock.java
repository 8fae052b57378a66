/*
 * Plain block using soul sand sounds, hardness 0.3 and explosion resistance 1, applied on top of
 * the passed properties.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class CrawlingLivingDirtBlock extends Block {
	public CrawlingLivingDirtBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.SOUL_SAND).strength(0.3F, 1f));
	}
}
