/*
 * World-gen feature that raises a cluster of leaning, tapering voidturf spikes around a point.
 * place requires a sturdy top face under the origin. For each spike it then picks a nearby column,
 * finds the ground with ground and passes the size, radius and lean to spike, which stacks
 * shrinking discs. Only air or replaceable blocks are overwritten, and columns where
 * ChorusTree.inRegion is false are skipped.
 */
package com.gallatix.macabrefix;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

public class LimboSpikeFeature implements Feature {
	private final MapCodec<LimboSpikeFeature> codec = MapCodec.unit(this);

	@Override
	public MapCodec<LimboSpikeFeature> codec() {
		return this.codec;
	}

	public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand, BlockPos origin) {
		Block b = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("macabre", "voidturf"));
		// Stops when voidturf is not registered, whether the lookup gives null or air.
		if (b == null || b == Blocks.AIR) return false;
		BlockState turf = b.defaultBlockState();
		if (!level.getBlockState(origin.below()).isFaceSturdy(level, origin.below(), Direction.UP))
			return false;

		int ox = origin.getX(), oz = origin.getZ();
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
		// Places 4 to 9 spikes, each centred within 7 blocks of the origin on both axes.
		int spikes = 4 + rand.nextInt(6);
		boolean placedAny = false;
		for (int s = 0; s < spikes; s++) {
			int sx = ox + rand.nextInt(15) - 7;
			int sz = oz + rand.nextInt(15) - 7;
			int gy = ground(level, p, sx, origin.getY(), sz);
			// A spike with no ground in the scanned range is skipped, and the remaining spikes
			// still try.
			if (gy == Integer.MIN_VALUE) continue;

			// Height is 16 to 49, base radius 1.4 to 3.2, and lean up to 0.25 blocks per layer on
			// each axis. At 40 layers, a full lean shifts the tip by 10 blocks.
			int height = 16 + rand.nextInt(34); 
			double r0 = 1.4 + rand.nextDouble() * 1.8;
			double leanX = (rand.nextDouble() - 0.5) * 0.5;
			double leanZ = (rand.nextDouble() - 0.5) * 0.5;
			spike(level, origin, turf, p, sx, gy, sz, height, r0, leanX, leanZ);
			// This becomes true once any spike found ground, even if none of its blocks could be
			// set.
			placedAny = true;
		}
		return placedAny;
	}

	private void spike(WorldGenLevel level, BlockPos origin, BlockState turf, BlockPos.MutableBlockPos p, int bx, int by, int bz,
			int height, double r0, double leanX, double leanZ) {
		for (int y = 0; y < height; y++) {
			double frac = (double) y / height;
			// The radius shrinks linearly toward zero. Example: r0 2, height 20 and layer 10 give
			// r 1 and ri 1, so the disc x²+z²≤1 covers 5 columns. The top layer has r 0.1 and
			// keeps only its centre column.
			double r = r0 * (1.0 - frac); 
			int cx = bx + (int) Math.round(leanX * y);
			int cz = bz + (int) Math.round(leanZ * y);
			int ri = (int) Math.ceil(r);
			for (int x = -ri; x <= ri; x++) {
				for (int z = -ri; z <= ri; z++) {
					if (x * x + z * z > r * r) continue;
					if (!ChorusTree.inRegion(origin, cx + x, cz + z)) continue;
					// Layer 0 sits at ground level, so the solid ground block in the base column
					// is never replaced.
					p.set(cx + x, by + y, cz + z);
					BlockState here = level.getBlockState(p);
					if (here.isAir() || here.canBeReplaced())
						level.setBlock(p, turf, Block.UPDATE_CLIENTS);
				}
			}
		}
	}

	/**
	 * Scans down from 8 above to 23 below startY and returns the first block that is neither air
	 * nor replaceable. When none of those 32 blocks qualifies, it returns Integer.MIN_VALUE.
	 */
	private int ground(WorldGenLevel level, BlockPos.MutableBlockPos p, int x, int startY, int z) {
		for (int y = startY + 8; y > startY - 24; y--) {
			BlockState s = level.getBlockState(p.set(x, y, z));
			if (!s.isAir() && !s.canBeReplaced()) return y;
		}
		return Integer.MIN_VALUE;
	}
}
