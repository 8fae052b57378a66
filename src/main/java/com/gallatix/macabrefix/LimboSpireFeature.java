/*
 * Builds one leaning cone of voidturf. It first finds the ground below the origin, then stacks
 * horizontal discs whose radius shrinks linearly toward zero at the top, while the disc centre
 * drifts by a fixed lean per layer.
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
 * One tall Limbo spire of voidturf: a leaning cone 40 to 79 high from the ground below the origin
 * (the big sibling of LimboSpikeFeature's spikes).
 */
public class LimboSpireFeature implements Feature {
	private final MapCodec<LimboSpireFeature> codec = MapCodec.unit(this);

	@Override
	public MapCodec<LimboSpireFeature> codec() {
		return codec;
	}

	@Override
	public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand, BlockPos origin) {
		Block b = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("macabre", "voidturf"));
		if (b == null || b == Blocks.AIR) return false;
		BlockState turf = b.defaultBlockState();
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
		// Finds the ground: the first non-air block at or below the origin, at most 32 down.
		int gy = Integer.MIN_VALUE;
		for (int y = origin.getY(); y > origin.getY() - 32 && !level.isOutsideBuildHeight(y); y--) {
			p.set(origin.getX(), y, origin.getZ());
			if (!level.getBlockState(p).isAir()) { gy = y + 1; break; }
		}
		// No ground within 32 blocks, or only air down to the build limit, means no spire.
		if (gy == Integer.MIN_VALUE) return false;
		int height = 40 + rand.nextInt(40);
		double r0 = 3.0 + rand.nextDouble() * 2.5;
		// Lean is between -0.15 and 0.15 blocks per layer, so the top of a 79-high spire can sit
		// up to about 12 blocks off the origin column.
		double leanX = (rand.nextDouble() - 0.5) * 0.3;
		double leanZ = (rand.nextDouble() - 0.5) * 0.3;
		boolean placed = false;
		for (int y = 0; y < height; y++) {
			// With r0 = 4 and height 40, layer 0 has radius 4, layer 20 has radius 2 and layer 39
			// has radius 0.1, which leaves only the centre cell.
			double r = r0 * (1.0 - (double) y / height);
			int cx = origin.getX() + (int) Math.round(leanX * y);
			int cz = origin.getZ() + (int) Math.round(leanZ * y);
			int ri = (int) Math.ceil(r);
			for (int x = -ri; x <= ri; x++)
				for (int z = -ri; z <= ri; z++) {
					if (x * x + z * z > r * r) continue;
					if (!ChorusTree.inRegion(origin, cx + x, cz + z)) continue;
					p.set(cx + x, gy + y, cz + z);
					if (level.isOutsideBuildHeight(p)) continue;
					BlockState here = level.getBlockState(p);
					// Only air or replaceable cells take turf, so solid terrain is not
					// overwritten; flag UPDATE_CLIENTS skips neighbour updates.
					if (here.isAir() || here.canBeReplaced()) {
						level.setBlock(p, turf, Block.UPDATE_CLIENTS);
						placed = true;
					}
				}
		}
		return placed;
	}
}
