/*
 * Declares a wooden block, hardness 2 and blast resistance 3, whose noOcclusion keeps the faces of
 * neighbouring blocks drawn.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class GreylogTableBlock extends Block {
	public GreylogTableBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.WOOD).strength(2f, 3f).noOcclusion());
	}
}
