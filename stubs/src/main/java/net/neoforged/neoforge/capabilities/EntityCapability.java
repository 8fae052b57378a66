// Stand-in for the loader's EntityCapability: a named capability looked up on entities by their type.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityCapability<T, C> {
	private static final Map<Identifier, EntityCapability<?, ?>> ALL = new HashMap<>();
	private final Identifier name;
	private final Class<T> typeClass;
	private final Class<C> contextClass;
	private final Map<EntityType<?>, List<ICapabilityProvider<Entity, C, T>>> providers = new HashMap<>();

	private EntityCapability(Identifier name, Class<T> typeClass, Class<C> contextClass) {
		this.name = name;
		this.typeClass = typeClass;
		this.contextClass = contextClass;
	}

	@SuppressWarnings("unchecked")
	public static synchronized <T, C> EntityCapability<T, C> create(Identifier name, Class<T> typeClass, Class<C> contextClass) {
		return (EntityCapability<T, C>) ALL.computeIfAbsent(name, n -> new EntityCapability<>(n, typeClass, contextClass));
	}

	public static <T> EntityCapability<T, Void> createVoid(Identifier name, Class<T> typeClass) {
		return create(name, typeClass, Void.class);
	}

	public Identifier name() {
		return name;
	}

	public Class<T> typeClass() {
		return typeClass;
	}

	public Class<C> contextClass() {
		return contextClass;
	}

	public T getCapability(Entity entity, C context) {
		for (ICapabilityProvider<Entity, C, T> p : providers.getOrDefault(entity.getType(), List.of())) {
			T t = p.getCapability(entity, context);
			if (t != null) return t;
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	<E extends Entity> void add(EntityType<E> type, ICapabilityProvider<? super E, C, T> provider) {
		providers.computeIfAbsent(type, k -> new ArrayList<>()).add((ICapabilityProvider<Entity, C, T>) provider);
	}

	@Override
	public String toString() {
		return "EntityCapability[" + name + "]";
	}
}
