package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.MacabreAmbientEvents;
import com.gallatix.macabrefix.MacabreNewContent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side particle layers for the global ambient events ({@link MacabreAmbientEvents.Event}),
 * scaled by the event's strength: SANDSTORM blows gore-dust grains along the wind; SEA_SMOKE rises
 * from water surfaces in the event's biomes, more near shores; BIOLUM_MIST lays a glowing carpet on
 * the ground of the event's biomes plus a few drifting motes.
 */
public final class MacabreAmbientFx {
    // sand grains per tick at full strength
    private static final int SAND_PER_TICK = 90;

    /**
     * Shared by all events and advanced 0.0016 rad per call, so the wind turns fully once every
     * 3927 or so calls (2π / 0.0016).
     */
    private static float windAngle;

    private MacabreAmbientFx() {
    }

    static void tick(final Minecraft mc, final MacabreAmbientEvents.Event event, final float strength) {
        // A null event means no event is running.
        if (event == null || mc.level == null || mc.player == null) {
            return;
        }
        windAngle += 0.0016F;
        final Vec3 eye = mc.gameRenderer.mainCamera().position();
        // Sandstorm takes the raw strength, so the budget only thins the other two layers.
        final float density = strength * AmbientParticles.budget();
        switch (event) {
            case SANDSTORM -> sandstorm(mc, eye, strength); // scripted grain cloud — its own shape
            case SEA_SMOKE -> seaSmoke(mc, eye, density);
            case BIOLUM_MIST -> biolumCarpet(mc, eye, event, density);
            default -> {
            }
        }
    }

    // ---- SANDSTORM — fast gore-dust grains along the wind around the camera ----
    private static void sandstorm(final Minecraft mc, final Vec3 eye, final float strength) {
        final ClientLevel level = mc.level;
        final RandomSource random = level.getRandom();
        final double windX = Mth.cos(windAngle);
        final double windZ = Mth.sin(windAngle);
        // Truncated toward zero. Strength 0.5 gives 45 grains, and anything below 1/90 gives none.
        final int count = (int) (SAND_PER_TICK * strength);
        final BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int i = 0; i < count; i++) {
            // This spawns grains in a 30-wide box around the eye, biased upward: y runs from 4.9
            // below the eye to 9.1 above it.
            final double x = eye.x + (random.nextDouble() - 0.5D) * 30.0D;
            final double y = eye.y + (random.nextDouble() - 0.35D) * 14.0D;
            final double z = eye.z + (random.nextDouble() - 0.5D) * 30.0D;
            p.set(x, y, z);
            // skip grains that would spawn inside solid blocks
            if (!level.getBlockState(p).isSolidRender()) {
                // Grains move 0.55 to 1.05 blocks per tick along the wind while sinking 0.03 to
                // 0.07 blocks per tick.
                final double speed = 0.55D + random.nextDouble() * 0.5D;
                level.addParticle(MacabreNewContent.GORE_DUST, x, y, z,
                        windX * speed, -0.03D - random.nextDouble() * 0.04D, windZ * speed);
            }
        }
    }

    private static boolean applies(final ClientLevel level, final MacabreAmbientEvents.Event event, final BlockPos pos) {
        // Only biomes in the "macabre" namespace can match, and a biome without a registry key
        // never does.
        return level.getBiome(pos).unwrapKey()
                .map(ResourceKey::identifier)
                .map(id -> id.getNamespace().equals("macabre") && event.appliesTo(id.getPath()))
                .orElse(false);
    }

    /** A random column within {@code radius} blocks of the camera, returned as {x, z}. */
    private static double[] disc(final RandomSource random, final Vec3 eye, final double radius) {
        // Without the square root, points would bunch toward the centre.
        final double r = radius * Math.sqrt(random.nextDouble()); // uniform over the disc
        final double a = random.nextDouble() * Math.PI * 2D;
        return new double[] {eye.x + Math.cos(a) * r, eye.z + Math.sin(a) * r};
    }

    // ---- SEA_SMOKE — rising grey steam from the water surface, denser along shores ----
    private static void seaSmoke(final Minecraft mc, final Vec3 eye, final float density) {
        final ClientLevel level = mc.level;
        final RandomSource random = level.getRandom();
        final BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // sample random columns around the camera and puff the water ones in the event's biomes;
        // shore columns vent more
        final int samples = AmbientParticles.roll(42.0F * density, random);
        // Steam drifts 0.008 blocks per tick along the same wind the sandstorm uses.
        final double windX = Mth.cos(windAngle) * 0.008D;
        final double windZ = Mth.sin(windAngle) * 0.008D;
        for (int i = 0; i < samples; i++) {
            final double[] at = disc(random, eye, 58.0D);
            final int x = Mth.floor(at[0]);
            final int z = Mth.floor(at[1]);
            // The MOTION_BLOCKING height is the first free block, so top - 1 is the surface block.
            final int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
            if (!level.getFluidState(p.set(x, top - 1, z)).is(Fluids.WATER)
                    || !applies(level, MacabreAmbientEvents.Event.SEA_SMOKE, p)) {
                continue;
            }
            // landNear reuses p, so it must run after applies has read it.
            final boolean shore = landNear(level, p, x, z, top);
            // open sea vents only some of the time; shores vent every time
            if (!shore && random.nextFloat() > 0.12F) {
                continue;
            }
            for (int k = shore ? 1 + random.nextInt(2) : 1; k > 0; k--) {
                AmbientParticles.add(new AmbientParticles.Puff(level,
                        x + random.nextDouble(), top + 0.05D + random.nextDouble() * 0.7D, z + random.nextDouble(),
                        windX + (random.nextDouble() - 0.5D) * 0.006D,
                        0.003D + random.nextDouble() * 0.003D, // slow rise
                        windZ + (random.nextDouble() - 0.5D) * 0.006D,
                        AmbientParticles.fogSprite(random), 0.55F + random.nextFloat() * 0.6F,
                        150 + random.nextInt(110), 0.80F, 0.74F, 0.80F, shore ? 0.24F : 0.15F, false));
            }
        }
    }

    /**
     * These offsets are scaled by distance in landNear, so it probes a square ring of 8 columns at
     * distance 2 and another 8 at distance 3.
     */
    private static final int[][] AROUND = {{-1, -1}, {0, -1}, {1, -1}, {-1, 0}, {1, 0}, {-1, 1}, {0, 1}, {1, 1}};

    /** True when a non-water column at least as high as the water lies 2 to 3 blocks away. */
    private static boolean landNear(final ClientLevel level, final BlockPos.MutableBlockPos p,
                                    final int x, final int z, final int waterTop) {
        for (int d = 2; d <= 3; d++) {
            for (final int[] dir : AROUND) {
                final int nx = x + dir[0] * d;
                final int nz = z + dir[1] * d;
                final int h = level.getHeight(Heightmap.Types.MOTION_BLOCKING, nx, nz);
                // Land counts only if its top is at or above the water surface, so a lower
                // non-water column does not make a shore.
                if (h >= waterTop && !level.getFluidState(p.set(nx, h - 1, nz)).is(Fluids.WATER)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- BIOLUM_MIST — a dim luminous carpet hugging the ground of the event's biomes ----
    private static void biolumCarpet(final Minecraft mc, final Vec3 eye, final MacabreAmbientEvents.Event event,
                                     final float density) {
        final ClientLevel level = mc.level;
        final RandomSource random = level.getRandom();
        final BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // nothing when the camera is more than 10 blocks above the ground
        final int ground0 = AmbientParticles.ground(level, Mth.floor(eye.x), Mth.floor(eye.z));
        if (eye.y - ground0 > 10.0D) {
            return;
        }
        // carpet: soft glow wisps sitting on and just above the ground
        final int count = AmbientParticles.roll(density * 22.0F, random);
        for (int i = 0; i < count; i++) {
            // The carpet covers an 8-block radius around the camera; motes use 7.
            final double[] at = disc(random, eye, 8.0D);
            final int x = Mth.floor(at[0]);
            final int z = Mth.floor(at[1]);
            final int ground = AmbientParticles.ground(level, x, z);
            // The biome is tested at each column's own ground height, not at the camera.
            if (!applies(level, event, p.set(x, ground, z))) {
                continue; // outside the event's biomes
            }
            // Each puff picks its colour independently from GLOW.
            final float[] c = GLOW[random.nextInt(GLOW.length)];
            AmbientParticles.add(new AmbientParticles.Puff(level,
                    at[0], ground + 0.03D + random.nextDouble() * 0.55D, at[1],
                    0.0D, 0.0D, 0.0D,
                    AmbientParticles.fogSprite(random), 0.12F + random.nextFloat() * 0.26F,
                    90 + random.nextInt(90), c[0], c[1], c[2], 0.34F, true)
                    .wander(0.012F));
        }
        // a few drifting motes a little higher above the ground
        final int motes = AmbientParticles.roll(density * 5.0F, random);
        for (int i = 0; i < motes; i++) {
            final double[] at = disc(random, eye, 7.0D);
            final int ground = AmbientParticles.ground(level, Mth.floor(at[0]), Mth.floor(at[1]));
            if (!applies(level, event, p.set(Mth.floor(at[0]), ground, Mth.floor(at[1])))) {
                continue; // outside the event's biomes
            }
            final float[] c = GLOW[random.nextInt(GLOW.length)];
            AmbientParticles.add(new AmbientParticles.Puff(level,
                    at[0], ground + 0.2D + random.nextDouble() * 1.2D, at[1],
                    0.0D, 0.0D, 0.0D,
                    AmbientParticles.sprite(AmbientParticles.MOTE), 0.02F + random.nextFloat() * 0.025F,
                    70 + random.nextInt(80), c[0], c[1], c[2], 0.9F, true)
                    .wander(0.015F));
        }
    }
    /** warm amber glow colours */
    private static final float[][] GLOW = {
            {1.00F, 0.82F, 0.36F}, {1.00F, 0.66F, 0.25F}, {0.96F, 0.92F, 0.55F}, {1.00F, 0.74F, 0.42F}
    };

}
