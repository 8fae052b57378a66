// Stand-in for the game's WeatherRenderState: the frame's rain/snow amounts.
package net.minecraft.client.renderer.state.level;

public class WeatherRenderState {
	public float intensity;
	public int radius;
}
