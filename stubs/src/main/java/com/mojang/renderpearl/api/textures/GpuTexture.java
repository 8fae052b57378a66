// Stand-in for the game's GpuTexture: a named texture of a given size (no GPU memory behind it).
package com.mojang.renderpearl.api.textures;

public class GpuTexture implements AutoCloseable {
	private final String label;
	private final int width;
	private final int height;
	private final com.mojang.renderpearl.api.GpuFormat format;
	private boolean closed;
	private int copiedFrom;

	public GpuTexture(String label, int width, int height) {
		this(label, com.mojang.renderpearl.api.GpuFormat.RGBA8_UNORM, width, height);
	}

	public GpuTexture(String label, com.mojang.renderpearl.api.GpuFormat format, int width, int height) {
		this.label = label;
		this.format = format;
		this.width = width;
		this.height = height;
	}

	public com.mojang.renderpearl.api.GpuFormat getFormat() {
		return format;
	}

	/** How many times a copy was made into this texture. */
	public int copiesReceived() {
		return copiedFrom;
	}

	public void receiveCopy() {
		copiedFrom++;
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
