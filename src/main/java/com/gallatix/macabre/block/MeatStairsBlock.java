/*
 * Stair block built on an air base state, with soul sand sounds, hardness 250 and explosion
 * resistance 999.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class MeatStairsBlock extends StairBlock {
	public MeatStairsBlock(BlockBehaviour.Properties properties) {
		super(Blocks.AIR.defaultBlockState(), properties.sound(SoundType.SOUL_SAND).strength(250f, 999f));
	}

	/**
	 * Returns the resistance stored from this block's own properties, 999 here, rather than
	 * anything taken from the air base state.
	 */
	@Override
	public float getExplosionResistance() {
		return this.explosionResistance;
	}
}
