/*
 * Plain block with nylium sounds that breaks quickly (hardness 0.3) but resists explosions at 10.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class DamagedMusclesBlock extends Block {
	public DamagedMusclesBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.NYLIUM).strength(0.3F, 10f));
	}
}
