/*
 * Renders a DgSquare particle whose constructor randomises size, lifetime, spin and starting roll
 * from the options. Each tick advances the roll by the spin and recomputes alpha from age. In
 * extract, mode 1 writes a flat, rolled quad in the horizontal plane into the free-quad render
 * state, and other modes use the camera-facing quad path. Light is fixed at full brightness on the
 * translucent layer.
 */
package com.gallatix.macabrefix.deadgod.client;

import com.gallatix.macabrefix.client.MacabreFreeQuads;
import com.gallatix.macabrefix.deadgod.DgSquare;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * {@link DgSquare} payload: a {@link SingleQuadParticle} that writes a flat
 * horizontal quad as free geometry ({@link MacabreFreeQuads}) in mode 1, and
 * otherwise uses the camera-aligned quad path. Alpha fades in, then out
 * linearly, in either mode.
 */
public class DgSquareParticle extends SingleQuadParticle {

    /**
     * Only the value 1 changes how the particle is drawn.
     */
    private final int mode;
    private final float spin;
    private final float baseAlpha;

    DgSquareParticle(ClientLevel level, double x, double y, double z,
            double xs, double ys, double zs, DgSquare o, SpriteSet sprites) {
        super(level, x, y, z, sprites.first());
        setColor(o.r(), o.g(), o.b());
        this.baseAlpha = o.a();
        // Alpha starts at zero so tick can fade it up towards baseAlpha.
        this.alpha = 0.0f;
        // Size is scaled by a random 0.7 to 1.3 and halved; e.g. size 2 gives a quadSize from 0.7
        // to 1.3.
        this.quadSize = o.size() * (0.7f + this.random.nextFloat() * 0.6f) * 0.5f;
        // Lifetime is scaled by a random 0.75 to 1.25, truncated, and floored at 2; e.g. life 1
        // gives 0 or 1 and becomes 2.
        this.lifetime = Math.max(2, (int) (o.life() * (0.75f + this.random.nextFloat() * 0.5f)));
        this.gravity = o.gravity();
        this.friction = 0.92f;
        this.hasPhysics = false;
        this.mode = o.mode();
        // A spin of zero is replaced by a random spin from -0.06 to 0.06 radians per tick.
        this.spin = o.spin() != 0.0f ? o.spin() : (this.random.nextFloat() - 0.5f) * 0.12f;
        this.xd = xs;
        this.yd = ys;
        this.zd = zs;
        // The roll starts at a random angle, and oRoll copies it so the first frame does not
        // interpolate from zero.
        this.roll = this.random.nextFloat() * (float) (Math.PI * 2);
        this.oRoll = this.roll;
        setSprite(sprites.get(this.random));
    }

    @Override
    public void tick() {
        super.tick();
        // The previous roll is kept so extract can interpolate between ticks.
        this.oRoll = this.roll;
        this.roll += this.spin;
        // Fade in over the first 12% of life, then fade out linearly.
        float progress = this.age / (float) this.lifetime;
        // With lifetime 50: age 3 gives progress 0.06 and half of baseAlpha; age 6 reaches full
        // baseAlpha; age 50 reaches zero.
        this.alpha = this.baseAlpha
                * (progress < 0.12f ? progress / 0.12f : 1.0f - (progress - 0.12f) / 0.88f);
    }

    @Override
    public ParticleRenderType getGroup() {
        // This group is what lets extract receive a MacabreFreeQuads.Free state for mode 1.
        return MacabreFreeQuads.TYPE;
    }

    @Override
    public void extract(QuadParticleRenderState state, Camera camera, float partial) {
        // mode 1: a flat horizontal quad, rolled by the spin, written through the
        // free-quad state in both windings. Everything else rides the vanilla quad path.
        if (mode == 1 && state instanceof MacabreFreeQuads.Free free) {
            // Positions are made relative to the camera, interpolated by the partial tick.
            Vec3 camPos = camera.position();
            float x = (float) (Mth.lerp(partial, this.xo, this.x) - camPos.x);
            float y = (float) (Mth.lerp(partial, this.yo, this.y) - camPos.y);
            float z = (float) (Mth.lerp(partial, this.zo, this.z) - camPos.z);
            float r = Mth.lerp(partial, this.oRoll, this.roll);
            float s = getQuadSize(partial);
            float c = Mth.cos(r) * s;
            float sn = Mth.sin(r) * s;
            float u0 = getU0(), u1 = getU1(), v0 = getV0(), v1 = getV1();
            int light = getLightCoords(partial);
            int color = ARGB.colorFromFloat(this.alpha, this.rCol, this.gCol, this.bCol);
            // With roll zero these are (-s,-s), (-s,s), (s,s), (s,-s): a square of side 2s centred
            // on the particle in the XZ plane, rotated by the roll.
            float[][] p = {{-c + sn, -sn - c}, {-c - sn, -sn + c}, {c - sn, sn + c}, {c + sn, sn - c}};
            // The second pass reverses corner order so the quad shows from the far side too.
            float[][] uv = {{u1, v1}, {u1, v0}, {u0, v0}, {u0, v1}};
            // Pass 0 writes the corners in order; pass 1 takes them 3 to 0.
            for (int pass = 0; pass < 2; pass++) {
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
            return;
        }
        // Reached for every mode other than 1, or when the state is not the free-quad kind.
        super.extract(state, camera, partial);
    }

    @Override
    public int getLightCoords(float partial) {
        // Full brightness.
        return 15728880;
    }

    @Override
    protected SingleQuadParticle.Layer getLayer() {
        return SingleQuadParticle.Layer.TRANSLUCENT;
    }

    /**
     * The provider's random argument is unused; the particle draws from its own random.
     */
    public static ParticleProvider<DgSquare> provider(SpriteSet sprites) {
        return (options, level, x, y, z, xs, ys, zs, random) ->
                new DgSquareParticle(level, x, y, z, xs, ys, zs, options, sprites);
    }
}
