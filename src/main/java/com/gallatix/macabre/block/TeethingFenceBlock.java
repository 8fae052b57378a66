/*
 * A fence that links to its neighbours, with wood sound, hardness 2 and resistance 3. forceSolidOn
 * makes it count as solid.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class TeethingFenceBlock extends FenceBlock {
	public TeethingFenceBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.WOOD).strength(2f, 3f).forceSolidOn());
	}
}
