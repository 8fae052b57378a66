// Stand-in for the game's AbstractClientPlayer: a player as the client shows it, with its skin.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.entity.ClientAvatarEntity;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerSkin;

public abstract class AbstractClientPlayer extends Player implements ClientAvatarEntity {
	protected final ClientLevel clientLevel;
	private PlayerSkin skin;

	protected AbstractClientPlayer(ClientLevel level, GameProfile profile) {
		super(level, profile);
		this.clientLevel = level;
	}

	public PlayerSkin getSkin() {
		if (this.skin == null) {
			// Always the default skin for the profile's UUID here, while the game's client player
			// takes its skin from its tab-list entry.
			this.skin = getGameProfile() == null || getGameProfile().id() == null ? DefaultPlayerSkin.getDefaultSkin() : DefaultPlayerSkin.get(getGameProfile().id());
		}
		return this.skin;
	}

	public void setSkin(PlayerSkin skin) {
		this.skin = skin;
	}
}
