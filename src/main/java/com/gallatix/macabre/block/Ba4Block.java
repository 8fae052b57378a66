/*
 * Flower-shaped plant with a block entity that drives itself through scheduled ticks. Placement
 * starts the cycle, and each scheduled tick passes its coordinates to Ba4UpdateTickProcedure
 * before booking the next one, so the loop lasts while the block stays.
 */
package com.gallatix.macabre.block;

import com.gallatix.macabre.block.entity.Ba4BlockEntity;
import com.gallatix.macabre.procedures.Ba4UpdateTickProcedure;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.component.SuspiciousStewEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * Each tick runs the bubble bursts (0 to 37 ticks long) and schedules the next one 40 ticks on.
 */
public class Ba4Block extends FlowerBlock implements EntityBlock {
	public Ba4Block() {
		super(SuspiciousStewEffects.EMPTY, BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).sound(SoundType.GRASS).strength(0.2f).noCollission().pushReaction(PushReaction.DESTROY));
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new Ba4BlockEntity(pos, state);
	}

	/**
	 * Without this first scheduleTick the block would never tick, since nothing else starts the
	 * cycle.
	 */
	@Override
	public void onPlace(BlockState blockstate, Level world, BlockPos pos, BlockState oldState, boolean moving) {
		super.onPlace(blockstate, world, pos, oldState, moving);
		world.scheduleTick(pos, this, 40);
	}

	/**
	 * The procedure gets the server level and separate x, y, z; rescheduling after it is what
	 * keeps the 40-tick loop going.
	 */
	@Override
	public void tick(BlockState blockstate, ServerLevel world, BlockPos pos, RandomSource random) {
		super.tick(blockstate, world, pos, random);
		Ba4UpdateTickProcedure.execute(world, pos.getX(), pos.getY(), pos.getZ());
		world.scheduleTick(pos, this, 40);
	}
}
