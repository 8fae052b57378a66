/*
 * A wooden pillar block whose axis follows the face it is placed against. It has hardness 2 and
 * blast resistance 3.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class SoakedWoodBlock extends RotatedPillarBlock {
	public SoakedWoodBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.WOOD).strength(2f, 3f));
	}
}
