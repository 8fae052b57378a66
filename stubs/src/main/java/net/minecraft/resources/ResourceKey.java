// Stand-in for the game's ResourceKey (registry key + element id).
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;

public final class ResourceKey<T> {
	private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
	private final Identifier registryName;
	private final Identifier identifier;

	private ResourceKey(Identifier registryName, Identifier identifier) {
		this.registryName = registryName;
		this.identifier = identifier;
	}

	@SuppressWarnings("unchecked")
	private static <T> ResourceKey<T> intern(Identifier registryName, Identifier id) {
		return (ResourceKey<T>) VALUES.computeIfAbsent(registryName + " / " + id, k -> new ResourceKey<>(registryName, id));
	}

	public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registryKey, Identifier id) {
		return intern(registryKey.identifier, id);
	}

	public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier id) {
		return intern(Registry.ROOT_REGISTRY_NAME, id);
	}

	public static <T> Codec<ResourceKey<T>> codec(ResourceKey<? extends Registry<T>> registryKey) {
		return Identifier.CODEC.xmap(id -> create(registryKey, id), ResourceKey::identifier);
	}

	public Identifier identifier() {
		return identifier;
	}

	public Identifier location() {
		return identifier;
	}

	public Identifier registry() {
		return registryName;
	}

	public <E> ResourceKey<Registry<E>> registryKey() {
		return createRegistryKey(registryName);
	}

	public boolean isFor(ResourceKey<? extends Registry<?>> registryKey) {
		return registryName.equals(registryKey.identifier());
	}

	@SuppressWarnings("unchecked")
	public <E> Optional<ResourceKey<E>> cast(ResourceKey<? extends Registry<E>> registryKey) {
		return isFor(registryKey) ? Optional.of((ResourceKey<E>) this) : Optional.empty();
	}

	@Override
	public String toString() {
		return "ResourceKey[" + registryName + " / " + identifier + "]";
	}
}
