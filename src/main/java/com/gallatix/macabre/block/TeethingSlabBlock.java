/*
 * A wooden slab with hardness 2 and blast resistance 3. Its half and double states come from
 * SlabBlock.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class TeethingSlabBlock extends SlabBlock {
	public TeethingSlabBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.WOOD).strength(2f, 3f));
	}
}
