// Stand-in for the game's NoRenderParticleGroup: particles that tick but draw nothing.
package net.minecraft.client.particle;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.ParticleGroupRenderState;

public class NoRenderParticleGroup extends ParticleGroup<Particle> {
	private static final ParticleGroupRenderState EMPTY = new ParticleGroupRenderState() {
		@Override
		public void submit(SubmitNodeCollector collector, CameraRenderState camera) {
		}

		@Override
		public void clear() {
		}
	};

	public NoRenderParticleGroup(ParticleEngine engine) {
		super(engine);
	}

	@Override
	public ParticleGroupRenderState extractRenderState(Frustum frustum, Camera camera, float partialTick) {
		return EMPTY;
	}
}
