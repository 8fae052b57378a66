/*
 * Declares stone stairs with hardness 1.5 and blast resistance 6.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class HardBrickStairsBlock extends StairBlock {
	public HardBrickStairsBlock() {
		// Air is passed as the base state for StairBlock; the block's own properties supply its
		// strength and sound.
		super(Blocks.AIR.defaultBlockState(), BlockBehaviour.Properties.of().sound(SoundType.STONE).strength(1.5f, 6f));
	}

	@Override
	public float getExplosionResistance() {
		// Returns the resistance stored from this block's own properties, 6 here, without
		// consulting the air base state.
		return this.explosionResistance;
	}
}
