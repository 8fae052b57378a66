/*
 * Defines a stone-sounding wall with hardness 1.5 and blast resistance 6, forced to count as solid
 * despite its thin shape.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BrittlestoneWallsBlock extends WallBlock {
	public BrittlestoneWallsBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.STONE).strength(1.5f, 6f).forceSolidOn());
	}
}
