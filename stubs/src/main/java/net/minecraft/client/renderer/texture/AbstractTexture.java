// Stand-in for the game's AbstractTexture: a texture view and sampler, with the image it was read from (headless).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.textures.FilterMode;
import com.mojang.renderpearl.api.textures.GpuSampler;
import com.mojang.renderpearl.api.textures.GpuTexture;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import java.awt.image.BufferedImage;

public abstract class AbstractTexture implements AutoCloseable {
	protected GpuTextureView textureView;
	protected GpuSampler sampler = RenderSystem.getSamplerCache().getRepeat(FilterMode.NEAREST);
	protected BufferedImage image;

	public GpuTextureView getTextureView() {
		return textureView;
	}

	public GpuTexture getTexture() {
		return textureView.texture();
	}

	public GpuSampler getSampler() {
		return sampler;
	}

	/** The pixels of this texture (a blank image when the file was missing). */
	public BufferedImage getImage() {
		return image;
	}

	@Override
	public void close() {
		if (textureView != null) textureView.close();
	}
}
