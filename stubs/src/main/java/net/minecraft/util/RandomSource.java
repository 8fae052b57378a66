// Stand-in for the game's RandomSource (a seeded random number source).
package net.minecraft.util;

public interface RandomSource {
	static RandomSource create() {
		// Seeds from System.nanoTime() alone, since setSeed applies the same xor again and cancels
		// this one; the game also mixes in a changing counter, so sources made at the same instant
		// still differ.
		return new Simple(System.nanoTime() ^ 0x5DEECE66DL);
	}

	static RandomSource create(long seed) {
		return new Simple(seed);
	}

	/**
	 * This method and createThreadSafe return the same kind of source as create() in this stub,
	 * while the game gives separate single-threaded and thread-safe implementations.
	 */
	static RandomSource createNewThreadLocalInstance() {
		return create();
	}

	static RandomSource createThreadSafe() {
		return create();
	}

	void setSeed(long seed);

	int nextInt();

	int nextInt(int bound);

	long nextLong();

	boolean nextBoolean();

	float nextFloat();

	double nextDouble();

	double nextGaussian();

	RandomSource fork();

	default int nextInt(int min, int maxExclusive) {
		if (min >= maxExclusive)
			throw new IllegalArgumentException("bound - origin is non positive");
		return min + nextInt(maxExclusive - min);
	}

	default int nextIntBetweenInclusive(int min, int max) {
		return min + nextInt(max - min + 1);
	}

	default double triangle(double mean, double spread) {
		return mean + spread * (nextDouble() - nextDouble());
	}

	default float triangle(float mean, float spread) {
		return mean + spread * (nextFloat() - nextFloat());
	}

	default void consumeCount(int count) {
		for (int i = 0; i < count; i++)
			nextInt();
	}

	/** A java.util.Random-style linear congruential source. */
	final class Simple implements RandomSource {
		private long seed;
		private double nextGaussian;
		private boolean haveNextGaussian;

		public Simple(long seed) {
			setSeed(seed);
		}

		@Override
		public synchronized void setSeed(long seed) {
			this.seed = (seed ^ 0x5DEECE66DL) & ((1L << 48) - 1);
			this.haveNextGaussian = false;
		}

		private synchronized int next(int bits) {
			seed = (seed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
			return (int) (seed >>> (48 - bits));
		}

		@Override
		public int nextInt() {
			return next(32);
		}

		@Override
		public int nextInt(int bound) {
			if (bound <= 0)
				throw new IllegalArgumentException("Bound must be positive");
			if ((bound & -bound) == bound)
				return (int) ((bound * (long) next(31)) >> 31);
			int bits, val;
			do {
				bits = next(31);
				val = bits % bound;
			} while (bits - val + (bound - 1) < 0);
			return val;
		}

		@Override
		public long nextLong() {
			return ((long) next(32) << 32) + next(32);
		}

		@Override
		public boolean nextBoolean() {
			return next(1) != 0;
		}

		@Override
		public float nextFloat() {
			return next(24) * 5.9604645E-8F;
		}

		@Override
		public double nextDouble() {
			return (((long) next(26) << 27) + next(27)) * 1.110223E-16F;
		}

		@Override
		public synchronized double nextGaussian() {
			if (haveNextGaussian) {
				haveNextGaussian = false;
				return nextGaussian;
			}
			double v1, v2, s;
			do {
				v1 = 2 * nextDouble() - 1;
				v2 = 2 * nextDouble() - 1;
				s = v1 * v1 + v2 * v2;
			} while (s >= 1 || s == 0);
			double m = StrictMath.sqrt(-2 * StrictMath.log(s) / s);
			nextGaussian = v2 * m;
			haveNextGaussian = true;
			return v1 * m;
		}

		@Override
		public RandomSource fork() {
			return new Simple(nextLong());
		}
	}
}
