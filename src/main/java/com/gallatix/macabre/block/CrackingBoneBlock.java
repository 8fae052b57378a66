/*
 * Defines a bone-sounding pillar block with hardness 1 and blast resistance 3 whose axis is set
 * from the clicked face.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class CrackingBoneBlock extends RotatedPillarBlock {
	public CrackingBoneBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.BONE_BLOCK).strength(1f, 3f));
	}
}
