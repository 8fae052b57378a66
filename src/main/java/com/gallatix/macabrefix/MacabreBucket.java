/*
 * Provides a filled bucket item for one of the mod's flowing fluids. It pours the fluid's source
 * block where it is used and, unless the player has infinite materials, swaps itself for an empty
 * vanilla bucket.
 */
package com.gallatix.macabrefix;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;

/**
 * Buckets of the mod's fluids.
 */
public final class MacabreBucket {
	private MacabreBucket() {
	}

	/** A bucket filled with one fluid: used on a block it pours a source there and leaves an empty bucket. */
	public static class Filled extends Item {
		private final FlowingFluid fluid;

		public Filled(FlowingFluid fluid, Item.Properties properties) {
			super(properties);
			this.fluid = fluid;
		}

		public FlowingFluid getFluid() {
			return fluid;
		}

		@Override
		public InteractionResult useOn(UseOnContext context) {
			Level level = context.getLevel();
			BlockPos clicked = context.getClickedPos();
			// A replaceable clicked block is filled itself; otherwise the fluid goes into the cell
			// against the clicked face.
			BlockPos pos = level.getBlockState(clicked).canBeReplaced() ? clicked : clicked.relative(context.getClickedFace());
			BlockState there = level.getBlockState(pos);
			if (!there.isAir() && !there.canBeReplaced())
				return InteractionResult.FAIL;
			if (!level.isClientSide()) {
				// Only the server places the block, with flag 11, which combines flags 1, 2 and 8:
				// neighbour updates, client sync and an immediate update.
				level.setBlock(pos, fluid.getSource(false).createLegacyBlock(), 11);
				Player player = context.getPlayer();
				if (player != null && !player.hasInfiniteMaterials()) {
					ItemStack held = context.getItemInHand();
					held.shrink(1);
					ItemStack empty = new ItemStack(Items.BUCKET);
					// A single bucket is swapped in the hand; from a larger stack the empty bucket
					// goes to the inventory, or drops at the player when the inventory is full.
					if (held.isEmpty())
						player.setItemInHand(context.getHand(), empty);
					else if (!player.getInventory().add(empty))
						player.drop(empty, false);
				}
			}
			return InteractionResult.SUCCESS;
		}
	}
}
