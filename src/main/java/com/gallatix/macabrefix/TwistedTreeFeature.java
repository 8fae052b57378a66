package com.gallatix.macabrefix;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * A twisted tree of teething wood: a trunk 6-10 tall that steps sideways now and then as it rises,
 * topped with a ragged ball of teething leaves. Only air and replaceable cells are written.
 */
public class TwistedTreeFeature implements Feature {
	private final MapCodec<TwistedTreeFeature> codec = MapCodec.unit(this);

	@Override
	public MapCodec<TwistedTreeFeature> codec() {
		return codec;
	}

	@Override
	public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand, BlockPos origin) {
		Block logB = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("macabre", "teething_log"));
		Block leafB = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("macabre", "teething_leaves"));
		if (logB == null || leafB == null || logB.defaultBlockState().isAir() || leafB.defaultBlockState().isAir()) return false;
		// Grows only on firm ground into free space.
		if (!level.getBlockState(origin.below()).canOcclude() || !free(level, origin)) return false;
		BlockState log = logB.defaultBlockState();
		BlockState leaves = leafB.defaultBlockState();
		int height = 6 + rand.nextInt(5);
		BlockPos.MutableBlockPos p = origin.mutable();
		for (int i = 0; i < height; i++) {
			if (free(level, p)) level.setBlock(p, log, 3);
			// Above the first two blocks the trunk twists: a one-in-three chance to step sideways.
			if (i >= 2 && rand.nextInt(3) == 0) {
				Direction d = Direction.Plane.HORIZONTAL.getRandomDirection(rand);
				p.move(d);
				if (free(level, p)) level.setBlock(p, log, 3);
			}
			p.move(Direction.UP);
		}
		BlockPos top = p.immutable();
		int r = 2 + rand.nextInt(2);
		for (int dx = -r; dx <= r; dx++)
			for (int dy = -1; dy <= r - 1; dy++)
				for (int dz = -r; dz <= r; dz++) {
					if (dx * dx + dy * dy + dz * dz > r * r + 1 || rand.nextInt(6) == 0) continue;
					BlockPos q = top.offset(dx, dy, dz);
					if (free(level, q)) level.setBlock(q, leaves, 3);
				}
		return true;
	}

	private static boolean free(WorldGenLevel level, BlockPos pos) {
		if (level.isOutsideBuildHeight(pos)) return false;
		BlockState s = level.getBlockState(pos);
		return s.isAir() || s.canBeReplaced();
	}
}
