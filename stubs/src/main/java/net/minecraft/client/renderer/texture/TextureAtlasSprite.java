// Stand-in for the game's TextureAtlasSprite: a named region (u0..u1, v0..v1) of an atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public class TextureAtlasSprite {
	private final Identifier name;
	private final float u0;
	private final float u1;
	private final float v0;
	private final float v1;

	/**
	 * UVs are given directly; the game derives them from the sprite's stitched atlas position.
	 */
	public TextureAtlasSprite(Identifier name, float u0, float u1, float v0, float v1) {
		this.name = name;
		this.u0 = u0;
		this.u1 = u1;
		this.v0 = v0;
		this.v1 = v1;
	}

	public Identifier name() {
		return name;
	}

	public float getU0() {
		return u0;
	}

	public float getU1() {
		return u1;
	}

	public float getV0() {
		return v0;
	}

	public float getV1() {
		return v1;
	}
}
