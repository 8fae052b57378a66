// Stand-in for the game's DoubleHighBlockItem (places a two-block-tall block: lower half and upper half).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public class DoubleHighBlockItem extends BlockItem {
	public DoubleHighBlockItem(Block block, Properties properties) {
		super(block, properties);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level level = context.getLevel();
		BlockPos pos = context.getClickedPos();
		if (!level.getBlockState(pos).isAir()) pos = pos.relative(context.getClickedFace());
		BlockPos above = pos.above();
		// The game also asks the block whether its state may be placed and survive here; this stub
		// only requires both spaces to be air.
		if (!level.getBlockState(pos).isAir() || !level.getBlockState(above).isAir()) return InteractionResult.FAIL;
		if (!level.isClientSide()) {
			BlockState lower = getBlock().defaultBlockState();
			boolean halves = lower.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF);
			level.setBlock(pos, halves ? lower.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.LOWER) : lower, 3);
			level.setBlock(above, halves ? lower.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER) : lower, 3);
			context.getItemInHand().consume(1, context.getPlayer());
		}
		return InteractionResult.SUCCESS;
	}
}
