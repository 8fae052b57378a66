/*
 * A fence that links to its neighbours, with bone sound, hardness 1 and resistance 3. forceSolidOn
 * makes it count as solid.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class SpineFenceBlock extends FenceBlock {
	public SpineFenceBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.BONE_BLOCK).strength(1f, 3f).forceSolidOn());
	}
}
