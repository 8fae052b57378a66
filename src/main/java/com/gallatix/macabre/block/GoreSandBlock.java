/*
 * A block that falls like sand, with snow sounds, destroy time 0.3 and explosion resistance 0.5,
 * and it lets no light through.
 */
package com.gallatix.macabre.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class GoreSandBlock extends FallingBlock {
	/**
	 * The codec ignores the properties it decodes and always builds a new GoreSandBlock with its
	 * fixed settings.
	 */
	public static final MapCodec<GoreSandBlock> CODEC = simpleCodec(p -> new GoreSandBlock());

	public MapCodec<GoreSandBlock> codec() {
		return CODEC;
	}

	public GoreSandBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.SNOW).strength(0.3f, 0.5f));
	}

	@Override
	public int getLightBlock(BlockState state, BlockGetter worldIn, BlockPos pos) {
		return 15;
	}
}
