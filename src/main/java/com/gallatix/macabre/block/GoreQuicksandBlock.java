/*
 * Declares a sand-sounding block that entities walk into rather than onto, and that slows them
 * while they stay inside.
 */
package com.gallatix.macabre.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Entities sink through it slowly: inside it their motion is cut to 40 % sideways and 20 % down.
 */
public class GoreQuicksandBlock extends Block {
	public GoreQuicksandBlock() {
		// noCollission is what lets entities enter its space, which entityInside needs in order to
		// be called.
		super(BlockBehaviour.Properties.of().sound(SoundType.SAND).strength(0.5f).noCollission().noOcclusion());
	}

	@Override
	public void entityInside(BlockState state, Level world, BlockPos pos, Entity entity) {
		// Runs each tick the entity overlaps the block, so the cut compounds: a sideways speed of
		// 0.5 becomes 0.2, then 0.08 the next tick if nothing adds speed.
		entity.setDeltaMovement(entity.getDeltaMovement().multiply(0.4, 0.2, 0.4));
	}
}
