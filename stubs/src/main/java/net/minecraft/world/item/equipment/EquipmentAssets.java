// Stand-in for the game's EquipmentAssets (keys of worn-equipment assets, e.g. minecraft:iron).
package net.minecraft.world.item.equipment;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class EquipmentAssets {
	public static final ResourceKey<? extends Registry<EquipmentAsset>> ROOT_ID = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("equipment_asset"));
	public static final ResourceKey<EquipmentAsset> IRON = createId("iron");

	private EquipmentAssets() {
	}

	public static ResourceKey<EquipmentAsset> createId(String name) {
		return ResourceKey.create(ROOT_ID, Identifier.withDefaultNamespace(name));
	}
}
