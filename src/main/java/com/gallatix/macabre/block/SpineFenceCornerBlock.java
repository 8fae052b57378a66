/*
 * A second fence block with the same bone sound, hardness 1, resistance 3 and forced solidity.
 * FenceBlock handles all of its connections.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class SpineFenceCornerBlock extends FenceBlock {
	public SpineFenceCornerBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.BONE_BLOCK).strength(1f, 3f).forceSolidOn());
	}
}
