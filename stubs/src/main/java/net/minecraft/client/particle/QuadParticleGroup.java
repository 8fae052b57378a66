// Stand-in for the game's QuadParticleGroup: the default group of single-quad particles.
package net.minecraft.client.particle;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.level.ParticleGroupRenderState;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;

public class QuadParticleGroup extends ParticleGroup<SingleQuadParticle> {
	private final QuadParticleRenderState state = new QuadParticleRenderState();

	public QuadParticleGroup(ParticleEngine engine) {
		super(engine);
	}

	@Override
	public boolean add(Particle particle) {
		return particle instanceof SingleQuadParticle && super.add(particle);
	}

	@Override
	public ParticleGroupRenderState extractRenderState(Frustum frustum, Camera camera, float partialTick) {
		this.state.clear();
		for (SingleQuadParticle p : this.particles) {
			if (frustum == null || frustum.pointInFrustum(p.x, p.y, p.z)) p.extract(this.state, camera, partialTick);
		}
		return this.state;
	}
}
