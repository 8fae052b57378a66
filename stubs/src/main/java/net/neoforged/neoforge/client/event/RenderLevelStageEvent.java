// Stand-in for the loader's RenderLevelStageEvent: posted after each stage of drawing the level.
package net.neoforged.neoforge.client.event;

import com.mojang.renderpearl.api.commands.RenderPass;
import net.minecraft.client.renderer.oit.OitStage;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.neoforged.bus.api.Event;
import org.joml.Matrix4f;

public abstract class RenderLevelStageEvent extends Event {
	private final LevelRenderState levelRenderState;
	private final Matrix4f modelViewMatrix;
	private final RenderPass renderPass;

	protected RenderLevelStageEvent(LevelRenderState levelRenderState, Matrix4f modelViewMatrix, RenderPass renderPass) {
		this.levelRenderState = levelRenderState;
		this.modelViewMatrix = modelViewMatrix;
		this.renderPass = renderPass;
	}

	public LevelRenderState getLevelRenderState() {
		return this.levelRenderState;
	}

	public Matrix4f getModelViewMatrix() {
		return this.modelViewMatrix;
	}

	public RenderPass getRenderPass() {
		return this.renderPass;
	}

	public static class AfterSky extends RenderLevelStageEvent {
		public AfterSky(LevelRenderState state, Matrix4f modelView, RenderPass pass) {
			super(state, modelView, pass);
		}
	}

	public static class AfterOpaqueFeatures extends RenderLevelStageEvent {
		public AfterOpaqueFeatures(LevelRenderState state, Matrix4f modelView, RenderPass pass) {
			super(state, modelView, pass);
		}
	}

	public static class AfterTranslucentBlocks extends RenderLevelStageEvent {
		public AfterTranslucentBlocks(LevelRenderState state, Matrix4f modelView, RenderPass pass) {
			super(state, modelView, pass);
		}
	}

	public static class AfterWeather extends RenderLevelStageEvent {
		public AfterWeather(LevelRenderState state, Matrix4f modelView, RenderPass pass) {
			super(state, modelView, pass);
		}
	}

	public static class AfterLevel extends RenderLevelStageEvent {
		public AfterLevel(LevelRenderState state, Matrix4f modelView, RenderPass pass) {
			super(state, modelView, pass);
		}
	}

	/** The order-independent-transparency pass of one stage. */
	public static class OitTranslucent extends RenderLevelStageEvent {
		private final OitStage oitStage;

		public OitTranslucent(LevelRenderState state, Matrix4f modelView, RenderPass pass, OitStage oitStage) {
			super(state, modelView, pass);
			this.oitStage = oitStage;
		}

		public OitStage getOitStage() {
			return this.oitStage;
		}
	}
}
