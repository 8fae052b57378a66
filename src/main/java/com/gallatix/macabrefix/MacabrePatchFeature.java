package com.gallatix.macabrefix;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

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
 * The mod's random patch ("macabre:random_patch"): {@code tries} times, a spot within
 * {@code xz_spread} / {@code y_spread} of the origin gets the block {@code block} when it is air
 * and the block below is solid. Plants go through MacabrePlantPlacer, so tall ones get both halves.
 */
public record MacabrePatchFeature(Identifier block, int tries, int xzSpread, int ySpread) implements Feature<MacabrePatchFeature> {
	public static final MapCodec<MacabrePatchFeature> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			Identifier.CODEC.fieldOf("block").forGetter(MacabrePatchFeature::block),
			Codec.INT.optionalFieldOf("tries", 32).forGetter(MacabrePatchFeature::tries),
			Codec.INT.optionalFieldOf("xz_spread", 7).forGetter(MacabrePatchFeature::xzSpread),
			Codec.INT.optionalFieldOf("y_spread", 3).forGetter(MacabrePatchFeature::ySpread))
			.apply(i, MacabrePatchFeature::new));

	@Override
	public MapCodec<MacabrePatchFeature> codec() {
		return CODEC;
	}

	@Override
	public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand, BlockPos origin) {
		Block b = BuiltInRegistries.BLOCK.getValue(block);
		if (b == null || b.defaultBlockState().isAir()) return false;
		BlockState state = b.defaultBlockState();
		boolean placed = false;
		for (int t = 0; t < tries; t++) {
			BlockPos pos = origin.offset(rand.nextInt(xzSpread + 1) - rand.nextInt(xzSpread + 1),
					rand.nextInt(ySpread + 1) - rand.nextInt(ySpread + 1),
					rand.nextInt(xzSpread + 1) - rand.nextInt(xzSpread + 1));
			if (level.isOutsideBuildHeight(pos) || !level.getBlockState(pos).isAir()
					|| !level.getBlockState(pos.below()).canOcclude()) continue;
			placed |= MacabrePlantPlacer.place(level, pos, state);
		}
		return placed;
	}
}
