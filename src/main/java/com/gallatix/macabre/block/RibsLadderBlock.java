/*
 * Defines a climbable wall-mounted ladder with bone sounds, hardness 1 and blast resistance 3, and
 * no face occlusion.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class RibsLadderBlock extends LadderBlock {
	public RibsLadderBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.BONE_BLOCK).strength(1f, 3f).noOcclusion());
	}
}
