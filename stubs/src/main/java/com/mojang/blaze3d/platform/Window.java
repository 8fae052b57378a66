// Stand-in for the game's Window: a headless window size with a fixed GUI scale.
package com.mojang.blaze3d.platform;

public class Window {
	private int width;
	private int height;
	private double guiScale = 1.0;

	public Window(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setWindowed(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setGuiScale(double guiScale) {
		this.guiScale = guiScale;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Same as getWidth here; the game keeps window and framebuffer sizes apart.
	 */
	public int getScreenWidth() {
		return width;
	}

	public int getScreenHeight() {
		return height;
	}

	public double getGuiScale() {
		return guiScale;
	}

	public int getGuiScaledWidth() {
		return (int) Math.ceil(width / guiScale);
	}

	public int getGuiScaledHeight() {
		return (int) Math.ceil(height / guiScale);
	}
}
