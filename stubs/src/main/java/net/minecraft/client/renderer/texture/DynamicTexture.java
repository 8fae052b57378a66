// Stand-in for the game's DynamicTexture: a texture made from an in-memory image.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import java.util.function.Supplier;

public class DynamicTexture extends AbstractTexture {
	private NativeImage pixels;

	public DynamicTexture(Supplier<String> label, NativeImage pixels) {
		this.pixels = pixels;
		this.textureView = new GpuTextureView(label.get(), pixels.getWidth(), pixels.getHeight());
		upload();
	}

	/** Copies the current pixels into the texture's image. */
	public void upload() {
		this.image = pixels.toBufferedImage();
	}

	public NativeImage getPixels() {
		return pixels;
	}

	public void setPixels(NativeImage pixels) {
		this.pixels = pixels;
		upload();
	}
}
