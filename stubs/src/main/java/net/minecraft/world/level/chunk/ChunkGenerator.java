// Stand-in for the game's ChunkGenerator: the flat world's generator (stone up to y 63).
package net.minecraft.world.level.chunk;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

public class ChunkGenerator {
	public static final int FLAT_TOP = 63;
	private final BiomeSource biomeSource;

	/** A generator whose biomes are all one default (plains-like) biome. */
	public ChunkGenerator() {
		this(defaultSource());
	}

	public ChunkGenerator(BiomeSource biomeSource) {
		this.biomeSource = biomeSource;
	}

	private static BiomeSource defaultSource() {
		Holder<Biome> plains = Holder.direct(new Biome(true, 0.8F, 0.4F));
		return new BiomeSource(p -> plains, () -> Set.of(plains));
	}

	public BiomeSource getBiomeSource() {
		return biomeSource;
	}

	public int getSeaLevel() {
		return 63;
	}

	public int getMinY() {
		return -64;
	}

	public int getGenDepth() {
		return 384;
	}

	/** The first free y above the generated ground (the same for every heightmap in the flat world). */
	public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
		return FLAT_TOP + 1;
	}

	public int getFirstFreeHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
		return getBaseHeight(x, z, type, level, random);
	}

	public int getFirstOccupiedHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
		return getBaseHeight(x, z, type, level, random) - 1;
	}

	/**
	 * The nearest start of one of the given structures within the search radius (in chunks), or null.
	 * This flat generator places no structures of its own (they appear only where the mod places
	 * them), so there is never a generated start to find.
	 */
	public com.mojang.datafixers.util.Pair<net.minecraft.core.BlockPos, Holder<net.minecraft.world.level.levelgen.structure.Structure>> findNearestMapStructure(
			net.minecraft.server.level.ServerLevel level, net.minecraft.core.HolderSet<net.minecraft.world.level.levelgen.structure.Structure> structures,
			net.minecraft.core.BlockPos pos, int searchRadius, boolean skipKnownStructures) {
		return null;
	}
}
