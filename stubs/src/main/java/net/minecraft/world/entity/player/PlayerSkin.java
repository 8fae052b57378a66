// Stand-in for the game's PlayerSkin.
package net.minecraft.world.entity.player;

import net.minecraft.resources.Identifier;

public record PlayerSkin(Texture body, Texture cape, Texture elytra, PlayerModelType model, boolean secure) {
	public static PlayerSkin ofTexture(Identifier bodyTexture) {
		return new PlayerSkin(new Texture(bodyTexture), null, null, PlayerModelType.WIDE, false);
	}

	public record Texture(Identifier texturePath) {
		public Identifier id() { return texturePath; }
	}
}
