/*
 * A bars-style block that links to its neighbours. Entities pass straight through it, and it does
 * not hide adjacent faces. It has bone sound, hardness 1 and resistance 3.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class SpineGateOpenBlock extends IronBarsBlock {
	public SpineGateOpenBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.BONE_BLOCK).strength(1f, 3f).noOcclusion().noCollission());
	}
}
