/*
 * Defines a thin carpet layer with wool sounds whose hardness and blast resistance are both 0.1.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class FurCarpetBlock extends CarpetBlock {
	public FurCarpetBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.WOOL).strength(0.1f));
	}
}
