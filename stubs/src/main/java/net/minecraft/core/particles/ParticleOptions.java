// Stand-in for the game's ParticleOptions (a particle to spawn, with its type and parameters).
package net.minecraft.core.particles;

public interface ParticleOptions {
	ParticleType<?> getType();
}
