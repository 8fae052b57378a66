/*
 * Replaces every lava block in the 16 by 16 columns of the origin's chunk with the default state
 * of acid_pool, over 49 layers from 24 below to 24 above the origin, and reports whether any block
 * was replaced.
 */
package com.gallatix.macabrefix;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * Turns the lava of the origin's chunk (24 blocks above and below the origin) into acid pools.
 */
public class LavaToAcidFeature implements Feature {
	private final MapCodec<LavaToAcidFeature> codec = MapCodec.unit(this);

	@Override
	public MapCodec<LavaToAcidFeature> codec() {
		return codec;
	}

	@Override
	public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand, BlockPos origin) {
		Block acid = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("macabre", "acid_pool"));
		if (acid == null || acid == Blocks.AIR) return false;
		BlockState acidS = acid.defaultBlockState();
		// Clearing the low four bits gives the chunk's minimum corner, also for negatives: x = 37
		// gives 32, and x = -5 gives -16.
		int x0 = origin.getX() & ~15, z0 = origin.getZ() & ~15;
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
		boolean placed = false;
		for (int x = x0; x < x0 + 16; x++)
			for (int z = z0; z < z0 + 16; z++)
				for (int y = origin.getY() - 24; y <= origin.getY() + 24; y++) {
					// Layers outside the build height are skipped one by one rather than clamping
					// the range.
					if (level.isOutsideBuildHeight(y)) continue;
					p.set(x, y, z);
					if (!level.getBlockState(p).is(Blocks.LAVA)) continue;
					// Flag 2 sends the change to clients without notifying neighbours.
					level.setBlock(p, acidS, 2);
					placed = true;
				}
		return placed;
	}
}
