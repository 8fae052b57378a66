// Stand-in for the game's DefaultPlayerSkin: the built-in skins used when a player has none.
package net.minecraft.client.resources;

import java.util.UUID;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerSkin;

public final class DefaultPlayerSkin {
	private static final Identifier[] TEXTURES = {
		Identifier.withDefaultNamespace("textures/entity/player/wide/steve.png"),
		Identifier.withDefaultNamespace("textures/entity/player/wide/alex.png")
	};

	private DefaultPlayerSkin() {
	}

	public static Identifier getDefaultTexture() {
		return TEXTURES[0];
	}

	public static PlayerSkin getDefaultSkin() {
		return PlayerSkin.ofTexture(TEXTURES[0]);
	}

	/** The default skin picked by the UUID's hash, as the game does for players without one. */
	public static PlayerSkin get(UUID id) {
		return PlayerSkin.ofTexture(TEXTURES[Math.floorMod(id.hashCode(), TEXTURES.length)]);
	}
}
