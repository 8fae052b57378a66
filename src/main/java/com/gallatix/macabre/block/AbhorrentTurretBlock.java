/*
 * Fragile block with a turret block entity whose logic runs only on the server through a ticker
 * supplied here. noOcclusion keeps it from hiding neighbouring faces.
 */
package com.gallatix.macabre.block;

import com.gallatix.macabrefix.AbhorrentTurretBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class AbhorrentTurretBlock extends Block implements EntityBlock {
	public AbhorrentTurretBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.HONEY_BLOCK).strength(0.3f, 1f).noOcclusion().requiresCorrectToolForDrops());
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new AbhorrentTurretBlockEntity(pos, state);
	}

	/**
	 * No ticker on the client or for any other block entity type; the type check is what makes the
	 * cast in the lambda valid before each serverTick call.
	 */
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level world, BlockState state, BlockEntityType<T> type) {
		return world.isClientSide() || type != AbhorrentTurretBlockEntity.TYPE ? null : (l, p, s, be) -> AbhorrentTurretBlockEntity.serverTick(l, p, s, (AbhorrentTurretBlockEntity) be);
	}
}
