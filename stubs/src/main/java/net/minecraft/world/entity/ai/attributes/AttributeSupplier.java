// Stand-in for the game's AttributeSupplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeSupplier {
	// keyed by the attribute itself, so any holder of the same attribute finds it
	private final Map<Attribute, AttributeInstance> instances;

	AttributeSupplier(Map<Attribute, AttributeInstance> instances) {
		this.instances = new LinkedHashMap<>(instances);
	}

	private AttributeInstance getAttributeInstance(Holder<Attribute> attribute) {
		AttributeInstance instance = instances.get(attribute.value());
		if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.getRegisteredName());
		return instance;
	}

	public double getValue(Holder<Attribute> attribute) { return getAttributeInstance(attribute).getValue(); }
	public double getBaseValue(Holder<Attribute> attribute) { return getAttributeInstance(attribute).getBaseValue(); }
	public boolean hasAttribute(Holder<Attribute> attribute) { return instances.containsKey(attribute.value()); }
	public java.util.Collection<AttributeInstance> instances() { return instances.values(); }

	public AttributeInstance createInstance(java.util.function.Consumer<AttributeInstance> onDirty, Holder<Attribute> attribute) {
		AttributeInstance template = instances.get(attribute.value());
		if (template == null) return null;
		AttributeInstance instance = new AttributeInstance(attribute, onDirty);
		instance.replaceFrom(template);
		return instance;
	}

	public static Builder builder() { return new Builder(); }

	public static class Builder {
		private final Map<Attribute, AttributeInstance> builder = new LinkedHashMap<>();
		private boolean instanceFrozen;

		public Builder() {
		}

		public Builder(AttributeSupplier parent) {
			builder.putAll(parent.instances);
		}

		private AttributeInstance create(Holder<Attribute> attribute) {
			AttributeInstance instance = new AttributeInstance(attribute, i -> {
				if (instanceFrozen) throw new UnsupportedOperationException("Tried to change value for default attribute instance");
			});
			builder.put(attribute.value(), instance);
			return instance;
		}

		public Builder add(Holder<Attribute> attribute) {
			create(attribute);
			return this;
		}

		public Builder add(Holder<Attribute> attribute, double value) {
			create(attribute).setBaseValue(value);
			return this;
		}

		public boolean hasAttribute(Holder<Attribute> attribute) { return builder.containsKey(attribute.value()); }

		public Builder combine(Builder other) {
			builder.putAll(other.builder);
			return this;
		}

		public AttributeSupplier build() {
			instanceFrozen = true;
			return new AttributeSupplier(builder);
		}
	}
}
