// Stand-in for the game's NativeImage: an ARGB pixel array on the heap.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;

public class NativeImage implements AutoCloseable {
	private final int width;
	private final int height;
	private final int[] pixels;

	public NativeImage(int width, int height, boolean useCalloc) {
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
	}

	public NativeImage(int width, int height) {
		this(width, height, false);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Unlike the game, which throws for coordinates outside the image, this reads past a row's end
	 * into the next row.
	 */
	public int getPixel(int x, int y) {
		return pixels[y * width + x];
	}

	public void setPixel(int x, int y, int argb) {
		pixels[y * width + x] = argb;
	}

	public void fillRect(int x, int y, int w, int h, int argb) {
		for (int yy = Math.max(0, y); yy < Math.min(height, y + h); yy++) {
			for (int xx = Math.max(0, x); xx < Math.min(width, x + w); xx++) pixels[yy * width + xx] = argb;
		}
	}

	public BufferedImage toBufferedImage() {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, width, height, pixels, 0, width);
		return image;
	}

	@Override
	public void close() {
	}
}
