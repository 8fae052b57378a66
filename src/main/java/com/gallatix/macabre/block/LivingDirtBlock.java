/*
 * Plain block that sounds like a honey block, with hardness 0.3 and explosion resistance 1.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class LivingDirtBlock extends Block {
	public LivingDirtBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.HONEY_BLOCK).strength(0.3F, 1f));
	}
}
