/*
 * Gravity-affected block with snow sounds, hardness 0.1 and explosion resistance 0.5. The CODEC
 * rebuilds it from its properties through the constructor and is returned by codec, and
 * getDustColor tints the falling dust particles with the integer colour of the block state's map
 * colour at that position.
 */
package com.gallatix.macabre.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class LifelessSandBlock extends FallingBlock {
	public static final MapCodec<LifelessSandBlock> CODEC = simpleCodec(LifelessSandBlock::new);

	public MapCodec<LifelessSandBlock> codec() {
		return CODEC;
	}

	public int getDustColor(BlockState blockstate, BlockGetter world, BlockPos pos) {
		return blockstate.getMapColor(world, pos).col;
	}

	public LifelessSandBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.SNOW).strength(0.1F, 0.5f));
	}
}
