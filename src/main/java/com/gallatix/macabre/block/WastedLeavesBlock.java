/*
 * Leaves block with grass sounds and strength 0.2. randomTicks lets the inherited leaf logic run
 * on random ticks, no occlusion keeps faces behind it visible, and pistons destroy it.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;

public class WastedLeavesBlock extends LeavesBlock {
	public WastedLeavesBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.GRASS).strength(0.2f).randomTicks().noOcclusion().pushReaction(PushReaction.DESTROY));
	}
}
