/*
 * Client particle drawn as one translucent quad whose texture moves through a sprite set as the
 * particle ages.
 */
package com.gallatix.macabre.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

public class GeyserPartParticle extends SingleQuadParticle {
	/**
	 * Particle factory; the type and random arguments go unused, and every particle it spawns
	 * shares this one sprite set.
	 */
	public static ParticleProvider<SimpleParticleType> provider(SpriteSet spriteSet) {
		return (type, level, x, y, z, vx, vy, vz, random) -> new GeyserPartParticle(level, x, y, z, vx, vy, vz, spriteSet);
	}

	private final SpriteSet spriteSet;

	/**
	 * Starts on the set's first sprite, copies the spawn velocity into its motion, then selects
	 * the frame for its age and lifetime.
	 */
	protected GeyserPartParticle(ClientLevel world, double x, double y, double z, double vx, double vy, double vz, SpriteSet spriteSet) {
		super(world, x, y, z, spriteSet.first());
		this.spriteSet = spriteSet;
		this.xd = vx;
		this.yd = vy;
		this.zd = vz;
		this.setSprite(spriteSet.get(this.age, this.lifetime));
	}

	@Override
	public void tick() {
		// The base update runs first and may remove the particle, which is why the frame swap
		// below is guarded.
		super.tick();
		// Steps through the sprite set's frames over the particle's life.
		if (!this.removed)
			this.setSprite(this.spriteSet.get(this.age, this.lifetime));
	}

	@Override
	protected Layer getLayer() {
		return Layer.TRANSLUCENT;
	}
}
