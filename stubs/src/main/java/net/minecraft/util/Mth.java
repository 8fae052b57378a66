// Stand-in for the game's Mth (math helpers).
package net.minecraft.util;

public final class Mth {
	public static final float PI = (float) Math.PI;
	public static final float HALF_PI = PI / 2;
	public static final float TWO_PI = PI * 2;
	public static final float DEG_TO_RAD = PI / 180;
	public static final float RAD_TO_DEG = 180 / PI;
	public static final float EPSILON = 1.0E-5F;

	private Mth() {
	}

	public static float sin(double v) {
		// Here sin and cos call Math directly and give exact results. The game's versions read a
		// precomputed lookup table, so its values are slightly coarser.
		return (float) Math.sin(v);
	}

	public static float cos(double v) {
		return (float) Math.cos(v);
	}

	public static float sqrt(float v) {
		return (float) Math.sqrt(v);
	}

	public static int floor(float v) {
		return (int) Math.floor(v);
	}

	public static int floor(double v) {
		return (int) Math.floor(v);
	}

	public static long lfloor(double v) {
		return (long) Math.floor(v);
	}

	public static int ceil(float v) {
		return (int) Math.ceil(v);
	}

	public static int ceil(double v) {
		return (int) Math.ceil(v);
	}

	public static float abs(float v) {
		return Math.abs(v);
	}

	public static int abs(int v) {
		return Math.abs(v);
	}

	public static int clamp(int v, int min, int max) {
		return Math.min(Math.max(v, min), max);
	}

	public static long clamp(long v, long min, long max) {
		return Math.min(Math.max(v, min), max);
	}

	public static float clamp(float v, float min, float max) {
		return v < min ? min : Math.min(v, max);
	}

	public static double clamp(double v, double min, double max) {
		return v < min ? min : Math.min(v, max);
	}

	public static double clampedLerp(double a, double b, double t) {
		return t < 0 ? a : (t > 1 ? b : lerp(t, a, b));
	}

	public static float clampedLerp(float t, float a, float b) {
		return t < 0 ? a : (t > 1 ? b : lerp(t, a, b));
	}

	public static float lerp(float t, float a, float b) {
		return a + t * (b - a);
	}

	public static double lerp(double t, double a, double b) {
		return a + t * (b - a);
	}

	public static int lerpInt(float t, int a, int b) {
		return a + floor(t * (b - a));
	}

	public static float wrapDegrees(float v) {
		float f = v % 360.0F;
		if (f >= 180.0F)
			f -= 360.0F;
		if (f < -180.0F)
			f += 360.0F;
		return f;
	}

	public static double wrapDegrees(double v) {
		double d = v % 360.0;
		if (d >= 180.0)
			d -= 360.0;
		if (d < -180.0)
			d += 360.0;
		return d;
	}

	public static int wrapDegrees(int v) {
		int i = v % 360;
		if (i >= 180)
			i -= 360;
		if (i < -180)
			i += 360;
		return i;
	}

	public static float degreesDifference(float a, float b) {
		return wrapDegrees(b - a);
	}

	public static float rotLerp(float t, float a, float b) {
		return a + t * wrapDegrees(b - a);
	}

	public static double rotLerp(double t, double a, double b) {
		return a + t * wrapDegrees(b - a);
	}

	public static float rotateIfNecessary(float current, float target, float max) {
		float d = degreesDifference(current, target);
		return target - clamp(d, -max, max);
	}

	public static float approach(float current, float target, float step) {
		step = Math.abs(step);
		return current < target ? clamp(current + step, current, target) : clamp(current - step, target, current);
	}

	public static float approachDegrees(float current, float target, float step) {
		return approach(current, current + degreesDifference(current, target), step);
	}

	public static int nextInt(RandomSource random, int min, int max) {
		return min >= max ? min : random.nextInt(max - min + 1) + min;
	}

	public static float nextFloat(RandomSource random, float min, float max) {
		return min >= max ? min : random.nextFloat() * (max - min) + min;
	}

	public static double nextDouble(RandomSource random, double min, double max) {
		return min >= max ? min : random.nextDouble() * (max - min) + min;
	}

	public static float randomBetween(RandomSource random, float min, float max) {
		return random.nextFloat() * (max - min) + min;
	}

	public static int randomBetweenInclusive(RandomSource random, int min, int max) {
		return random.nextInt(max - min + 1) + min;
	}

	public static double frac(double v) {
		return v - lfloor(v);
	}

	public static float frac(float v) {
		return v - floor(v);
	}

	public static int sign(double v) {
		return v == 0 ? 0 : (v > 0 ? 1 : -1);
	}

	public static double lengthSquared(double x, double y) {
		return x * x + y * y;
	}

	public static float lengthSquared(float x, float y, float z) {
		return x * x + y * y + z * z;
	}

	public static double lengthSquared(double x, double y, double z) {
		return x * x + y * y + z * z;
	}

	public static double length(double x, double y) {
		return Math.sqrt(x * x + y * y);
	}

	public static double length(double x, double y, double z) {
		return Math.sqrt(x * x + y * y + z * z);
	}

	public static float square(float v) {
		return v * v;
	}

	public static double square(double v) {
		return v * v;
	}

	public static int square(int v) {
		return v * v;
	}

	public static double inverseLerp(double v, double a, double b) {
		return (v - a) / (b - a);
	}

	public static float inverseLerp(float v, float a, float b) {
		return (v - a) / (b - a);
	}

	public static double map(double v, double a, double b, double c, double d) {
		return lerp(inverseLerp(v, a, b), c, d);
	}

	public static float map(float v, float a, float b, float c, float d) {
		return lerp(inverseLerp(v, a, b), c, d);
	}

	public static boolean equal(float a, float b) {
		return Math.abs(b - a) < EPSILON;
	}

	public static boolean equal(double a, double b) {
		return Math.abs(b - a) < EPSILON;
	}

	public static int positiveModulo(int a, int b) {
		return Math.floorMod(a, b);
	}

	public static float positiveModulo(float a, float b) {
		return (a % b + b) % b;
	}

	public static double positiveModulo(double a, double b) {
		return (a % b + b) % b;
	}

	public static double atan2(double y, double x) {
		// Passes straight to Math.atan2. The game's atan2 computes a table-based approximation, so
		// results here can differ slightly from it.
		return Math.atan2(y, x);
	}

	public static float invSqrt(float v) {
		return (float) (1.0 / Math.sqrt(v));
	}

	public static double invSqrt(double v) {
		return 1.0 / Math.sqrt(v);
	}

	public static int hsvToRgb(float h, float s, float v) {
		return java.awt.Color.HSBtoRGB(h, s, v) & 0xFFFFFF;
	}

	/** A well-mixed seed for a block position (stable for the same x, y, z). */
	public static long getSeed(int x, int y, int z) {
		// This mixing differs from the game's getSeed, so the same position gives a different seed
		// here than in the game.
		long h = x * 0x9E3779B97F4A7C15L ^ y * 0xC2B2AE3D27D4EB4FL ^ z * 0x165667B19E3779F9L;
		h ^= h >>> 33;
		h *= 0xFF51AFD7ED558CCDL;
		h ^= h >>> 33;
		return h;
	}

	public static long getSeed(net.minecraft.core.Vec3i pos) {
		return getSeed(pos.getX(), pos.getY(), pos.getZ());
	}

	public static int ceillog2(int v) {
		return v <= 1 ? 0 : 32 - Integer.numberOfLeadingZeros(v - 1);
	}
}
