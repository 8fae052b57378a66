// Stand-in for the game's Registry (maps ids to objects; holds their holders and tags).
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;

public interface Registry<T> extends HolderLookup.RegistryLookup<T>, Iterable<T> {
	Identifier ROOT_REGISTRY_NAME = Identifier.withDefaultNamespace("root");

	@Override
	ResourceKey<? extends Registry<T>> key();

	Identifier getKey(T value);

	Optional<ResourceKey<T>> getResourceKey(T value);

	int getId(T value);

	T byId(int id);

	T getValue(Identifier id);

	T getValue(ResourceKey<T> key);

	Optional<Holder.Reference<T>> get(Identifier id);

	boolean containsKey(Identifier id);

	boolean containsKey(ResourceKey<T> key);

	Holder<T> wrapAsHolder(T value);

	Set<Identifier> keySet();

	Set<ResourceKey<T>> registryKeySet();

	Set<Map.Entry<ResourceKey<T>, T>> entrySet();

	int size();

	Stream<TagKey<T>> getTagNames();

	boolean isInTag(TagKey<T> tag, Holder<T> holder);

	Holder.Reference<T> register(ResourceKey<T> key, T value);

	void bindTag(TagKey<T> tag, List<Holder<T>> contents);

	/** The older form: a lookup by ResourceLocation gives the value itself (or null). */
	default T get(net.minecraft.resources.ResourceLocation id) {
		return getValue(id);
	}

	/** Empty for an id not registered, also in a registry whose getValue falls back to a default. */
	default Optional<T> getOptional(Identifier id) {
		return containsKey(id) ? Optional.ofNullable(getValue(id)) : Optional.empty();
	}

	default Optional<T> getOptional(ResourceKey<T> key) {
		return containsKey(key) ? Optional.ofNullable(getValue(key)) : Optional.empty();
	}

	default T getValueOrThrow(ResourceKey<T> key) {
		T v = getValue(key);
		if (v == null)
			throw new IllegalStateException("Missing key in " + key() + ": " + key);
		return v;
	}

	default Stream<T> stream() {
		return entrySet().stream().map(Map.Entry::getValue);
	}

	default Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) {
		return get(tag);
	}

	default Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
		return get(tag).<Iterable<Holder<T>>>map(s -> s).orElse(List.of());
	}

	default Optional<Holder.Reference<T>> getRandom(RandomSource random) {
		List<Holder.Reference<T>> l = listElements().toList();
		return l.isEmpty() ? Optional.empty() : Optional.of(l.get(random.nextInt(l.size())));
	}

	default Optional<Holder<T>> getRandomElementOf(TagKey<T> tag, RandomSource random) {
		return get(tag).flatMap(s -> s.getRandomElement(random));
	}

	default Codec<T> byNameCodec() {
		return Identifier.CODEC.comapFlatMap(id -> {
			T v = containsKey(id) ? getValue(id) : null;
			return v != null ? DataResult.success(v) : DataResult.error(() -> "Unknown registry key in " + key().identifier() + ": " + id);
		}, this::getKey);
	}

	default Codec<Holder<T>> holderByNameCodec() {
		return Identifier.CODEC.comapFlatMap(id -> get(id).<DataResult<Holder<T>>>map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key().identifier() + ": " + id)),
				h -> h.unwrapKey().map(ResourceKey::identifier).orElseThrow(() -> new IllegalStateException("Unregistered holder " + h)));
	}

	static <T> T register(Registry<? super T> registry, String id, T value) {
		return register(registry, Identifier.parse(id), value);
	}

	static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
		registry.register(ResourceKey.create(registry.key(), id), value);
		return value;
	}

	static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
		registry.register(key, value);
		return value;
	}

	static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, Identifier id, T value) {
		return registry.register(ResourceKey.create(registry.key(), id), value);
	}

	static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceKey<T> key, T value) {
		return registry.register(key, value);
	}
}
