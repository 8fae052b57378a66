/*
 * Ties a block to a furnace-style block entity. The game asks the block for a ticker, which on the
 * server drives the shared vanilla furnace logic, and a player's empty-handed use opens the
 * entity's menu. No ticker runs on the client.
 */
package com.gallatix.macabre.block;

import com.gallatix.macabre.block.entity.GrinningFurnaceBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A furnace that burns fat: its block entity smelts on the server every tick, and using it opens its furnace menu.
 */
public class GrinningFurnaceBlock extends Block implements EntityBlock {
	public GrinningFurnaceBlock() {
		// With requiresCorrectToolForDrops, breaking it without a suitable tool yields no drops;
		// hardness 3.5.
		super(BlockBehaviour.Properties.of().sound(SoundType.HONEY_BLOCK).strength(3.5f).requiresCorrectToolForDrops());
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new GrinningFurnaceBlockEntity(pos, state);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level world, BlockState state, BlockEntityType<T> type) {
		// Returning null on the client means nothing ticks there. The server lambda casts the
		// entity to AbstractFurnaceBlockEntity before calling serverTick, so the entity at this
		// block must extend that class or the cast throws; the type argument is not checked.
		return world.isClientSide() ? null : (l, p, s, be) -> AbstractFurnaceBlockEntity.serverTick((ServerLevel) l, p, s, (AbstractFurnaceBlockEntity) be);
	}

	@Override
	public InteractionResult useWithoutItem(BlockState blockstate, Level world, BlockPos pos, Player entity, BlockHitResult hit) {
		// The base result is discarded, and the method returns SUCCESS on every path.
		super.useWithoutItem(blockstate, world, pos, entity, hit);
		// Only a server-side player is a ServerPlayer, so the menu opens on the server alone; with
		// no matching block entity nothing opens, yet SUCCESS is still returned.
		if (world.getBlockEntity(pos) instanceof GrinningFurnaceBlockEntity be && entity instanceof ServerPlayer player)
			player.openMenu(be);
		return InteractionResult.SUCCESS;
	}
}
