/*
 * A pane-style block that links to its neighbours like iron bars. It has wood sound, hardness 2
 * and resistance 3, and does not hide adjacent faces.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class SoakedWindowBlock extends IronBarsBlock {
	public SoakedWindowBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.WOOD).strength(2f, 3f).noOcclusion());
	}
}
