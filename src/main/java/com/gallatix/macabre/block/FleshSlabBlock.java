/*
 * A flesh slab that lava can ignite, with a bass note-block tone and honey sounds; dynamicShape
 * tells the game not to cache its shape.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;

public class FleshSlabBlock extends SlabBlock {
	public FleshSlabBlock() {
		super(BlockBehaviour.Properties.of().ignitedByLava().instrument(NoteBlockInstrument.BASS).sound(SoundType.HONEY_BLOCK).strength(0.3f, 10f).dynamicShape());
	}
}
