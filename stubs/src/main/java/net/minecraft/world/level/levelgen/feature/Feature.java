// Stand-in for the game's Feature: a placeable world-generation feature, selected in data by its codec.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** The type parameter is unused; some callers write Feature<Self>, others the raw Feature. */
public interface Feature<S> {
	MapCodec<? extends Feature> codec();

	/** Places the feature at the origin; true when anything was placed. */
	boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin);
}
