/*
 * A block whose use opens a container menu supplied by its ToothyChestTileEntity. Placing it
 * creates that entity, and rendering goes through the entity. A use without an item opens the menu
 * on the server only, sending the block position to the client.
 */
package com.gallatix.macabre.block;

import com.gallatix.macabre.block.entity.ToothyChestTileEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Opens the toothgui menu over its 63 slots.
 */
public class ToothyChestBlock extends Block implements EntityBlock {
	public ToothyChestBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.HONEY_BLOCK).strength(0.5f, 1f).noOcclusion());
	}

	@Override
	public RenderShape getRenderShape(BlockState state) {
		return RenderShape.ENTITYBLOCK_ANIMATED;
	}

	/**
	 * Called on placement, so each position gets its own entity, which also serves as the menu
	 * provider below.
	 */
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new ToothyChestTileEntity(pos, state);
	}

	/**
	 * Runs the default handling first, then opens the menu only when the block entity is present
	 * and the player is a server player, so the client never opens the menu by itself.
	 */
	@Override
	public InteractionResult useWithoutItem(BlockState blockstate, Level world, BlockPos pos, Player entity, BlockHitResult hit) {
		super.useWithoutItem(blockstate, world, pos, entity, hit);
		// ServerPlayer exists only on the logical server. The position written to the buffer lets
		// the client build its menu for the same block.
		if (world.getBlockEntity(pos) instanceof ToothyChestTileEntity be && entity instanceof ServerPlayer player)
			player.openMenu(be, buf -> buf.writeBlockPos(pos));
		// SUCCESS is returned on both sides, even when no menu opened, so the click always counts
		// as handled.
		return InteractionResult.SUCCESS;
	}
}
