// Stand-in for the loader's avatar render-state modifier: copies extra data from a player-like entity into its render state.
package net.neoforged.neoforge.client.renderstate;

import net.minecraft.client.entity.ClientAvatarEntity;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;

public interface AvatarRenderStateModifier {
	<T extends Avatar & ClientAvatarEntity> void accept(T avatar, AvatarRenderState state);
}
