// Stand-in for the game's BiomeSource: the flat world's biomes are the level's own (plains unless set).
package net.minecraft.world.level.biome;

import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

public class BiomeSource {
	private final Function<BlockPos, Holder<Biome>> biomeAt;
	private final Supplier<Set<Holder<Biome>>> possible;

	public BiomeSource(Function<BlockPos, Holder<Biome>> biomeAt, Supplier<Set<Holder<Biome>>> possible) {
		this.biomeAt = biomeAt;
		this.possible = possible;
	}

	public Set<Holder<Biome>> possibleBiomes() {
		return possible.get();
	}

	/** The biome at the corner block of the quart cell. */
	public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
		return biomeAt.apply(new BlockPos(quartX << 2, quartY << 2, quartZ << 2));
	}

	public BiomeResolver createResolver(Climate.Sampler sampler) {
		return (x, y, z) -> getNoiseBiome(x, y, z, sampler);
	}
}
