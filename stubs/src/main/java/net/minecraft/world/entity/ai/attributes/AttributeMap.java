// Stand-in for the game's AttributeMap.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public class AttributeMap {
	private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
	private final Set<AttributeInstance> dirty = new HashSet<>();
	private final AttributeSupplier supplier;

	public AttributeMap(AttributeSupplier supplier) {
		this.supplier = supplier;
	}

	private void onAttributeModified(AttributeInstance instance) { dirty.add(instance); }

	public Set<AttributeInstance> getAttributesToUpdate() { return dirty; }

	public Collection<AttributeInstance> getAttributes() { return attributes.values(); }

	public AttributeInstance getInstance(Holder<Attribute> attribute) {
		AttributeInstance instance = attributes.get(attribute.value());
		if (instance == null) {
			instance = supplier.createInstance(this::onAttributeModified, attribute);
			if (instance != null) attributes.put(attribute.value(), instance);
		}
		return instance;
	}

	public boolean hasAttribute(Holder<Attribute> attribute) {
		return attributes.get(attribute.value()) != null || supplier.hasAttribute(attribute);
	}

	public boolean hasModifier(Holder<Attribute> attribute, Identifier id) {
		AttributeInstance instance = attributes.get(attribute.value());
		// With no instance yet the game asks the supplier's defaults; this stub answers false.
		return instance != null ? instance.getModifier(id) != null : false;
	}

	public double getValue(Holder<Attribute> attribute) {
		AttributeInstance instance = attributes.get(attribute.value());
		return instance != null ? instance.getValue() : supplier.getValue(attribute);
	}

	public double getBaseValue(Holder<Attribute> attribute) {
		AttributeInstance instance = attributes.get(attribute.value());
		return instance != null ? instance.getBaseValue() : supplier.getBaseValue(attribute);
	}

	public double getModifierValue(Holder<Attribute> attribute, Identifier id) {
		AttributeInstance instance = attributes.get(attribute.value());
		// Without an instance the game reads the modifier from the supplier's defaults; this stub
		// throws instead.
		AttributeModifier m = instance == null ? null : instance.getModifier(id);
		if (m == null) throw new IllegalArgumentException("No modifier " + id + " on " + attribute.getRegisteredName());
		return m.amount();
	}

	public void assignAllValues(AttributeMap other) {
		other.attributes.values().forEach(i -> {
			AttributeInstance mine = getInstance(i.getAttribute());
			if (mine != null) mine.replaceFrom(i);
		});
	}
}
