// Stand-in for the game's RandomState: carries the seed its climate sampler's noise is made from.
package net.minecraft.world.level.levelgen;

public class RandomState {
	private final long seed;

	public RandomState(long seed) {
		this.seed = seed;
	}

	public net.minecraft.world.level.biome.Climate.Sampler createClimateSampler(net.minecraft.world.level.levelgen.densityfunction.SamplerContext context) {
		return new net.minecraft.world.level.biome.Climate.Sampler(seed);
	}

	public long seed() {
		return seed;
	}
}
