/*
 * Defines a wood-sounding torch that breaks instantly, has no collision box and is destroyed when
 * pushed.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;

public class ScorchingTorchBlock extends TorchBlock {
	public ScorchingTorchBlock() {
		// The light lambda ignores its state argument, so the torch emits level 14 in every state.
		super(BlockBehaviour.Properties.of().sound(SoundType.WOOD).instabreak().noCollission().lightLevel(s -> 14).pushReaction(PushReaction.DESTROY));
	}
}
