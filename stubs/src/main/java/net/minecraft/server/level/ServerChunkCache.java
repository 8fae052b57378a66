// Stand-in for the game's ServerChunkCache: the server level's chunk source (the flat world's generator, or the level's own).
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache {
	private final ServerLevel level;
	private ChunkGenerator generator;

	/** The generator's biomes are the level's: what getBiome answers, and every biome the level's registry holds. */
	public ServerChunkCache(ServerLevel level) {
		this.level = level;
		this.generator = new ChunkGenerator(new BiomeSource(level::getBiome, () -> {
			Set<Holder<Biome>> all = new LinkedHashSet<>();
			level.registryAccess().lookupOrThrow(Registries.BIOME).listElements().forEach(all::add);
			return all;
		}));
	}

	public ChunkGenerator getGenerator() {
		return generator;
	}

	/** The level's own generator, from its dimension file. */
	public void setGenerator(ChunkGenerator generator) {
		this.generator = generator;
	}

	public RandomState randomState() {
		return new RandomState(level.getSeed());
	}

	public ServerLevel getLevel() {
		return level;
	}

	public LevelChunk getChunk(int x, int z, boolean load) {
		return level.getChunk(x, z);
	}
}
