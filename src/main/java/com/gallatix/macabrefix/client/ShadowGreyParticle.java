package com.gallatix.macabrefix.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/**
 * A dark grey smoke wisp: drifts slowly with a gentle roll, fades in over the first fifth of its
 * life and out over the rest, drawn full-bright in the translucent layer.
 */
public class ShadowGreyParticle extends SingleQuadParticle {
    public static ParticleProvider<SimpleParticleType> provider(SpriteSet spriteSet) {
        return new Provider(spriteSet);
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet spriteSet;

        public Provider(SpriteSet spriteSet) {
            this.spriteSet = spriteSet;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double xSpeed, double ySpeed, double zSpeed, RandomSource random) {
            return new ShadowGreyParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, spriteSet);
        }
    }

    private ShadowGreyParticle(ClientLevel level, double x, double y, double z,
                               double xSpeed, double ySpeed, double zSpeed, SpriteSet spriteSet) {
        super(level, x, y, z, spriteSet.first());
        // Lives 24 to 43 ticks.
        this.lifetime = 24 + this.random.nextInt(20);  // a quick wisp
        // Size multiplied by 1.4 up to just under 3.0.
        this.quadSize *= 1.4F + this.random.nextFloat() * 1.6F;
        this.gravity = 0.0F;      // no settling
        this.hasPhysics = false;  // passes through blocks
        // Keeps 96% of its speed each tick.
        this.friction = 0.96F;
        // drift with a damped share of the spawn motion, plus a little jitter
        this.xd = xSpeed * 0.4 + (this.random.nextDouble() - 0.5) * 0.02;
        // The upward bias runs from 0.015 to 0.025 per tick.
        this.yd = ySpeed * 0.4 + 0.015 + this.random.nextDouble() * 0.01;  // lifting, barely
        this.zd = zSpeed * 0.4 + (this.random.nextDouble() - 0.5) * 0.02;
        // Shade runs from 0.05 to 0.42.
        float shade = 0.05F + this.random.nextFloat() * 0.37F;  // dark grey
        this.setColor(shade, shade, shade);
        this.alpha = 0.0F;         // no pop-in: the particle fades in over the first fifth of its life
        // A random starting angle up to about 2π radians. oRoll matches it so the first frame does
        // not interpolate from zero.
        this.roll = this.random.nextFloat() * 6.2832F;
        this.oRoll = this.roll;
    }

    @Override
    public void tick() {
        super.tick();
        // Saved before advancing so rendering can interpolate between ticks. 0.04 radians is about
        // 2.3 degrees per tick.
        this.oRoll = this.roll;
        this.roll += 0.04F;  // a slow roll, not a spin
        // fade in over the first fifth of the life, out over the rest, peaking at 0.8
        float k = (float) this.age / (float) this.lifetime;
        // With a life of 30, age 3 gives k = 0.1 and alpha 0.4. Age 6 peaks at 0.8, and age 30
        // reaches 0.
        float fade = k < 0.2F ? k / 0.2F : 1.0F - (k - 0.2F) / 0.8F;
        this.alpha = fade * 0.8F;
    }

    @Override
    public int getLightCoords(float partialTickTime) {
        return 15728880;  // fully bright
    }

    /**
     * Translucent because the alpha changes over the particle's life.
     */
    public Layer getLayer() {
        return Layer.TRANSLUCENT;
    }
}
