/*
 * Resurfaces hard stone near the origin as kidney tissue. Block ids are resolved on each call,
 * then a sphere of random radius is scanned cell by cell, and each hard-stone cell whose upper
 * neighbour does not occlude becomes nephron tubule or, by chance, kidney stone ore.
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
 * Kidney ground: nephron tubules over the exposed hard stone, with kidney stone ore among them.
 */
public class KidneyBiomeFeature implements Feature {
	private final MapCodec<KidneyBiomeFeature> codec = MapCodec.unit(this);

	@Override
	public MapCodec<KidneyBiomeFeature> codec() {
		return codec;
	}

	private static Block block(String path) {
		Block b = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("macabre", path));
		// The block registry gives air for an unknown id, so air means the block is not registered
		// and place gives up.
		return b == Blocks.AIR ? null : b;
	}

	@Override
	public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand, BlockPos origin) {
		Block hard = block("hard_stone");
		Block main = block("nephron_tubule");
		Block extra = block("kidney_stone_ore");
		if (hard == null || main == null || extra == null) return false;
		BlockState mainS = main.defaultBlockState();
		BlockState extraS = extra.defaultBlockState();
		// Exposed hard stone in a sphere of radius 10 to 15 turns to nephron_tubule, one block in 12 to kidney_stone_ore.
		int radius = 10 + rand.nextInt(6);
		double r2 = (double) radius * radius;
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
		boolean placed = false;
		for (int dx = -radius; dx <= radius; dx++)
			for (int dy = -radius; dy <= radius; dy++)
				for (int dz = -radius; dz <= radius; dz++) {
					// Squared distance is compared against r2. For radius 12, offset (8, 8, 4)
					// sums to 144 and is kept, while (8, 8, 5) sums to 153 and is skipped.
					if ((double) (dx * dx + dy * dy + dz * dz) > r2) continue;
					// Columns that ChorusTree.inRegion rejects for this origin are left alone.
					if (!ChorusTree.inRegion(origin, origin.getX() + dx, origin.getZ() + dz)) continue;
					p.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
					if (level.isOutsideBuildHeight(p) || !level.getBlockState(p).is(hard)
							|| level.getBlockState(p.above()).canOcclude()) continue;
					level.setBlock(p, rand.nextInt(12) == 0 ? extraS : mainS, 3);
					placed = true;
				}
		// True only if at least one cell was changed.
		return placed;
	}
}
