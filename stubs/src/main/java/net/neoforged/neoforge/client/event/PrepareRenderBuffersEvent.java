// Stand-in for the loader's PrepareRenderBuffersEvent: posted once a frame's level render state is extracted.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.neoforged.bus.api.Event;
import org.joml.Matrix4f;

public class PrepareRenderBuffersEvent extends Event {
	private final LevelRenderState levelRenderState;
	private final Matrix4f modelViewMatrix;

	public PrepareRenderBuffersEvent(LevelRenderState levelRenderState, Matrix4f modelViewMatrix) {
		this.levelRenderState = levelRenderState;
		this.modelViewMatrix = modelViewMatrix;
	}

	public LevelRenderState getLevelRenderState() {
		return this.levelRenderState;
	}

	public Matrix4f getModelViewMatrix() {
		return this.modelViewMatrix;
	}
}
