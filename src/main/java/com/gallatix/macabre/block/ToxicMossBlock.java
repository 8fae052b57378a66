/*
 * A thin carpet-style layer with wet-grass sound. strength(0.1f) sets both its hardness and its
 * blast resistance to 0.1.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class ToxicMossBlock extends CarpetBlock {
	public ToxicMossBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.WET_GRASS).strength(0.1f));
	}
}
