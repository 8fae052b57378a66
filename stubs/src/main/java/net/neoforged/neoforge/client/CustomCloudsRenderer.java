// Stand-in for the loader's CustomCloudsRenderer: a dimension's own cloud drawing.
package net.neoforged.neoforge.client;

import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.textures.GpuTextureView;
import net.minecraft.client.CloudStatus;
import net.minecraft.client.renderer.oit.OitRenderPassProvider;
import net.minecraft.client.renderer.oit.OitStage;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4fc;

public interface CustomCloudsRenderer {
	default void prepare(LevelRenderState levelRenderState, Vec3 cameraPos, CloudStatus cloudStatus, int cloudColor, float cloudHeight, int cloudRange,
			Matrix4fc cloudTransform) {
	}

	/** Returns true when it drew the clouds, so the vanilla clouds are skipped. */
	default boolean renderClouds(LevelRenderState levelRenderState, CloudStatus cloudStatus, Matrix4fc cloudTransform, RenderPass renderPass) {
		return false;
	}

	default boolean renderCloudsOit(LevelRenderState levelRenderState, CloudStatus cloudStatus, Matrix4fc cloudTransform, OitStage oitStage,
			GpuTextureView depthAttachment, OitRenderPassProvider.Parameters oitParameters) {
		return false;
	}
}
