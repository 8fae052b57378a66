/*
 * Generates OreFeature veins, but only at origins accepted by
 * DampDirtAdditionalGenerationConditionProcedure, the same check that DampDirtFeatureFeature uses.
 */
package com.gallatix.macabre.world.features;

import com.gallatix.macabre.procedures.DampDirtAdditionalGenerationConditionProcedure;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.BlockReplacement;
import net.minecraft.world.level.levelgen.feature.OreFeature;

public class DamagedSkinFeatureFeature extends OreFeature {

	/**
	 * makeCodec wires the replacement targets, maximum vein size and air-exposure discard chance
	 * into this constructor, so decoded configurations build this subclass.
	 */
	public static final MapCodec<DamagedSkinFeatureFeature> CODEC = makeCodec(DamagedSkinFeatureFeature::new);

	public DamagedSkinFeatureFeature(List<BlockReplacement> targetTagConditions, int maxVeinSize, float discardChanceOnAirExposure) {
		super(targetTagConditions, maxVeinSize, discardChanceOnAirExposure);
	}

	@Override
	public MapCodec<OreFeature> codec() {
		// The raw cast is required because MapCodec is not covariant: a MapCodec of this subclass
		// cannot be returned directly as a MapCodec of OreFeature.
		return (MapCodec) CODEC;
	}

	@Override
	public boolean place(WorldGenLevel world, ChunkGenerator chunkGenerator, RandomSource random, BlockPos pos) {
		// Only the vein origin is checked; a false result returns before OreFeature chooses or
		// replaces any block.
		if (!DampDirtAdditionalGenerationConditionProcedure.execute(world, pos.getX(), pos.getY(), pos.getZ()))
			return false;
		return super.place(world, chunkGenerator, random, pos);
	}
}
