/*
 * Defines a soft block that carries a block entity and leaves its drawing to that entity's
 * renderer instead of a static model.
 */
package com.gallatix.macabre.block;

import com.gallatix.macabre.block.entity.FleshdoorTileEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class FleshdoorBlock extends Block implements EntityBlock {
	public FleshdoorBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.HONEY_BLOCK).strength(0.5f, 1f).noOcclusion());
	}

	@Override
	public RenderShape getRenderShape(BlockState state) {
		// ENTITYBLOCK_ANIMATED stops the usual baked model from being drawn, so the block is
		// visible only through its block entity's rendering.
		return RenderShape.ENTITYBLOCK_ANIMATED;
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		// Each placed block gets its own new block entity bound to this position and state.
		return new FleshdoorTileEntity(pos, state);
	}
}
