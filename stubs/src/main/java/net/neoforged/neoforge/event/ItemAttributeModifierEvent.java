// Stand-in for the loader's ItemAttributeModifierEvent: posted on the game bus when an item stack's attribute modifiers are computed; listeners add or remove entries.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public class ItemAttributeModifierEvent extends Event {
	private final ItemStack stack;
	private final List<Entry> modifiers;

	/** The stack and its modifiers before the listeners run; {@link #getModifiers()} holds the result. */
	public ItemAttributeModifierEvent(ItemStack stack, List<Entry> defaultModifiers) {
		this.stack = stack;
		this.modifiers = new ArrayList<>(defaultModifiers);
	}

	public ItemStack getItemStack() {
		return stack;
	}

	public List<Entry> getModifiers() {
		return Collections.unmodifiableList(modifiers);
	}

	/** Adds the modifier unless one with the same attribute and id is already there. */
	public boolean addModifier(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
		for (Entry e : modifiers) {
			if (e.attribute().equals(attribute) && e.modifier().id().equals(modifier.id())) return false;
		}
		modifiers.add(new Entry(attribute, modifier, slot));
		return true;
	}

	public boolean removeModifier(Holder<Attribute> attribute, Identifier id) {
		return modifiers.removeIf(e -> e.attribute().equals(attribute) && e.modifier().id().equals(id));
	}

	public record Entry(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
	}
}
