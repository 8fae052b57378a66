/*
 * Declares a stone slab that sits in the top or bottom half or doubles into a full block, with
 * hardness 1.5.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class LongBrickSlabBlock extends SlabBlock {
	public LongBrickSlabBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.STONE).strength(1.5f, 6f));
	}
}
