/*
 * Defines a wooden button that takes sounds and behaviour from oak's block set type, with hardness
 * 2 and blast resistance 3.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.material.PushReaction;

public class DrenchedButtonBlock extends ButtonBlock {
	public DrenchedButtonBlock() {
		// 30 is how many ticks it stays pressed, which is 1.5 seconds at 20 ticks per second;
		// pistons destroy it.
		super(BlockSetType.OAK, 30, BlockBehaviour.Properties.of().sound(SoundType.WOOD).strength(2f, 3f).pushReaction(PushReaction.DESTROY));
	}
}
