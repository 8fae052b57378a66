package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.MacabreDustDevils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.slf4j.LoggerFactory;

/**
 * Client side of the dust devils: keeps the devils the server sends and, within {@link #DRAW_RANGE}
 * blocks of the camera, spins grit particles up each column and puffs dust around its base. The list
 * is cleared whenever the level changes; after any runtime error the visuals switch off.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreDustDevilsClient {
    /**
     * RGB triples in 0..1. The base puff scales them by 1.15.
     */
    private static final float[][] HUES = {
            {0.45f, 0.16f, 0.14f},
            {0.55f, 0.24f, 0.18f},
            {0.38f, 0.13f, 0.15f},
            {0.62f, 0.33f, 0.24f},
            {0.30f, 0.10f, 0.11f},
    };

    /**
     * Compared squared (9216) against horizontal distance only; height is ignored.
     */
    private static final double DRAW_RANGE = 96.0;

    private static final List<Devil> DEVILS = new ArrayList<>();
    private static ClientLevel seen;
    private static boolean broken;
    public static int grainsDrawn;

    public static String devState() {
        return "devils=" + DEVILS.size() + " grains=" + grainsDrawn
                + " broken=" + broken;
    }

    /**
     * Client-side wrapper around a devil's path, with the smoothed ground height beneath it.
     */
    public static final class Devil {
        private final MacabreDustDevils.Devil path;
        /** Ground height under the column, eased toward the current ground each tick; NaN until first measured. */
        double baseY = Double.NaN;
        final float scale;

        Devil(MacabreDustDevils.Devil path) {
            this.path = path;
            this.scale = path.scale();
        }

        public double x(long now) {
            return path.x(now);
        }

        public double z(long now) {
            return path.z(now);
        }

        /** False once the path has expired; expired devils are not drawn. */
        public boolean alive(long now) {
            return !path.expired(now);
        }

        /**
         * How far the column has formed: rises from 0.25 to 1 over its first 30 ticks.
         */
        public double formed(long now) {
            // At age 15 this gives 0.5. Ages 0 to 7, and any negative age, clamp to 0.25.
            return Mth.clamp((now - path.born()) / 30.0,
                    0.25, 1.0);
        }

        /** Whole-column strength: ramps up over the first 30 ticks and down over the last 20. */
        float intensity(long now) {
            long age = now - path.born();
            float in = Mth.clamp(age / 30.0f, 0f, 1f);
            // With life 200 at age 190, out = 0.5 and in = 1, so the intensity is 0.5.
            float out = Mth.clamp((path.life() - age) / 20f, 0f, 1f);
            return Math.min(in, out);
        }
    }

    private MacabreDustDevilsClient() {
    }

    /** Add a devil, or drop them all when the message carries a negative life. */
    public static void receive(MacabreDustDevils.DevilMsg msg) {
        // A negative life is a clear-all signal; the devil carried in that message is not added.
        if (msg.life() < 0) {
            DEVILS.clear();
            return;
        }
        DEVILS.add(new Devil(msg.devil()));
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Compares references. Any level change, including to null, drops the previous level's
        // devils.
        if (mc.level != seen) {
            DEVILS.clear();
            seen = mc.level;
        }
        // Never cleared here, so after one error the visuals stay off for the rest of the run.
        if (broken || mc.level == null || DEVILS.isEmpty() || mc.isPaused()) return;
        try {
            emit(mc);
        } catch (RuntimeException e) {
            broken = true;
            LoggerFactory.getLogger("macabre")
                    .error("[macabre] dust devil visuals disabled after an error", e);
        }
    }

    private static void emit(Minecraft mc) {
        long now = mc.level.getGameTime();
        // Entries are removed 60 ticks after their life ends. Drawing stops earlier, through
        // alive().
        DEVILS.removeIf(d -> now - d.path.born() > d.path.life() + 60);
        Vec3 cam = mc.gameRenderer.mainCamera().position();
        RandomSource random = mc.level.getRandom();
        float budget = AmbientParticles.budget();
        for (Devil devil : DEVILS) {
            if (!devil.alive(now)) continue;
            double cx = devil.x(now);
            double cz = devil.z(now);
            if (Mth.square(cx - cam.x) + Mth.square(cz - cam.z)
                    > DRAW_RANGE * DRAW_RANGE) {
                continue;
            }
            double ground = AmbientParticles.ground(mc.level,
                    Mth.floor(cx), Mth.floor(cz));
            // Snaps on the first measurement, then closes 25% of the gap per tick. From base 64
            // and ground 68 it moves to 65.
            devil.baseY = Double.isNaN(devil.baseY) ? ground : devil.baseY + (ground - devil.baseY) * 0.25;
            float strength = devil.intensity(now);
            // A mean of 10 grains per tick at full strength and budget, scaled down by both.
            int grains = AmbientParticles.roll(10.0f * strength * budget, random);
            for (int i = 0; i < grains; i++) {
                mc.particleEngine.add(grain(mc.level, devil, random));
            }
            grainsDrawn += grains;
            // A 50% chance of one puff per tick at full strength and budget.
            if (random.nextFloat() < 0.5f * strength * budget) {
                mc.particleEngine.add(baseCloud(mc.level, devil, random));
            }
        }
    }

    private static AmbientParticles.VortexGrit grain(ClientLevel level, Devil devil, RandomSource random) {
        float pick = random.nextFloat();
        // 55% are small (0.030 to 0.065), 30% medium (0.070 to 0.140) and 15% large (0.150 to
        // 0.270).
        float size = pick < 0.55f ? 0.030f + random.nextFloat() * 0.035f
                : pick < 0.85f ? 0.070f + random.nextFloat() * 0.070f
                : 0.150f + random.nextFloat() * 0.120f;
        float[] hue = HUES[random.nextInt(HUES.length)];
        // Multiplying two uniforms skews start heights toward the base, within 0 to 5 × scale.
        double startH = random.nextDouble() * random.nextDouble() * 5.0 * devil.scale;
        return new AmbientParticles.VortexGrit(
                level, devil,
                startH,
                random.nextDouble() * Math.PI * 2.0,
                AmbientParticles.sprite(AmbientParticles.GRIT),
                size, hue[0], hue[1], hue[2], 0.85f);
    }

    /**
     * A dust puff on a ring around the column's base, drifting around it.
     */
    private static AmbientParticles.Puff baseCloud(ClientLevel level, Devil devil,
                                                   RandomSource random) {
        long now = level.getGameTime();
        double a = random.nextDouble() * Math.PI * 2.0;
        // The ring radius spans 0.8 to 2.4 × scale.
        double r = (0.8 + random.nextDouble() * 1.6) * devil.scale;
        double x = devil.x(now) + Math.cos(a) * r;
        double z = devil.z(now) + Math.sin(a) * r;
        // The velocity is tangent to the ring at 0.08, so puffs circle the column instead of
        // spreading out.
        double vx = -Math.sin(a) * 0.08;
        double vz = Math.cos(a) * 0.08;
        float[] hue = HUES[random.nextInt(HUES.length)];
        return new AmbientParticles.Puff(
                level, x, devil.baseY + 0.2 + random.nextDouble() * 0.8, z,
                vx, 0.020, vz,
                AmbientParticles.fogSprite(random), 0.6f + random.nextFloat() * 0.6f,
                30 + random.nextInt(25), hue[0] * 1.15f, hue[1] * 1.15f, hue[2] * 1.15f, 0.35f, false);
    }

}
