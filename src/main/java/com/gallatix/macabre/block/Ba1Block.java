/*
 * Flower-shaped plant that carries a block entity. Entities pass through it, pistons destroy it,
 * it breaks at 0.2 hardness, and empty stew effects mean it adds nothing to suspicious stew.
 */
package com.gallatix.macabre.block;

import com.gallatix.macabre.block.entity.Ba1BlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.component.SuspiciousStewEffects;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public class Ba1Block extends FlowerBlock implements EntityBlock {
	public Ba1Block() {
		super(SuspiciousStewEffects.EMPTY, BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).sound(SoundType.GRASS).strength(0.2f).noCollission().pushReaction(PushReaction.DESTROY));
	}

	/**
	 * Each placed block gets its own Ba1BlockEntity at the same position and state.
	 */
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new Ba1BlockEntity(pos, state);
	}
}
