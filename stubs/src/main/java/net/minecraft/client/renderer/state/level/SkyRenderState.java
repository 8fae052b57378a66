// Stand-in for the game's SkyRenderState: the extracted sky state of a frame.
package net.minecraft.client.renderer.state.level;

public class SkyRenderState {
}
