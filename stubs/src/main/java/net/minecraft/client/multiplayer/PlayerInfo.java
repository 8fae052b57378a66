// Stand-in for the game's PlayerInfo: a tab-list entry.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.world.entity.player.PlayerSkin;

public class PlayerInfo {
	private final GameProfile profile;
	private PlayerSkin skin;

	public PlayerInfo(GameProfile profile) {
		this.profile = profile;
	}

	public GameProfile getProfile() {
		return this.profile;
	}

	public PlayerSkin getSkin() {
		// Default skin only, unlike the game, which loads the real one.
		if (this.skin == null) this.skin = this.profile.id() == null ? DefaultPlayerSkin.getDefaultSkin() : DefaultPlayerSkin.get(this.profile.id());
		return this.skin;
	}
}
