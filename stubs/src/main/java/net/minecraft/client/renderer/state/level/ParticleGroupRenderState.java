// Stand-in for the game's ParticleGroupRenderState: a particle group's extracted state, submitted once per frame.
package net.minecraft.client.renderer.state.level;

import net.minecraft.client.renderer.SubmitNodeCollector;

public interface ParticleGroupRenderState {
	void submit(SubmitNodeCollector collector, CameraRenderState camera);

	void clear();
}
