// Stand-in for the game's GpuFormat: texel/attachment formats.
package com.mojang.renderpearl.api;

public enum GpuFormat {
	RGBA8_UNORM(4), R8_UNORM(1), RGBA16_FLOAT(8), R16_FLOAT(2), DEPTH32_FLOAT(4);

	private final int pixelSize;

	GpuFormat(int pixelSize) {
		this.pixelSize = pixelSize;
	}

	public int pixelSize() {
		return pixelSize;
	}
}
