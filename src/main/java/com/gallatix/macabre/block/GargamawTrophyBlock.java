/*
 * Defines a block with bone-block sounds and no occlusion that carries a block entity.
 */
package com.gallatix.macabre.block;

import com.gallatix.macabre.block.entity.GargamawTrophyBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class GargamawTrophyBlock extends Block implements EntityBlock {
	public GargamawTrophyBlock() {
		// Hardness 1 keeps it quick to break, while blast resistance 10 is far higher, so
		// explosions rarely destroy it.
		super(BlockBehaviour.Properties.of().sound(SoundType.BONE_BLOCK).strength(1f, 10f).noOcclusion());
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		// Each placed block gets its own block entity; the render shape is not overridden, so it
		// keeps the base default.
		return new GargamawTrophyBlockEntity(pos, state);
	}
}
