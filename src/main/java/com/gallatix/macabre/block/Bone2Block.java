/*
 * Defines a plain block with bone sounds, hardness 1 and blast resistance 3 that does not hide its
 * neighbours' faces.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Bone2Block extends Block {
	public Bone2Block() {
		super(BlockBehaviour.Properties.of().sound(SoundType.BONE_BLOCK).strength(1f, 3f).noOcclusion());
	}
}
