// Stand-in for the loader's RegisterRenderStateModifiersEvent: mod-bus event collecting render-state modifiers.
package net.neoforged.neoforge.client.renderstate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.entity.ClientAvatarEntity;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterRenderStateModifiersEvent extends Event implements IModBusEvent {
	private static final List<AvatarRenderStateModifier> AVATAR = new ArrayList<>();

	public RegisterRenderStateModifiersEvent() {
	}

	public void registerAvatarEntityModifier(AvatarRenderStateModifier modifier) {
		AVATAR.add(modifier);
	}

	public static List<AvatarRenderStateModifier> avatarModifiers() {
		return Collections.unmodifiableList(AVATAR);
	}

	/** Runs every registered avatar modifier on the freshly extracted state (called by the avatar renderer). */
	public static <T extends Avatar & ClientAvatarEntity> void applyAvatar(T avatar, AvatarRenderState state) {
		for (AvatarRenderStateModifier m : AVATAR) m.accept(avatar, state);
	}
}
