/*
 * Defines a data-driven structure type that places exactly one ArchPiece per generation. Its size
 * comes from the codec's min_size and max_size. findGenerationPoint always accepts the chunk and
 * anchors at the chunk's middle block on the ocean-floor worldgen heightmap. The piece builder
 * then draws size, heading and piece seed from the generation random, in that order.
 */
package com.gallatix.macabrefix;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public class ArchStructure extends Structure {
	/**
	 * The codec limits sizes to 2..200, and trees_on_cap defaults to false when absent.
	 */
	public static final MapCodec<ArchStructure> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			settingsCodec(i),
			Codec.intRange(2, 200).fieldOf("min_size").forGetter(s -> ((ArchStructure) s).minSize),
			Codec.intRange(2, 200).fieldOf("max_size").forGetter(s -> ((ArchStructure) s).maxSize),
			Codec.BOOL.optionalFieldOf("trees_on_cap", false).forGetter(s -> ((ArchStructure) s).treesOnCap))
			.apply(i, ArchStructure::new));

	private final int minSize;
	private final int maxSize;
	private final boolean treesOnCap;

	public ArchStructure(StructureSettings settings, int minSize, int maxSize, boolean treesOnCap) {
		super(settings);
		this.minSize = minSize;
		this.maxSize = maxSize;
		this.treesOnCap = treesOnCap;
	}

	@Override
	public Optional<GenerationStub> findGenerationPoint(GenerationContext ctx) {
		int x = ctx.chunkPos().getMiddleBlockX();
		int z = ctx.chunkPos().getMiddleBlockZ();
		int y = ctx.chunkGenerator().getFirstOccupiedHeight(x, z, Heightmap.Types.OCEAN_FLOOR_WG, ctx.heightAccessor(), ctx.randomState());
		BlockPos pos = new BlockPos(x, y, z);
		return Optional.of(new GenerationStub(pos, builder -> {
			WorldgenRandom rand = ctx.random();
			// If max_size is below min_size, span becomes 1 and the size is always min_size.
			// Example: min 8 and max 24 give span 17 and sizes 8 through 24.
			int span = Math.max(1, this.maxSize - this.minSize + 1);
			int size = this.minSize + rand.nextInt(span);
			double dir = rand.nextDouble() * Math.PI * 2.0;
			// The piece gets its own seed so its geometry can be rebuilt later without this
			// random.
			builder.addPiece(new ArchPiece(pos, size, dir, rand.nextLong(), this.treesOnCap));
		}));
	}

	@Override
	public StructureType<?> type() {
		return MacabreStructures.ARCH_TYPE;
	}
}
