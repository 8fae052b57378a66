// Stand-in for the game's SamplerContext (how a climate sampler caches; the flat world has no noise to cache).
package net.minecraft.world.level.levelgen.densityfunction;

public enum SamplerContext {
	EMPTY_UNCACHED
}
