/*
 * Solid, fully light-blocking block with honey-block sounds, hardness 0.3 and blast resistance 1,
 * and no further behaviour.
 */
package com.gallatix.macabre.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;

public class VeinsBlock extends Block {
	public VeinsBlock() {
		// A note block placed on top of this block plays the bass drum instrument.
		super(BlockBehaviour.Properties.of().instrument(NoteBlockInstrument.BASEDRUM).sound(SoundType.HONEY_BLOCK).strength(0.3f, 1f));
	}

	@Override
	public int getLightBlock(BlockState state, BlockGetter worldIn, BlockPos pos) {
		return 15;
	}
}
