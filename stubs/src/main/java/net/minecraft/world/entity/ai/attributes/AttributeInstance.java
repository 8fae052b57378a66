// Stand-in for the game's AttributeInstance.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public class AttributeInstance {
	private final Holder<Attribute> attribute;
	private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();
	private final Map<Identifier, AttributeModifier> permanentModifiers = new LinkedHashMap<>();
	private double baseValue;
	private final Consumer<AttributeInstance> onDirty;

	public AttributeInstance(Holder<Attribute> attribute, Consumer<AttributeInstance> onDirty) {
		this.attribute = attribute;
		this.onDirty = onDirty;
		this.baseValue = attribute.value().getDefaultValue();
	}

	public Holder<Attribute> getAttribute() { return attribute; }
	public double getBaseValue() { return baseValue; }

	public void setBaseValue(double value) {
		if (value != baseValue) {
			baseValue = value;
			onDirty.accept(this);
		}
	}

	public Set<AttributeModifier> getModifiers() { return Set.copyOf(modifiers.values()); }
	public Collection<AttributeModifier> getModifiersOrEmpty() { return modifiers.values(); }
	public AttributeModifier getModifier(Identifier id) { return modifiers.get(id); }
	public boolean hasModifier(Identifier id) { return modifiers.containsKey(id); }

	public void addTransientModifier(AttributeModifier modifier) {
		if (modifiers.putIfAbsent(modifier.id(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
		onDirty.accept(this);
	}

	public void addOrUpdateTransientModifier(AttributeModifier modifier) {
		modifiers.put(modifier.id(), modifier);
		onDirty.accept(this);
	}

	public void addPermanentModifier(AttributeModifier modifier) {
		addTransientModifier(modifier);
		permanentModifiers.put(modifier.id(), modifier);
	}

	public void addOrReplacePermanentModifier(AttributeModifier modifier) {
		addOrUpdateTransientModifier(modifier);
		permanentModifiers.put(modifier.id(), modifier);
	}

	public void removeModifier(AttributeModifier modifier) { removeModifier(modifier.id()); }

	public boolean removeModifier(Identifier id) {
		AttributeModifier removed = modifiers.remove(id);
		permanentModifiers.remove(id);
		if (removed != null) onDirty.accept(this);
		return removed != null;
	}

	public void removeModifiers() {
		modifiers.clear();
		permanentModifiers.clear();
		onDirty.accept(this);
	}

	public Collection<AttributeModifier> getPermanentModifiers() { return permanentModifiers.values(); }

	/**
	 * The value is recomputed on every call here, while the game caches it and recomputes only
	 * after a change marks the instance dirty.
	 */
	public double getValue() {
		double base = baseValue;
		for (AttributeModifier m : modifiers.values())
			if (m.operation() == AttributeModifier.Operation.ADD_VALUE) base += m.amount();
		double total = base;
		for (AttributeModifier m : modifiers.values())
			if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) total += base * m.amount();
		for (AttributeModifier m : modifiers.values())
			if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) total *= 1.0 + m.amount();
		return attribute.value().sanitizeValue(total);
	}

	public void replaceFrom(AttributeInstance other) {
		this.baseValue = other.baseValue;
		this.modifiers.clear();
		this.modifiers.putAll(other.modifiers);
		this.permanentModifiers.clear();
		this.permanentModifiers.putAll(other.permanentModifiers);
		onDirty.accept(this);
	}
}
