/*
 * Declares a stone pressure plate that gives off redstone power while something presses it.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.material.PushReaction;

public class GravestonePlateBlock extends PressurePlateBlock {
	public GravestonePlateBlock() {
		// BlockSetType.STONE picks stone plate behaviour and sounds; forceSolidOn makes its state
		// count as solid, and a piston push destroys it.
		super(BlockSetType.STONE, BlockBehaviour.Properties.of().sound(SoundType.STONE).strength(1.5f, 6f).forceSolidOn().pushReaction(PushReaction.DESTROY));
	}
}
