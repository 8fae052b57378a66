/*
 * Defines a bone-sounding block with hardness 1 and blast resistance 10 that owns a block entity.
 */
package com.gallatix.macabre.block;

import com.gallatix.macabre.block.entity.MorphegorTrophyBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class MorphegorTrophyBlock extends Block implements EntityBlock {
	public MorphegorTrophyBlock() {
		// noOcclusion stops the block from hiding the faces of its neighbours, so it can render as
		// a shape that is not a full cube.
		super(BlockBehaviour.Properties.of().sound(SoundType.BONE_BLOCK).strength(1f, 10f).noOcclusion());
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new MorphegorTrophyBlockEntity(pos, state);
	}
}
