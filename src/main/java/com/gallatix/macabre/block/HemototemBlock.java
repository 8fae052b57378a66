/*
 * Declares a soft block with hardness 0.3 and blast resistance 1 whose noOcclusion keeps
 * neighbouring faces drawn.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class HemototemBlock extends Block {
	public HemototemBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.HONEY_BLOCK).strength(0.3f, 1f).noOcclusion());
	}
}
