// Stand-in for the game's GpuTexture: a named texture of a given size (no GPU memory behind it).
package com.mojang.renderpearl.api.textures;

public class GpuTexture implements AutoCloseable {
	private final String label;
	private final int width;
	private final int height;
	private boolean closed;

	public GpuTexture(String label, int width, int height) {
		this.label = label;
		this.width = width;
		this.height = height;
	}

	public String getLabel() {
		return label;
	}

	public int getWidth(int mip) {
		return Math.max(1, width >> mip);
	}

	public int getHeight(int mip) {
		return Math.max(1, height >> mip);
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
		return "GpuTexture[" + label + " " + width + "x" + height + "]";
	}
}
