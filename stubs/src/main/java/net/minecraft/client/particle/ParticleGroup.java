// Stand-in for the game's ParticleGroup: the particles of one render type, ticked by the engine.
package net.minecraft.client.particle;

import java.util.ArrayDeque;
import java.util.Iterator;
import net.minecraft.client.Camera;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.level.ParticleGroupRenderState;

public abstract class ParticleGroup<P extends Particle> {
	public static final int MAX_PARTICLES = 16384;
	protected final ParticleEngine engine;
	protected final ArrayDeque<P> particles = new ArrayDeque<>();

	public ParticleGroup(ParticleEngine engine) {
		this.engine = engine;
	}

	@SuppressWarnings("unchecked")
	public boolean add(Particle particle) {
		if (this.particles.size() >= MAX_PARTICLES) this.particles.pollFirst();
		this.particles.addLast((P) particle);
		return true;
	}

	public void tickParticles() {
		Iterator<P> it = this.particles.iterator();
		while (it.hasNext()) {
			P p = it.next();
			if (p.isAlive()) p.tick();
			if (!p.isAlive()) it.remove();
		}
	}

	public boolean isEmpty() {
		return this.particles.isEmpty();
	}

	public int size() {
		return this.particles.size();
	}

	public Iterable<P> getAll() {
		return this.particles;
	}

	public void clear() {
		this.particles.clear();
	}

	public abstract ParticleGroupRenderState extractRenderState(Frustum frustum, Camera camera, float partialTick);
}
