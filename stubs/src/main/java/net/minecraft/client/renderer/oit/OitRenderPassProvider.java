// Stand-in for the game's OitRenderPassProvider: opens the render pass of one order-independent-transparency stage.
package net.minecraft.client.renderer.oit;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import java.util.Optional;
import java.util.OptionalDouble;
import java.util.function.Supplier;

public final class OitRenderPassProvider {
	/** The targets each stage draws into. */
	public record Parameters(GpuTextureView accumulationTarget, GpuTextureView revealageTarget, GpuTextureView depthTarget) {
	}

	private OitRenderPassProvider() {
	}

	public static RenderPass createRenderPass(OitStage stage, Supplier<String> label, Parameters parameters) {
		GpuTextureView colour = stage == OitStage.ACCUMULATE ? parameters.accumulationTarget() : parameters.revealageTarget();
		return RenderSystem.getDevice().createCommandEncoder().createRenderPass(() -> label.get() + " (" + stage + ")", colour,
				Optional.empty(), parameters.depthTarget(), OptionalDouble.empty());
	}
}
