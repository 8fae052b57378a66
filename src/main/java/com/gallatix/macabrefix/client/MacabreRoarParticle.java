package com.gallatix.macabrefix.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * The roar ring: stays where it is spawned, widens over its short life while stepping through the
 * sprite set's frames, and fades out; drawn full-bright in the translucent layer.
 */
public class MacabreRoarParticle extends SingleQuadParticle {
    public static ParticleProvider<SimpleParticleType> provider(SpriteSet spriteSet) {
        return (type, level, x, y, z, vx, vy, vz, random) -> new MacabreRoarParticle(level, x, y, z, vx, vy, vz, spriteSet);
    }

    private final SpriteSet spriteSet;
    private final float startSize;

    private MacabreRoarParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz, SpriteSet spriteSet) {
        super(level, x, y, z, spriteSet.first());
        this.spriteSet = spriteSet;
        // 12 to 15 ticks: a quick burst.
        this.lifetime = 12 + this.random.nextInt(4);
        this.gravity = 0.0F;
        this.hasPhysics = false;
        this.xd = vx;
        this.yd = vy;
        this.zd = vz;
        this.startSize = this.quadSize;
        this.setSprite(spriteSet.get(this.age, this.lifetime));
    }

    @Override
    public void tick() {
        super.tick();
        if (this.removed) return;
        this.setSprite(this.spriteSet.get(this.age, this.lifetime));
        float k = (float) this.age / (float) this.lifetime;
        // The ring widens to five times its size and fades linearly to nothing.
        this.quadSize = this.startSize * (1.0F + 4.0F * k);
        this.alpha = 1.0F - k;
    }

    @Override
    public int getLightCoords(float partialTick) {
        return 15728880; // full bright
    }

    @Override
    protected Layer getLayer() {
        return Layer.TRANSLUCENT;
    }
}
