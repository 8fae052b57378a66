/*
 * Client blood particle whose provider fixes a starting mode, after which tick and extract both
 * branch on that mode. A DROP falls under full gravity with collision and calls land on touching
 * the ground, which zeroes motion and starts a splatAge/splatLife timer in place of the normal
 * lifetime. A SPLAT skips the base tick, ages by that timer and is drawn as a flat rotated quad
 * through the MacabreFreeQuads state. A DROP is drawn as a quad stretched along its on-screen
 * velocity, and MIST uses the default billboard with alpha fading over its lifetime.
 */
package com.gallatix.macabrefix.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.ARGB;

/**
 * Blood particle with three modes:
 * DROP — a falling drop that stretches along its velocity and turns
 *        into a SPLAT when it lands.
 * SPLAT — lies flat on the ground, darkens as it dries, then fades out.
 * MIST — a short-lived reddish cloud that fades away.
 * Drops and splats are drawn as free quads; mist uses the default billboard.
 */
public class BloodParticle extends SingleQuadParticle {

    /**
     * Values held in mode; a DROP changes to SPLAT at runtime through land.
     */
    public static final int DROP = 0, SPLAT = 1, MIST = 2;

    // sprite sheet: 0-1 streaks, 2-3 round drops, 4-9 splats, 10-13 mist
    private static final int SPRITES = 14;
    /**
     * Kept so that sprite() can pick other frames after construction.
     */
    private final SpriteSet sprites;
    private int mode;
    /**
     * Used only by splats: rot is the ground rotation in radians and size is the quad half-width.
     */
    private float rot, size;
    private float baseAlpha = 1f;
    /**
     * A splat's own clock; lifetime is set to Integer.MAX_VALUE while this timer decides removal.
     */
    private int splatAge, splatLife;
    /**
     * Raises a splat 0.012..0.022 above the surface; the random part keeps overlapping splats at
     * different heights.
     */
    private final float lift;

    /**
     * The three providers differ only in the mode they pass.
     */
    public static ParticleProvider<SimpleParticleType> drop(SpriteSet sprites) {
        return (type, level, x, y, z, xd, yd, zd, random) ->
                new BloodParticle(level, x, y, z, xd, yd, zd, sprites, DROP);
    }

    public static ParticleProvider<SimpleParticleType> splat(SpriteSet sprites) {
        return (type, level, x, y, z, xd, yd, zd, random) ->
                new BloodParticle(level, x, y, z, xd, yd, zd, sprites, SPLAT);
    }

    public static ParticleProvider<SimpleParticleType> mist(SpriteSet sprites) {
        return (type, level, x, y, z, xd, yd, zd, random) ->
                new BloodParticle(level, x, y, z, xd, yd, zd, sprites, MIST);
    }

    private BloodParticle(ClientLevel level, double x, double y, double z,
                          double xd, double yd, double zd, SpriteSet sprites, int mode) {
        super(level, x, y, z, sprites.first());
        this.sprites = sprites;
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        this.lift = 0.012f + this.random.nextFloat() * 0.01f; // z-fight insurance
        // Speed decides between a streak sprite and a round sprite for the non-mist modes.
        double speed = Math.sqrt(xd * xd + yd * yd + zd * zd);

        if (mode == MIST) {
            this.quadSize = 0.22f + this.random.nextFloat() * 0.25f;
            this.lifetime = 10 + this.random.nextInt(10);
            this.gravity = 0.12f;
            this.friction = 0.86f;
            this.hasPhysics = false;
            this.baseAlpha = 0.75f;
            // Picks one of the mist frames, 10..13.
            sprite(10 + this.random.nextInt(4)); // the churned cloud
        } else {
            // size and shape tell the story: slow seep = round droplet, high velocity = spatter streak
            boolean fast = speed > 0.25;
            this.quadSize = fast ? 0.035f + this.random.nextFloat() * 0.035f : 0.06f + this.random.nextFloat() * 0.05f;
            this.lifetime = 80; // ~4s
            this.gravity = 1f;
            this.friction = 0.985f;
            this.hasPhysics = true;
            sprite(fast ? this.random.nextInt(2) : 2 + this.random.nextInt(2)); // streak row / round row
        }
        // Assigned after the shared setup, so a SPLAT is first configured like a drop and land
        // then overrides those settings.
        this.mode = mode;

        if (mode == SPLAT) {
            // step down up to four blocks onto the first collision surface below
            for (int i = 0; i < 4; i++) {
                // Probes 0.05 below the current height; each miss drops one block, and after four
                // misses the splat still lands in mid-air and the floor check in tick then removes
                // it.
                var pos = net.minecraft.core.BlockPos.containing(x, this.y - 0.05, z);
                var shape = level.getBlockState(pos).getCollisionShape(level, pos);
                if (!shape.isEmpty()) {
                    // Rests on the top of the collision shape; for example, a bottom slab at y 64
                    // has max 0.5, giving y 64.5.
                    setPos(x, pos.getY() + shape.max(net.minecraft.core.Direction.Axis.Y), z);
                    break;
                }
                setPos(x, this.y - 1, z);
            }
            // Matching the old position stops the first frame from interpolating from the spawn
            // height down to the floor.
            this.xo = this.x;
            this.yo = this.y;
            this.zo = this.z;
            land(0.5f + this.random.nextFloat() * 0.6f);
        }
    }

    /**
     * Passing SPRITES - 1 as the span makes index i select frame i of the 14-frame sheet.
     */
    private void sprite(int i) { setSprite(sprites.get(i, SPRITES - 1)); }

    private void land(float sz) {
        mode = SPLAT;
        xd = yd = zd = 0;
        hasPhysics = false;
        gravity = 0;
        size = sz;
        rot = random.nextFloat() * (float) Math.PI * 2f;
        splatAge = 0;
        // 90..169 ticks before removal.
        splatLife = 90 + random.nextInt(80); // lingers briefly, then weathers off
        // Disables the base age limit; only the splat timer in tick or the floor check removes a
        // landed splat.
        lifetime = Integer.MAX_VALUE;
        // pick one of the splat sprites to stain with
        sprite(4 + random.nextInt(6));
    }

    @Override
    public void tick() {
        if (mode == SPLAT) {
            // Keeps the previous position equal to the current one so the interpolation in extract
            // stays put.
            xo = x;
            yo = y;
            zo = z;
            // puddles live only while the floor does
            var below = net.minecraft.core.BlockPos.containing(x, y - 0.05, z);
            // Removed once the timer runs out, or when the block beneath no longer has a collision
            // shape.
            if (++splatAge >= splatLife || level.getBlockState(below).getCollisionShape(level, below).isEmpty()) {
                remove();
            }
            return;
        }
        super.tick();
        // Landing size scales with the drop; for example, quadSize 0.05 gives 0.225, and anything
        // at 0.134 or above gives 0.6.
        if (mode == DROP && onGround) land(net.minecraft.util.Mth.clamp(quadSize * 4.5f, 0.2f, 0.6f));
        // Linear fade; for example, age 5 of lifetime 10 with base alpha 0.75 gives 0.375.
        if (mode == MIST) alpha = baseAlpha * (1f - (float) age / lifetime);
    }

    @Override
    public net.minecraft.client.particle.ParticleRenderType getGroup() {
        return MacabreFreeQuads.TYPE;
    }

    @Override
    public void extract(net.minecraft.client.renderer.state.level.QuadParticleRenderState state,
                        net.minecraft.client.Camera camera, float partialTicks) {
        // Uses the billboard path when the state is not the free-quad state, or for mist.
        if (!(state instanceof MacabreFreeQuads.Free free) || mode == MIST) {
            super.extract(state, camera, partialTicks);
            return;
        }
        var camPos = camera.position();
        // The interpolated position relative to the camera, since the free quads are given in
        // camera-relative coordinates.
        float px = (float) (net.minecraft.util.Mth.lerp(partialTicks, this.xo, this.x) - camPos.x);
        float py = (float) (net.minecraft.util.Mth.lerp(partialTicks, this.yo, this.y) - camPos.y);
        float pz = (float) (net.minecraft.util.Mth.lerp(partialTicks, this.zo, this.z) - camPos.z);

        if (mode == SPLAT) {
            float t = splatAge + partialTicks;
            float grow = Math.min(1f, t / 3f);                 // spreads out over the first three ticks
            float dry = Math.min(1f, t / (splatLife * 0.7f));  // bright arterial → dark dried stain
            // Example: with splatLife 100 at t 50, grow is 1, dry is 50/70 ≈ 0.71 and fade is 1;
            // at t 90, fade drops to 0.4.
            float fade = net.minecraft.util.Mth.clamp((splatLife - t) / (splatLife * 0.25f), 0f, 1f);
            float s = size * (0.55f + 0.45f * grow);
            // Colour multipliers run from white to a dark brownish red as dry reaches 1.
            float r = net.minecraft.util.Mth.lerp(dry, 1.00f, 0.42f);
            float g = net.minecraft.util.Mth.lerp(dry, 1.00f, 0.30f);
            float b = net.minecraft.util.Mth.lerp(dry, 1.00f, 0.33f);
            float c = net.minecraft.util.Mth.cos(rot) * s;
            float sn = net.minecraft.util.Mth.sin(rot) * s;
            // Corners of a square rotated by rot in the horizontal XZ plane, with half-width s.
            float[][] p = {{-c + sn, -sn - c}, {-c - sn, -sn + c}, {c - sn, sn + c}, {c + sn, sn - c}};
            // The true argument draws both windings, so the splat stays visible from below and
            // from either side.
            quad(free, p, px, py + lift, pz, r, g, b, fade, partialTicks, true);
            return;
        }

        // DROP: stretch and tilt along the screen-space fall direction
        var look = new org.joml.Vector3f(camera.forwardVector());
        var vel = new org.joml.Vector3f((float) xd, (float) yd, (float) zd);
        // Removes the component of velocity along the view direction, leaving the motion as seen
        // on screen.
        var along = new org.joml.Vector3f(vel).sub(new org.joml.Vector3f(look).mul(vel.dot(look)));
        float len = along.length();
        // A drop moving almost straight toward or away from the camera has no screen direction to
        // stretch along, so it falls back to the billboard.
        if (len < 0.03f) {
            super.extract(state, camera, partialTicks);
            return;
        }
        along.div(len);
        var side = new org.joml.Vector3f(look).cross(along).normalize();
        float s = getQuadSize(partialTicks);
        // Example: a screen speed of 0.2 stretches by 2.4; the factor caps at 4.2 from about 0.46
        // upward.
        float stretch = 1f + Math.min(3.2f, len * 7f);
        var a = new org.joml.Vector3f(along).mul(s * stretch);
        var w = new org.joml.Vector3f(side).mul(s);
        float u0 = getU0(), u1 = getU1(), v0 = getV0(), v1 = getV1();
        // Corners sit at ±a along the motion and ±w across it, so the long axis follows the fall.
        free.quad(getLayer(), new float[]{
                        px - a.x - w.x, py - a.y - w.y, pz - a.z - w.z,
                        px + a.x - w.x, py + a.y - w.y, pz + a.z - w.z,
                        px + a.x + w.x, py + a.y + w.y, pz + a.z + w.z,
                        px - a.x + w.x, py - a.y + w.y, pz - a.z + w.z},
                new float[]{u1, v1, u1, v0, u0, v0, u0, v1},
                ARGB.colorFromFloat(alpha, rCol, gCol, bCol), getLightCoords(partialTicks));
    }

    private void quad(MacabreFreeQuads.Free free, float[][] p, float x, float y, float z,
                      float r, float g, float b, float a, float partialTicks, boolean both) {
        float u0 = getU0(), u1 = getU1(), v0 = getV0(), v1 = getV1();
        float[][] uv = {{u1, v1}, {u1, v0}, {u0, v0}, {u0, v1}};
        int light = getLightCoords(partialTicks);
        int color = ARGB.colorFromFloat(a, r, g, b);
        // The second pass lists the vertices in reverse (k = 3 - i) to emit the back face.
        for (int pass = 0; pass < (both ? 2 : 1); pass++) {
            float[] xyz = new float[12];
            float[] tex = new float[8];
            for (int i = 0; i < 4; i++) {
                int k = pass == 0 ? i : 3 - i;
                xyz[i * 3] = x + p[k][0];
                xyz[i * 3 + 1] = y;
                xyz[i * 3 + 2] = z + p[k][1];
                tex[i * 2] = uv[k][0];
                tex[i * 2 + 1] = uv[k][1];
            }
            free.quad(getLayer(), xyz, tex, color, light);
        }
    }

    @Override
    protected Layer getLayer() {
        // Translucent because mist and splats fade their alpha.
        return Layer.TRANSLUCENT;
    }
}
