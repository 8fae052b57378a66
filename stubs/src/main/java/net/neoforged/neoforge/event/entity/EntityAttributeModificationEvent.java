// Stand-in for the loader's EntityAttributeModificationEvent: adds attributes to types' existing suppliers.
package net.neoforged.neoforge.event.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class EntityAttributeModificationEvent extends Event implements IModBusEvent {
	private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> map;

	public EntityAttributeModificationEvent() {
		// In this stub, each add writes straight into the map given, here
		// DefaultAttributes.suppliers(), and takes effect at once.
		this(DefaultAttributes.suppliers());
	}

	public EntityAttributeModificationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier> map) {
		this.map = map;
	}

	public void add(EntityType<? extends LivingEntity> type, Holder<Attribute> attribute, double value) {
		AttributeSupplier old = map.get(type);
		AttributeSupplier.Builder builder = old == null ? new AttributeSupplier.Builder() : new AttributeSupplier.Builder(old);
		map.put(type, builder.add(attribute, value).build());
	}

	public void add(EntityType<? extends LivingEntity> type, Holder<Attribute> attribute) {
		add(type, attribute, attribute.value().getDefaultValue());
	}

	public boolean has(EntityType<? extends LivingEntity> type, Holder<Attribute> attribute) {
		AttributeSupplier supplier = map.get(type);
		return supplier != null && supplier.hasAttribute(attribute);
	}

	public List<EntityType<? extends LivingEntity>> getTypes() { return new ArrayList<>(map.keySet()); }
}
