// Stand-in for the game's EquipmentClientInfo: how worn equipment is drawn, by layer type.
package net.minecraft.client.resources.model;

import net.minecraft.resources.Identifier;

public record EquipmentClientInfo(java.util.Map<LayerType, java.util.List<Layer>> layers) {
	public enum LayerType {
		HUMANOID,
		HUMANOID_LEGGINGS,
		WINGS,
		WOLF_BODY,
		HORSE_BODY,
		LLAMA_BODY
	}

	public record Layer(Identifier textureId) {
	}
}
