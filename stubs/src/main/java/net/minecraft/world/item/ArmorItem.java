// Stand-in for the game's older ArmorItem: an armour piece of a material and a type (older form still called by the mod).
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;

public class ArmorItem extends Item {
	private final Type type;

	public ArmorItem(Holder<ArmorMaterial> material, Type type, Properties properties) {
		super(properties.humanoidArmor(material.value(), type.getArmorType()));
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	public EquipmentSlot getEquipmentSlot() {
		return type.getSlot();
	}

	/** The older name of ArmorType, kept for callers written against it. */
	public enum Type {
		HELMET(ArmorType.HELMET),
		CHESTPLATE(ArmorType.CHESTPLATE),
		LEGGINGS(ArmorType.LEGGINGS),
		BOOTS(ArmorType.BOOTS),
		BODY(ArmorType.BODY);

		private final ArmorType armorType;

		Type(ArmorType armorType) {
			this.armorType = armorType;
		}

		public ArmorType getArmorType() {
			return armorType;
		}

		public EquipmentSlot getSlot() {
			return armorType.getSlot();
		}

		/** The piece's durability for a material's durability multiplier. */
		public int getDurability(int multiplier) {
			return armorType.getDurability(multiplier);
		}
	}
}
