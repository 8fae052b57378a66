// Stand-in for the game's ParticleRenderType: the key of a particle group in the engine.
package net.minecraft.client.particle;

public record ParticleRenderType(String name, String debugName) {
	public static final ParticleRenderType SINGLE_QUADS = new ParticleRenderType("SINGLE_QUADS", "single_quads");
	public static final ParticleRenderType NO_RENDER = new ParticleRenderType("NO_RENDER", "no_render");
}
