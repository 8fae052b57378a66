/*
 * Defines a wooden pressure plate that takes its trigger rules and sounds from oak's block set.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.material.PushReaction;

public class DriedPressurePlateBlock extends PressurePlateBlock {
	public DriedPressurePlateBlock() {
		// forceSolidOn keeps it counted as solid despite its thin shape, and pushReaction DESTROY
		// makes a piston break it rather than push it.
		super(BlockSetType.OAK, BlockBehaviour.Properties.of().sound(SoundType.WOOD).strength(2f, 3f).forceSolidOn().pushReaction(PushReaction.DESTROY));
	}
}
