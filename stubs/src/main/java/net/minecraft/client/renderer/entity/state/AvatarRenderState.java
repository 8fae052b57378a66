// Stand-in for the game's AvatarRenderState: a humanoid state drawn with a player skin.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

public class AvatarRenderState extends HumanoidRenderState {
	public PlayerSkin skin;
	public PlayerModelType modelType = PlayerModelType.WIDE;
}
