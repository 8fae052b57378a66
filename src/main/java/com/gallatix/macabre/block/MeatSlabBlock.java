/*
 * Slab block with soul sand sounds, hardness 150 and explosion resistance 999, set on the given
 * properties.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class MeatSlabBlock extends SlabBlock {
	public MeatSlabBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.SOUL_SAND).strength(150f, 999f));
	}
}
