// Stand-in for the game's WorldgenRandom: a seeded source with the game's per-chunk seeding.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public class WorldgenRandom implements RandomSource {
	private final RandomSource random;

	public WorldgenRandom(RandomSource random) {
		this.random = random;
	}

	/** Seeds from the world seed and a chunk's block coordinates; returns the seed used. */
	public long setDecorationSeed(long worldSeed, int minX, int minZ) {
		setSeed(worldSeed);
		long a = nextLong() | 1L, b = nextLong() | 1L;
		long seed = (long) minX * a + (long) minZ * b ^ worldSeed;
		setSeed(seed);
		return seed;
	}

	public void setLargeFeatureSeed(long worldSeed, int chunkX, int chunkZ) {
		setSeed(worldSeed);
		long a = nextLong(), b = nextLong();
		setSeed((long) chunkX * a ^ (long) chunkZ * b ^ worldSeed);
	}

	@Override
	public void setSeed(long seed) {
		random.setSeed(seed);
	}

	@Override
	public int nextInt() {
		return random.nextInt();
	}

	@Override
	public int nextInt(int bound) {
		return random.nextInt(bound);
	}

	@Override
	public long nextLong() {
		return random.nextLong();
	}

	@Override
	public boolean nextBoolean() {
		return random.nextBoolean();
	}

	@Override
	public float nextFloat() {
		return random.nextFloat();
	}

	@Override
	public double nextDouble() {
		return random.nextDouble();
	}

	@Override
	public double nextGaussian() {
		return random.nextGaussian();
	}

	@Override
	public RandomSource fork() {
		return new WorldgenRandom(random.fork());
	}
}
