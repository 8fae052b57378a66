// Stand-in for the game's Climate: climate parameters, points, nearest-point lookup and a sampler of plain seeded climate noise.
package net.minecraft.world.level.biome;

import java.util.List;

import com.mojang.datafixers.util.Pair;

public final class Climate {
	private static final float QUANTIZATION_FACTOR = 10000.0F;

	private Climate() {
	}

	public static long quantizeCoord(float coord) {
		return (long) (coord * QUANTIZATION_FACTOR);
	}

	public static float unquantizeCoord(long coord) {
		return coord / QUANTIZATION_FACTOR;
	}

	public static ParameterPoint parameters(Parameter temperature, Parameter humidity, Parameter continentalness, Parameter erosion,
			Parameter depth, Parameter weirdness, float offset) {
		return new ParameterPoint(temperature, humidity, continentalness, erosion, depth, weirdness, quantizeCoord(offset));
	}

	/** A sampled climate at one position (quantized values). */
	public record TargetPoint(long temperature, long humidity, long continentalness, long erosion, long depth, long weirdness) {
	}

	/** A range of one climate value (quantized). */
	public record Parameter(long min, long max) {
		public static Parameter point(float value) {
			return span(value, value);
		}

		public static Parameter span(float min, float max) {
			if (min > max) throw new IllegalArgumentException("min > max: " + min + " " + max);
			return new Parameter(quantizeCoord(min), quantizeCoord(max));
		}

		/** How far the value lies outside the range (0 inside). */
		public long distance(long value) {
			long above = value - max, below = min - value;
			return above > 0 ? above : Math.max(below, 0);
		}
	}

	/** The climate a biome wants: a range per value and an offset added to the squared distance. */
	public record ParameterPoint(Parameter temperature, Parameter humidity, Parameter continentalness, Parameter erosion, Parameter depth,
			Parameter weirdness, long offset) {
		long fitness(TargetPoint p) {
			return sq(temperature.distance(p.temperature())) + sq(humidity.distance(p.humidity()))
					+ sq(continentalness.distance(p.continentalness())) + sq(erosion.distance(p.erosion()))
					+ sq(depth.distance(p.depth())) + sq(weirdness.distance(p.weirdness())) + sq(offset);
		}

		private static long sq(long v) {
			return v * v;
		}
	}

	/** Values keyed by climate points; findValue returns the value whose point fits a sample best. */
	public static class ParameterList<T> {
		private final List<Pair<ParameterPoint, T>> values;

		public ParameterList(List<Pair<ParameterPoint, T>> values) {
			if (values.isEmpty()) throw new IllegalArgumentException("Need at least one value");
			this.values = List.copyOf(values);
		}

		public List<Pair<ParameterPoint, T>> values() {
			return values;
		}

		public T findValue(TargetPoint target) {
			Pair<ParameterPoint, T> best = null;
			long bestFit = Long.MAX_VALUE;
			for (Pair<ParameterPoint, T> v : values) {
				long fit = v.getFirst().fitness(target);
				if (fit < bestFit) {
					bestFit = fit;
					best = v;
				}
			}
			return best.getSecond();
		}
	}

	/** Samples the climate from smooth seeded value noise (a few hundred blocks across); depth is 0 (no caves). */
	public record Sampler(long seed) {
		public TargetPoint sample(int x, int y, int z) {
			double bx = x << 2, bz = z << 2;
			return new TargetPoint(quantizeCoord(noise(1, bx, bz, 640)), quantizeCoord(noise(2, bx, bz, 520)), quantizeCoord(noise(3, bx, bz, 380)),
					quantizeCoord(noise(4, bx, bz, 450)), 0L, quantizeCoord(noise(5, bx, bz, 300)));
		}

		/** Two octaves of value noise in [-1, 1]. */
		public float noise(int salt, double x, double z, double scale) {
			double v = 0.7 * value(salt, x / scale, z / scale) + 0.3 * value(salt + 97, x / scale * 2.7, z / scale * 2.7);
			return (float) Math.max(-1.0, Math.min(1.0, v * 1.6));
		}

		private double value(int salt, double x, double z) {
			int x0 = (int) Math.floor(x), z0 = (int) Math.floor(z);
			double fx = smooth(x - x0), fz = smooth(z - z0);
			double a = lattice(salt, x0, z0), b = lattice(salt, x0 + 1, z0), c = lattice(salt, x0, z0 + 1), d = lattice(salt, x0 + 1, z0 + 1);
			return (a + (b - a) * fx) + ((c + (d - c) * fx) - (a + (b - a) * fx)) * fz;
		}

		private static double smooth(double t) {
			return t * t * (3 - 2 * t);
		}

		/** A seeded value in [-1, 1] for a lattice point. */
		private double lattice(int salt, int x, int z) {
			long h = seed * 6364136223846793005L + salt * 1442695040888963407L + x * 0x9E3779B97F4A7C15L + z * 0xC2B2AE3D27D4EB4FL;
			h ^= h >>> 33;
			h *= 0xff51afd7ed558ccdL;
			h ^= h >>> 33;
			return ((h >>> 11) * 0x1.0p-53) * 2.0 - 1.0;
		}
	}
}
