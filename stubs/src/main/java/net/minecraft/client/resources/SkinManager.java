// Stand-in for the game's SkinManager: no skin server here, so every profile gets its default skin.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;
import java.util.function.Supplier;
import net.minecraft.world.entity.player.PlayerSkin;

public class SkinManager {
	public Supplier<PlayerSkin> createLookup(GameProfile profile, boolean requireSecure) {
		return () -> profile == null || profile.id() == null ? DefaultPlayerSkin.getDefaultSkin() : DefaultPlayerSkin.get(profile.id());
	}
}
