// Stand-in for the game's ArmorMaterials (the vanilla armour families the stand-in uses).
package net.minecraft.world.item.equipment;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;

public final class ArmorMaterials {
	/**
	 * The equip sound is a new direct holder, not the registered iron equip sound the game's
	 * material uses.
	 */
	public static final ArmorMaterial IRON = new ArmorMaterial(15,
			Map.of(ArmorType.BOOTS, 2, ArmorType.LEGGINGS, 5, ArmorType.CHESTPLATE, 6, ArmorType.HELMET, 2, ArmorType.BODY, 5), 9,
			Holder.direct(SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("item.armor.equip_iron"))), 0.0F, 0.0F,
			TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("repairs_iron_armor")), EquipmentAssets.IRON);

	private ArmorMaterials() {
	}
}
