// Stand-in for the game's GpuTextureView: a view of a GpuTexture (no GPU memory behind it).
package com.mojang.renderpearl.api.textures;

public class GpuTextureView implements AutoCloseable {
	private final GpuTexture texture;
	private boolean closed;

	public GpuTextureView(GpuTexture texture) {
		this.texture = texture;
	}

	public GpuTextureView(String label, int width, int height) {
		this(new GpuTexture(label, width, height));
	}

	public GpuTexture texture() {
		return texture;
	}

	public String label() {
		return texture.getLabel();
	}

	public int getWidth(int mip) {
		return texture.getWidth(mip);
	}

	public int getHeight(int mip) {
		return texture.getHeight(mip);
	}

	public boolean isClosed() {
		return closed;
	}

	@Override
	public void close() {
		closed = true;
	}

	@Override
	public String toString() {
		return "GpuTextureView[" + texture + "]";
	}
}
