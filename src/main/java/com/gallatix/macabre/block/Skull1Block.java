/*
 * Defines a bone-sounding block with hardness 1 and blast resistance 3 that does not hide adjacent
 * faces.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Skull1Block extends Block {
	public Skull1Block() {
		super(BlockBehaviour.Properties.of().sound(SoundType.BONE_BLOCK).strength(1f, 3f).noOcclusion());
	}
}
