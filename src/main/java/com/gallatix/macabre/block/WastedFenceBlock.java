/*
 * Wooden fence with wood sounds and strength 2/3. forceSolidOn makes the game count its thin shape
 * as solid.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class WastedFenceBlock extends FenceBlock {
	public WastedFenceBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.WOOD).strength(2f, 3f).forceSolidOn());
	}
}
