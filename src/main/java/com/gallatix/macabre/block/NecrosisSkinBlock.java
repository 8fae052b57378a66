/*
 * Plain block with hardness 2 and explosion resistance 10; its sound comes from the passed
 * properties.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class NecrosisSkinBlock extends Block {
	public NecrosisSkinBlock(BlockBehaviour.Properties properties) {
		super(properties.strength(2f, 10f));
	}
}
