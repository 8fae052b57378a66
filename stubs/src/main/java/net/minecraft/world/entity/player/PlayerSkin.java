// Stand-in for the game's PlayerSkin.
package net.minecraft.world.entity.player;

import net.minecraft.resources.Identifier;

public record PlayerSkin(Texture body, Texture cape, Texture elytra, boolean slim, boolean secure) {
	public static PlayerSkin ofTexture(Identifier bodyTexture) {
		return new PlayerSkin(new Texture(bodyTexture), null, null, false, false);
	}

	public record Texture(Identifier texturePath) {
		public Identifier id() { return texturePath; }
	}
}
