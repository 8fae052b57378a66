package com.gallatix.macabrefix.prophet;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Pure timing and placement math for the Prophet's limb presentations: sweep
 * curves, field growth and fading, crack placement and seeding. Every result is
 * a function of the elapsed tick.
 */
public final class Shapes {

    private Shapes() {}

    /** Smoothstep — the default ease for sweeps. */
    public static float smooth(float x) {
        // Inputs outside [0,1] are clamped, so the result stays within [0,1].
        x = Mth.clamp(x, 0F, 1F);
        return x * x * (3F - 2F * x);
    }

    /** Cubic ease-out: fast start, slow arrival. */
    public static float easeOut(float x) {
        float u = 1F - Mth.clamp(x, 0F, 1F);
        return 1F - u * u * u;
    }

    // --- Sweep geometry --------------------------------------------------------

    /** Horizontal direction of a sweep at progress t∈[0,life], eased in/out. */
    public static Vec3 sweepDir(float yaw0, float yaw1, float t, int life) {
        double yaw = Math.toRadians(Mth.lerp(smooth(t / life), yaw0, yaw1));
        return new Vec3(-Math.sin(yaw), 0.0, Math.cos(yaw));
    }

    /**
     * The chain's tip position at progress t∈[0,life]: swing out over the first
     * 35%, hold at the end until 75%, swing back (eased) over the last quarter.
     */
    public static Vec3 chainTip(Vec3 o, Vec3 end, float t, int life) {
        float u = Mth.clamp(t / life, 0F, 1F);
        // With life 100: the tip swings out over ticks 0–35, holds until 75, then returns over
        // 75–100.
        if (u < 0.35F) return o.lerp(end, easeOut(u / 0.35F));
        if (u < 0.75F) return end;
        return end.lerp(o, smooth((u - 0.75F) / 0.25F));
    }

    /**
     * The censer's tip position at progress t∈[0,life]: the heading sweeps
     * {@code sweep} degrees from {@code yaw0} over the whole life, eased, and the
     * radius grows to {@code r} over the first 12%.
     */
    public static Vec3 censerTip(Vec3 o, float r, float yaw0, float sweep, float t, int life) {
        float u = Mth.clamp(t / life, 0F, 1F);
        double yaw = Math.toRadians(yaw0 + sweep * smooth(u));
        // The radius reaches r at 12% of life. At 6% it is half of r.
        double rr = r * Math.min(1F, u / 0.12F);
        return o.add(-Math.sin(yaw) * rr, 0.0, Math.cos(yaw) * rr);
    }

    /** Closing ring: half-width shrinks from start to 0, slowly at first. */
    public static double ringHalf(float start, float t, int life) {
        float u = Mth.clamp(t / life, 0F, 1F);
        // At half life the ring is still 75% of its start width.
        return start * (1F - u * u);
    }

    /** Shockwave: half-width at t for a wave of the given peak width. */
    public static double waveHalf(float max, float t, int life) {
        return max * easeOut(t / life);
    }

    /** Bone field: growth over `grow` ticks, fade over the last 15. */
    public static double fieldHalf(float half, float grow, float t, int life) {
        // grow is floored at 1 to avoid dividing by zero. With half 4, grow 10 and life 60: t=5
        // gives 2, and t=52.5 gives 2 during the fade.
        return half * Mth.clamp(t / Math.max(1F, grow), 0F, 1F) * Mth.clamp((life - t) / 15F, 0F, 1F);
    }

    /**
     * The strike's crack pattern as a predicate over local coordinates: true
     * within 0.45 blocks of one of seven wavy rays, between radius 0.4 and
     * {@code rad}.
     */
    public static boolean onCrack(double x, double z, double rad, double seed) {
        double d = Math.sqrt(x * x + z * z);
        if (d > rad || d < 0.4) return false;
        double ang = Math.atan2(z, x);
        for (int k = 0; k < 7; k++) {
            // Seven rays spaced 2π/7 apart, rotated by the seed. Each wobbles by up to 0.22 rad
            // depending on distance.
            double a = k * Mth.TWO_PI / 7F + seed + 0.22 * Math.sin(d * 0.9 + k * 2.3);
            // The angular gap times d gives an arc length, so the rays stay 0.45 blocks wide at
            // any radius.
            double diff = Math.abs(Mth.wrapDegrees(Math.toDegrees(ang - a))) * Mth.DEG_TO_RAD * d;
            if (diff < 0.45) return true;
        }
        return false;
    }

    // --- Seeding ---------------------------------------------------------------

    /** Field phase: the seed's low byte, ×0.1 rad. */
    public static double fieldSeed(long seed) {
        // The phase ranges from 0 to 25.5 rad.
        return (seed & 255L) * 0.1;
    }

    /** Spike count for a run of the given length: one per 0.9 blocks, and
     *  always at least one. */
    public static int spikeCount(float length) {
        // For example, length 2.0 gives 2 spikes, and length 0.5 still gives 1.
        return Math.max(1, (int) (length / 0.9));
    }

    /** XZ position of spike slot s (0-based): 0.9-block pitch, the first one
     *  0.9 blocks from the origin. Y stays the origin's. */
    public static Vec3 spikeXZ(Vec3 origin, double dx, double dz, int s) {
        // dx and dz scale the 0.9 step. With a unit direction, slot 2 lies 2.7 blocks out.
        return new Vec3(origin.x + dx * (s + 1) * 0.9, origin.y, origin.z + dz * (s + 1) * 0.9);
    }
}
