// Stand-in for the game's Climate (the flat world has no climate noise; a sampler only carries the seed).
package net.minecraft.world.level.biome;

public final class Climate {
	private Climate() {
	}

	public record Sampler(long seed) {
	}
}
