/*
 * Declares a stone pillar whose axis follows the face it is placed against, with hardness 1.5 and
 * blast resistance 6.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class HardBrickPillarBlock extends RotatedPillarBlock {
	public HardBrickPillarBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.STONE).strength(1.5f, 6f));
	}
}
