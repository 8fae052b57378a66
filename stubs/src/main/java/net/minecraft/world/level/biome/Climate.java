// Stand-in for the game's Climate: climate parameters, points and nearest-point lookup (the flat world has no climate noise, so its sampler reads 0 everywhere).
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

	public record Sampler(long seed) {
		/** The climate at quart position (x, y, z): the flat world has no climate noise, so every value is 0. */
		public TargetPoint sample(int x, int y, int z) {
			return new TargetPoint(0L, 0L, 0L, 0L, 0L, 0L);
		}
	}
}
