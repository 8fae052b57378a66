// Stand-in for the game's BlockAndTintGetter: a block view that block models and the block renderer read (states, light).
package net.minecraft.client.renderer.block;

import net.minecraft.core.BlockPos;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockAndTintGetter extends BlockGetter {
	/** Packed block and sky light at a position. */
	default int getLightCoords(BlockPos pos) {
		return LightCoordsUtil.getLightCoords(this, pos);
	}

	/** The getter itself when it is one, else a view that reads through to it. */
	static BlockAndTintGetter of(BlockGetter getter) {
		if (getter instanceof BlockAndTintGetter g)
			return g;
		return new BlockAndTintGetter() {
			@Override
			public BlockState getBlockState(BlockPos pos) {
				return getter.getBlockState(pos);
			}

			@Override
			public BlockEntity getBlockEntity(BlockPos pos) {
				return getter.getBlockEntity(pos);
			}
		};
	}
}
