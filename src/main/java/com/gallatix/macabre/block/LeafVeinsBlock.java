/*
 * Declares a vine that clings to neighbouring faces, has no collision and is destroyed by pistons.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;

public class LeafVeinsBlock extends VineBlock {
	public LeafVeinsBlock() {
		// replaceable lets a block placed into its space take the spot without breaking it first.
		super(BlockBehaviour.Properties.of().sound(SoundType.GRASS).strength(0.2f).noCollission().replaceable().pushReaction(PushReaction.DESTROY));
	}
}
