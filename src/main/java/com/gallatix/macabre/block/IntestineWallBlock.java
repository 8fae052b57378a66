/*
 * Declares a slime-sounding full block that stops all light and passes each entity stepping on it,
 * together with the world, to a procedure.
 */
package com.gallatix.macabre.block;

import com.gallatix.macabre.procedures.IntestineWallEntityWalksOnTheBlockProcedure;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class IntestineWallBlock extends Block {
	public IntestineWallBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.SLIME_BLOCK).strength(0.3f, 1f));
	}

	@Override
	public int getLightBlock(BlockState state, BlockGetter worldIn, BlockPos pos) {
		// 15 is the most light a block can absorb, so none gets through.
		return 15;
	}

	@Override
	public void stepOn(Level world, BlockPos pos, BlockState blockstate, Entity entity) {
		// The super call keeps the base step behaviour, which runs before the procedure.
		super.stepOn(world, pos, blockstate, entity);
		// Only the world and the entity are passed on, so the procedure is not told which position
		// or state was stepped on.
		IntestineWallEntityWalksOnTheBlockProcedure.execute(world, entity);
	}
}
