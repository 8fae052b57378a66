/*
 * Block with wet grass sounds, hardness 0.4, friction 0.8, walking speed scaled by 0.9 and jumps
 * scaled by 1.2.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class MortemDirtBlock extends Block {
	public MortemDirtBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.WET_GRASS).strength(0.4F, 1f).friction(0.8f).speedFactor(0.9f).jumpFactor(1.2f));
	}
}
