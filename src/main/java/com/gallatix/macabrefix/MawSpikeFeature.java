package com.gallatix.macabrefix;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * A tooth-like spike of the maw: a tapering column of teeth 6-15 tall, 2-3 wide at the base,
 * standing on a ring of gum block set into the ground. Only air and replaceable cells are filled.
 */
public class MawSpikeFeature implements Feature {
	private final MapCodec<MawSpikeFeature> codec = MapCodec.unit(this);

	@Override
	public MapCodec<MawSpikeFeature> codec() {
		return codec;
	}

	@Override
	public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand, BlockPos origin) {
		Block teeth = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("macabre", "teeth"));
		Block gum = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("macabre", "gum_block"));
		if (teeth == null || gum == null || teeth.defaultBlockState().isAir() || gum.defaultBlockState().isAir()) return false;
		// Needs a sturdy block below the origin.
		if (!level.getBlockState(origin.below()).canOcclude()) return false;
		BlockState tooth = teeth.defaultBlockState();
		BlockState gums = gum.defaultBlockState();
		int height = 6 + rand.nextInt(10);
		double base = 2.0 + rand.nextDouble();
		boolean placed = false;
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
		int r = (int) Math.ceil(base) + 1;
		// Gum ring in the ground around the foot.
		for (int dx = -r; dx <= r; dx++)
			for (int dz = -r; dz <= r; dz++) {
				if (dx * dx + dz * dz > r * r) continue;
				p.set(origin.getX() + dx, origin.getY() - 1, origin.getZ() + dz);
				if (!level.isOutsideBuildHeight(p) && level.getBlockState(p).canOcclude()) {
					level.setBlock(p, gums, 3);
					placed = true;
				}
			}
		// The radius shrinks linearly to a point at the tip.
		for (int dy = 0; dy < height; dy++) {
			double rad = base * (1.0 - (double) dy / height);
			int ri = (int) Math.ceil(rad);
			for (int dx = -ri; dx <= ri; dx++)
				for (int dz = -ri; dz <= ri; dz++) {
					if (dx * dx + dz * dz > rad * rad + 0.25) continue;
					p.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
					if (level.isOutsideBuildHeight(p)) continue;
					BlockState at = level.getBlockState(p);
					if (!at.isAir() && !at.canBeReplaced()) continue;
					level.setBlock(p, tooth, 3);
					placed = true;
				}
		}
		return placed;
	}
}
