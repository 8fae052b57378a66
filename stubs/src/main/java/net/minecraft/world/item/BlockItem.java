// Stand-in for the game's BlockItem (an item that places its block).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Properties properties) {
		super(properties);
		this.block = block;
		Item.BY_BLOCK.put(block, this);
	}

	public Block getBlock() {
		return block;
	}

	/** Places the block against the clicked face (or into the clicked block if it is air) and uses one item. */
	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level level = context.getLevel();
		BlockPos pos = context.getClickedPos();
		if (!level.getBlockState(pos).isAir()) pos = pos.relative(context.getClickedFace());
		if (!level.getBlockState(pos).isAir()) return InteractionResult.FAIL;
		if (!level.isClientSide()) {
			level.setBlock(pos, block.defaultBlockState(), 3);
			Player player = context.getPlayer();
			context.getItemInHand().consume(1, player);
		}
		return InteractionResult.SUCCESS;
	}
}
