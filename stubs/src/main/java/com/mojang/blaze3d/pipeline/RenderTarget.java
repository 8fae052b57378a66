// Stand-in for the game's RenderTarget: a colour and optional depth texture of a given size.
package com.mojang.blaze3d.pipeline;

import com.mojang.renderpearl.api.textures.GpuTextureView;

public class RenderTarget {
	public int width;
	public int height;
	private final GpuTextureView colorTexture;
	private final GpuTextureView depthTexture;

	public RenderTarget(String label, int width, int height, boolean useDepth) {
		this.width = width;
		this.height = height;
		this.colorTexture = new GpuTextureView(label + " / Color", width, height);
		this.depthTexture = useDepth ? new GpuTextureView(label + " / Depth", width, height) : null;
	}

	public GpuTextureView getColorTextureView() {
		return colorTexture;
	}

	public com.mojang.renderpearl.api.textures.GpuTexture getColorTexture() {
		return colorTexture.texture();
	}

	public GpuTextureView getDepthTextureView() {
		return depthTexture;
	}
}
