/*
 * Places the structure template configured through StructureFeature's fields, gated by
 * AdditionalWaterPLantsConditionProcedure at the placement origin.
 */
package com.gallatix.macabre.world.features;

import com.gallatix.macabre.procedures.AdditionalWaterPLantsConditionProcedure;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class Ba4strFeatureFeature extends StructureFeature {

	/**
	 * The shared codec helper receives this constructor, so the same structure, rotation, mirror,
	 * ignored_blocks and offset fields decode into this subclass.
	 */
	public static final MapCodec<Ba4strFeatureFeature> CODEC = codec(Ba4strFeatureFeature::new);

	public Ba4strFeatureFeature(Identifier structure, boolean randomRotation, boolean randomMirror, HolderSet<Block> ignoredBlocks, Vec3i offset) {
		super(structure, randomRotation, randomMirror, ignoredBlocks, offset);
	}

	@Override
	public MapCodec<Ba4strFeatureFeature> codec() {
		return CODEC;
	}

	@Override
	public boolean place(WorldGenLevel world, ChunkGenerator chunkGenerator, RandomSource random, BlockPos pos) {
		// The condition sees only the original origin; on false, the method returns before the
		// base class loads the template or changes any block.
		if (!AdditionalWaterPLantsConditionProcedure.execute(world, pos.getX(), pos.getY(), pos.getZ()))
			return false;
		return super.place(world, chunkGenerator, random, pos);
	}
}
