// Stand-in for the game's EquipmentSlotGroup.
package net.minecraft.world.entity;

import java.util.EnumSet;
import java.util.Set;

public enum EquipmentSlotGroup {
	ANY("any", EnumSet.allOf(EquipmentSlot.class)),
	MAINHAND("mainhand", EnumSet.of(EquipmentSlot.MAINHAND)),
	OFFHAND("offhand", EnumSet.of(EquipmentSlot.OFFHAND)),
	HAND("hand", EnumSet.of(EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND)),
	FEET("feet", EnumSet.of(EquipmentSlot.FEET)),
	LEGS("legs", EnumSet.of(EquipmentSlot.LEGS)),
	CHEST("chest", EnumSet.of(EquipmentSlot.CHEST)),
	HEAD("head", EnumSet.of(EquipmentSlot.HEAD)),
	ARMOR("armor", EnumSet.of(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.BODY)),
	BODY("body", EnumSet.of(EquipmentSlot.BODY)),
	SADDLE("saddle", EnumSet.of(EquipmentSlot.SADDLE));

	private final String name;
	private final Set<EquipmentSlot> slots;

	EquipmentSlotGroup(String name, Set<EquipmentSlot> slots) {
		this.name = name;
		this.slots = slots;
	}

	public boolean test(EquipmentSlot slot) { return slots.contains(slot); }
	public Set<EquipmentSlot> slots() { return slots; }
	public String getSerializedName() { return name; }

	public static EquipmentSlotGroup bySlot(EquipmentSlot slot) {
		return switch (slot) {
			case MAINHAND -> MAINHAND;
			case OFFHAND -> OFFHAND;
			case FEET -> FEET;
			case LEGS -> LEGS;
			case CHEST -> CHEST;
			case HEAD -> HEAD;
			case BODY -> BODY;
			case SADDLE -> SADDLE;
		};
	}
}
