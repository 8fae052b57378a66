// Stand-in for the game's ClientAvatarEntity: an entity drawn with a player skin.
package net.minecraft.client.entity;

import net.minecraft.world.entity.player.PlayerSkin;

public interface ClientAvatarEntity {
	PlayerSkin getSkin();
}
