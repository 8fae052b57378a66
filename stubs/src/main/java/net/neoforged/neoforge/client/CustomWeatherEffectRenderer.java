// Stand-in for the loader's CustomWeatherEffectRenderer: a dimension's own rain/snow drawing and rain tick.
package net.neoforged.neoforge.client;

import com.mojang.renderpearl.api.commands.RenderPass;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.oit.OitStage;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.client.renderer.state.level.WeatherRenderState;
import net.minecraft.world.phys.Vec3;

public interface CustomWeatherEffectRenderer {
	/** Builds this frame's geometry before drawing. */
	default void prepare(LevelRenderState levelRenderState, WeatherRenderState weatherRenderState, Vec3 cameraPos) {
	}

	/** Returns true when it drew the weather, so the vanilla drawing is skipped. */
	default boolean renderSnowAndRain(LevelRenderState levelRenderState, WeatherRenderState weatherRenderState, Vec3 cameraPos, RenderPass renderPass) {
		return false;
	}

	default boolean renderSnowAndRainOit(LevelRenderState levelRenderState, WeatherRenderState weatherRenderState, Vec3 cameraPos, OitStage stage,
			RenderPass renderPass) {
		return false;
	}

	/** Returns true when it handled the client's rain tick (splash particles and sounds). */
	default boolean tickRain(ClientLevel level, long ticks, Camera camera) {
		return false;
	}
}
