/*
 * Declares a plain stone block with hardness 1.5 and blast resistance 6 that leaves neighbouring
 * faces visible.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Grave3Block extends Block {
	public Grave3Block() {
		super(BlockBehaviour.Properties.of().sound(SoundType.STONE).strength(1.5f, 6f).noOcclusion());
	}
}
