// Stand-in for the game's StructureSet: structures by weight and where they may start (the game's random_spread placement).
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFixedCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.WorldgenRandom;

public record StructureSet(List<StructureSelectionEntry> structures, RandomSpreadStructurePlacement placement) {
	public static final Codec<StructureSet> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
			StructureSelectionEntry.CODEC.listOf().fieldOf("structures").forGetter(StructureSet::structures),
			RandomSpreadStructurePlacement.CODEC.fieldOf("placement").forGetter(StructureSet::placement)).apply(i, StructureSet::new));

	public record StructureSelectionEntry(Holder<Structure> structure, int weight) {
		static final Codec<StructureSelectionEntry> CODEC = RecordCodecBuilder.create(i -> i.group(
				RegistryFixedCodec.create(Registries.STRUCTURE).fieldOf("structure").forGetter(StructureSelectionEntry::structure),
				Codec.intRange(1, Integer.MAX_VALUE).fieldOf("weight").forGetter(StructureSelectionEntry::weight)).apply(i, StructureSelectionEntry::new));
	}

	/** One start chunk in each spacing x spacing cell of chunks, at a seeded place at least separation chunks from the cell's far edge. */
	public record RandomSpreadStructurePlacement(int spacing, int separation, int salt) {
		/**
		 * Any "type" is accepted and read as random_spread here; the game's placement fields such
		 * as spread_type and frequency are not read.
		 */
		static final Codec<RandomSpreadStructurePlacement> CODEC = RecordCodecBuilder.<RandomSpreadStructurePlacement>create(i -> i.group(
				Codec.STRING.fieldOf("type").forGetter(p -> "minecraft:random_spread"),
				Codec.intRange(0, 4096).fieldOf("spacing").forGetter(RandomSpreadStructurePlacement::spacing),
				Codec.intRange(0, 4096).fieldOf("separation").forGetter(RandomSpreadStructurePlacement::separation),
				Codec.intRange(0, Integer.MAX_VALUE).fieldOf("salt").forGetter(RandomSpreadStructurePlacement::salt))
				.apply(i, (t, spacing, separation, salt) -> new RandomSpreadStructurePlacement(spacing, separation, salt)))
				.validate(p -> p.spacing > p.separation ? DataResult.success(p) : DataResult.error(() -> "Spacing has to be larger than separation"));

		/** The start chunk of the cell holding this chunk. */
		public ChunkPos getPotentialStructureChunk(long seed, int chunkX, int chunkZ) {
			int cellX = Math.floorDiv(chunkX, spacing), cellZ = Math.floorDiv(chunkZ, spacing);
			WorldgenRandom random = new WorldgenRandom(RandomSource.create(0L));
			// The game seeds with setLargeFeatureWithSalt rather than a large-feature seed of seed
			// + salt, so start chunks here fall elsewhere than in the game's worlds.
			random.setLargeFeatureSeed(seed + salt, cellX, cellZ);
			int range = spacing - separation;
			return new ChunkPos(cellX * spacing + random.nextInt(range), cellZ * spacing + random.nextInt(range));
		}
	}
}
