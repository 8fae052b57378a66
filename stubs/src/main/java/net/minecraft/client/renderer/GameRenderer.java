// Stand-in for the game's GameRenderer: the main camera, the main render target and the lightmap texture.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

public class GameRenderer {
	private final Minecraft minecraft;
	private final Camera mainCamera = new Camera();
	private final RenderTarget mainRenderTarget;
	private final GpuTextureView lightmap = new GpuTextureView("Lightmap", 16, 16);

	public GameRenderer(Minecraft minecraft) {
		// The game sizes this target from the window; here it defaults to 854 by 480.
		this(minecraft, 854, 480);
	}

	public GameRenderer(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.mainRenderTarget = new RenderTarget("Main", width, height, true);
	}

	public Minecraft getMinecraft() {
		return minecraft;
	}

	public Camera mainCamera() {
		return mainCamera;
	}

	public RenderTarget mainRenderTarget() {
		return mainRenderTarget;
	}

	public GpuTextureView lightmap() {
		return lightmap;
	}
}
