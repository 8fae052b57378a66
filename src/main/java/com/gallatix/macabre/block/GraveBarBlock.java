/*
 * Declares stone bars that join their neighbours the way iron bars do, with hardness 1.5 and blast
 * resistance 6.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class GraveBarBlock extends IronBarsBlock {
	public GraveBarBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.STONE).strength(1.5f, 6f).noOcclusion());
	}
}
