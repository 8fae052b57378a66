/*
 * Client-side cloud particle for the Morphegor vomit particle type. The constructor randomises
 * size, growth rate, lifetime, opacity, drift and a quarter-turn roll. tick() then compounds the
 * growth and recomputes alpha as a fade-in, hold and fade-out curve over the particle's age. The
 * nested Reg class registers a provider that builds one of these particles from the registered
 * sprite set.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabre.init.MacabreModParticleTypes;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/**
 * Morphegor vomit particle: a translucent, slowly growing cloud quad that
 * fades in quickly and fades out over the second half of its life.
 */
public class VomitGasParticle extends SingleQuadParticle {
    private final float grow;
    private final float alpha0;

    protected VomitGasParticle(ClientLevel level, double x, double y, double z,
                               double vx, double vy, double vz, SpriteSet sprites) {
        // The super call takes the first sprite, then setSprite swaps in a random frame so that
        // nearby clouds vary.
        super(level, x, y, z, sprites.first());
        setSprite(sprites.get(random));
        // Starting size ranges from 0.12 to 0.42, lifetime from 22 to 39 ticks and peak alpha from
        // 0.45 to 0.75.
        this.quadSize = 0.12f + random.nextFloat() * 0.30f;
        // The size is multiplied by this factor every tick; at 1.012 over 30 ticks the quad grows
        // about 1.43 times.
        this.grow = 1.012f + random.nextFloat() * 0.020f;
        this.lifetime = 22 + random.nextInt(18);
        this.alpha0 = 0.45f + random.nextFloat() * 0.30f;
        this.alpha = this.alpha0;
        this.gravity = -0.004f;          // slight lift: the cloud drifts upward
        this.friction = 0.90f;
        this.hasPhysics = true;
        // Adds up to ±0.015 of jitter on each axis to the given velocity.
        this.xd = vx + (random.nextDouble() - 0.5) * 0.03;
        this.yd = vy + (random.nextDouble() - 0.5) * 0.03;
        this.zd = vz + (random.nextDouble() - 0.5) * 0.03;
        // Random quarter-turn roll.
        this.roll = this.oRoll = (float) Math.toRadians(random.nextInt(4) * 90);
    }

    @Override
    protected Layer getLayer() {
        // Translucent rendering is what makes the alpha fades visible.
        return Layer.TRANSLUCENT;
    }

    @Override
    public void tick() {
        super.tick();
        this.quadSize *= this.grow;
        float life = (float) this.age / this.lifetime;
        // Alpha ramps linearly over the first 15% of life, holds full from 15% to 40%, then falls
        // to zero at the end. At 70% of life it is (1-0.5)*alpha0.
        this.alpha = this.alpha0 * (life < 0.15f ? life / 0.15f
                : 1.0f - Mth.clamp((life - 0.4f) / 0.6f, 0.0f, 1.0f));
    }

    @EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
    public static final class Reg {
        private Reg() {
        }

        /**
         * Lowest priority runs this listener after higher-priority listeners for the same event.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void onParticles(RegisterParticleProvidersEvent event) {
            // The provider ignores the type and macabreRnd arguments and hands the captured sprite
            // set to each new particle.
            event.registerSpriteSet(MacabreModParticleTypes.MORPHEGOR_VOMIT_PART.get(),
                    sprites -> (type, level, x, y, z, vx, vy, vz, macabreRnd) ->
                            new VomitGasParticle(level, x, y, z, vx, vy, vz, sprites));
        }
    }
}
