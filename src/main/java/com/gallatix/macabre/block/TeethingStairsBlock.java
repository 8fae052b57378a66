/*
 * Defines a wooden stair block with hardness 2 and blast resistance 3. StairBlock supplies its
 * shape and placement logic.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class TeethingStairsBlock extends StairBlock {
	public TeethingStairsBlock() {
		super(Blocks.AIR.defaultBlockState(), BlockBehaviour.Properties.of().sound(SoundType.WOOD).strength(2f, 3f));
	}

	/**
	 * Returns the resistance set by strength(2f, 3f), which is 3, so the air base state passed in
	 * never determines it.
	 */
	@Override
	public float getExplosionResistance() {
		return this.explosionResistance;
	}
}
