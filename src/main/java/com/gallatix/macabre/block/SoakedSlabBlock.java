/*
 * Defines a slab block with wood sound, hardness 2 and blast resistance 3. SlabBlock supplies its
 * half and double placement states.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class SoakedSlabBlock extends SlabBlock {
	public SoakedSlabBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.WOOD).strength(2f, 3f));
	}
}
