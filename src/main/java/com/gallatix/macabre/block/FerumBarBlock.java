/*
 * Defines a bar block that joins to its neighbours like iron bars, without occluding their faces.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class FerumBarBlock extends IronBarsBlock {
	public FerumBarBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.STONE).strength(1.5f, 6f).noOcclusion());
	}
}
