/*
 * Block with netherite block sounds, hardness 0.3 and explosion resistance 10 that drops only when
 * mined with the correct tool.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class ToughPlasmaBlock extends Block {
	public ToughPlasmaBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.NETHERITE_BLOCK).strength(0.3F, 10f).requiresCorrectToolForDrops());
	}
}
