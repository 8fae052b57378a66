package com.gallatix.macabrefix.prophet.client;

import com.gallatix.macabrefix.prophet.LimbTail;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.world.phys.Vec3;

/** A single spark of a {@link LimbTail} trail: scattered across the trail's radius, it moves with the trail's step
 *  while drifting back toward its axis, shrinking and fading as it ages. */
public class LimbTailParticle extends SingleQuadParticle {

    private final float size0;
    private final double vx, vy, vz;

    LimbTailParticle(ClientLevel level, double x, double y, double z, LimbTail tail, SpriteSet sprites) {
        super(level, x, y, z, sprites.first());

        int colour = tail.colour(random.nextInt(4));
        setColor(((colour >> 16) & 255) / 255f, ((colour >> 8) & 255) / 255f, (colour & 255) / 255f);
        // Lifetime is the tail's life scaled by 0.8 to 1.2, with a floor of 4 ticks. For example,
        // life 10 gives 8 to 12 ticks. The floor keeps the 0.9 / lifetime pull below from becoming
        // large.
        this.lifetime = Math.max(4, (int) (tail.life() * (0.8f + random.nextFloat() * 0.4f)));

        // Spread the spark over a disc of the tail's radius, perpendicular to its step.
        Vec3 step = new Vec3(tail.dx(), tail.dy(), tail.dz());
        // A near-zero step would normalize to NaN, so it falls back to straight down.
        Vec3 dir = step.lengthSqr() < 1.0E-8 ? new Vec3(0, -1, 0) : step.normalize();
        // The reference axis switches to X when the direction is nearly vertical, so the cross
        // product never collapses toward zero.
        Vec3 perpA = dir.cross(Math.abs(dir.y) < 0.9 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0)).normalize();
        Vec3 perpB = dir.cross(perpA);
        double angle = random.nextDouble() * Math.PI * 2;
        // The exponent 0.7 pushes samples outward compared with a linear spread, but less than a
        // square root would.
        double radial = Math.pow(random.nextDouble(), 0.7) * tail.radius();

        Vec3 start = perpA.scale(Math.cos(angle) * radial).add(perpB.scale(Math.sin(angle) * radial));
        setPos(tail.cx() + start.x, tail.cy() + start.y, tail.cz() + start.z);
        // Setting the previous position equal to the current one stops the first frame
        // interpolating from the spawn point.
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;

        // Sparks further from the axis start smaller.
        double radius01 = tail.radius() < 0.001 ? 0 : radial / tail.radius();
        this.size0 = tail.size() * (float) (1.0 - 0.4 * radius01) * (0.8f + random.nextFloat() * 0.4f);
        this.quadSize = size0 * 0.5f;

        // Follow the step while closing 90% of the offset from the axis over the lifetime.
        Vec3 tailVel = step.subtract(start.scale(0.9 / lifetime));
        this.vx = tailVel.x;
        this.vy = tailVel.y;
        this.vz = tailVel.z;
        this.xd = vx;
        this.yd = vy;
        this.zd = vz;

        this.gravity = 0f;
        this.friction = 1f;
        this.hasPhysics = false;

        this.alpha = 1f;
        this.setSprite(sprites.get(random));
    }

    @Override
    public void tick() {
        this.xo = x;
        this.yo = y;
        this.zo = z;
        // The post-increment means the check sees the age before this tick.
        if (age++ >= lifetime) {
            remove();
            return;
        }
        move(vx, vy, vz);
        float phase = age / (float) lifetime;
        // Shrink toward a tenth of the size and fade out over the last 30% of the lifetime.
        this.quadSize = size0 * 0.5f * (1f - phase * 0.9f);
        // Example: at phase 0.85, alpha is 0.5.
        this.alpha = phase < 0.7f ? 1f : 1f - (phase - 0.7f) / 0.3f;
    }

    protected SingleQuadParticle.Layer getLayer() {
        return SingleQuadParticle.Layer.TRANSLUCENT;
    }

    public static ParticleProvider<LimbTail> provider(SpriteSet sprites) {
        return (tail, level, x, y, z, vx, vy, vz, random) -> new LimbTailParticle(level, x, y, z, tail, sprites);
    }
}
