/*
 * Defines stairs with honey-block sounds, hardness 0.3 and blast resistance 1, whose base block
 * state is air.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class FleshStairsBlock extends StairBlock {
	public FleshStairsBlock() {
		super(Blocks.AIR.defaultBlockState(), BlockBehaviour.Properties.of().sound(SoundType.HONEY_BLOCK).strength(0.3f, 1f));
	}

	@Override
	public float getExplosionResistance() {
		// Returns the 1 set through strength instead of any value that would come from the air
		// base state.
		return this.explosionResistance;
	}
}
