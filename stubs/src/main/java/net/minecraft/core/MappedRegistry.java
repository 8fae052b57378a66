// Stand-in for the game's MappedRegistry (a registry kept in maps, in insertion order).
package net.minecraft.core;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
	private static final Map<Identifier, Registry<?>> BY_KEY = new ConcurrentHashMap<>();
	private final ResourceKey<? extends Registry<T>> key;
	private final Identifier defaultId;
	private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new LinkedHashMap<>();
	private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
	private final List<T> byId = new ArrayList<>();
	private final Map<TagKey<T>, List<Holder<T>>> tags = new LinkedHashMap<>();

	public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
		this(key, null);
	}

	/** A registry whose lookups of unknown ids or values fall back to the entry defaultId (as BLOCK falls back to air). */
	public MappedRegistry(ResourceKey<? extends Registry<T>> key, Identifier defaultId) {
		this.key = key;
		this.defaultId = defaultId;
		BY_KEY.put(key.identifier(), this);
	}

	/** The registry last made for this registry id (built-in or data-driven), or null. */
	public static Registry<?> byKey(Identifier registryId) {
		return BY_KEY.get(registryId);
	}

	public static void index(Registry<?> registry) {
		BY_KEY.put(registry.key().identifier(), registry);
	}

	@Override
	public ResourceKey<? extends Registry<T>> key() {
		return key;
	}

	public Identifier getDefaultKey() {
		return defaultId;
	}

	@SuppressWarnings("unchecked")
	private ResourceKey<T> keyOf(Identifier id) {
		return ResourceKey.create((ResourceKey<Registry<T>>) key, id);
	}

	@Override
	public synchronized Holder.Reference<T> register(ResourceKey<T> k, T value) {
		Holder.Reference<T> ref = byKey.get(k);
		if (ref != null && ref.isBound())
			throw new IllegalStateException("Adding duplicate key '" + k.identifier() + "' to registry " + key.identifier());
		if (byValue.containsKey(value))
			throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.identifier());
		if (ref == null) {
			ref = Holder.Reference.createStandAlone(this, k);
			byKey.put(k, ref);
		}
		ref.bindValue(value);
		byValue.put(value, ref);
		byId.add(value);
		return ref;
	}

	/** The reference for this key, created unbound if nothing is registered under it yet. */
	public synchronized Holder.Reference<T> getOrCreateHolderOrThrow(ResourceKey<T> k) {
		return byKey.computeIfAbsent(k, kk -> Holder.Reference.createStandAlone(this, kk));
	}

	private Holder.Reference<T> bound(ResourceKey<T> k) {
		Holder.Reference<T> r = byKey.get(k);
		return r != null && r.isBound() ? r : null;
	}

	private T defaultValue() {
		if (defaultId == null)
			return null;
		Holder.Reference<T> r = bound(keyOf(defaultId));
		return r == null ? null : r.value();
	}

	@Override
	public Identifier getKey(T value) {
		Holder.Reference<T> r = byValue.get(value);
		return r != null ? r.key().identifier() : null;
	}

	@Override
	public Optional<ResourceKey<T>> getResourceKey(T value) {
		Holder.Reference<T> r = byValue.get(value);
		return r == null ? Optional.empty() : Optional.of(r.key());
	}

	@Override
	public int getId(T value) {
		return byId.indexOf(value);
	}

	@Override
	public T byId(int id) {
		return id >= 0 && id < byId.size() ? byId.get(id) : defaultValue();
	}

	@Override
	public T getValue(Identifier id) {
		return id == null ? defaultValue() : getValue(keyOf(id));
	}

	@Override
	public T getValue(ResourceKey<T> k) {
		Holder.Reference<T> r = k == null ? null : bound(k);
		return r != null ? r.value() : defaultValue();
	}

	@Override
	public Optional<Holder.Reference<T>> get(Identifier id) {
		return get(keyOf(id));
	}

	@Override
	public Optional<Holder.Reference<T>> get(ResourceKey<T> k) {
		return Optional.ofNullable(bound(k));
	}

	@Override
	public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
		if (!tags.containsKey(tag))
			return Optional.empty();
		return Optional.of(new HolderSet.Named<>(tag, () -> List.copyOf(tags.getOrDefault(tag, List.of()))));
	}

	@Override
	public boolean containsKey(Identifier id) {
		return bound(keyOf(id)) != null;
	}

	@Override
	public boolean containsKey(ResourceKey<T> k) {
		return bound(k) != null;
	}

	@Override
	public Holder<T> wrapAsHolder(T value) {
		Holder.Reference<T> r = byValue.get(value);
		return r != null ? r : Holder.direct(value);
	}

	@Override
	public Set<Identifier> keySet() {
		return byId.stream().map(v -> byValue.get(v).key().identifier()).collect(Collectors.toCollection(LinkedHashSet::new));
	}

	@Override
	public Set<ResourceKey<T>> registryKeySet() {
		return byId.stream().map(v -> byValue.get(v).key()).collect(Collectors.toCollection(LinkedHashSet::new));
	}

	@Override
	public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
		Set<Map.Entry<ResourceKey<T>, T>> out = new LinkedHashSet<>();
		for (T v : byId)
			out.add(new AbstractMap.SimpleImmutableEntry<>(byValue.get(v).key(), v));
		return out;
	}

	@Override
	public int size() {
		return byId.size();
	}

	@Override
	public Iterator<T> iterator() {
		return Collections.unmodifiableList(new ArrayList<>(byId)).iterator();
	}

	@Override
	public Stream<Holder.Reference<T>> listElements() {
		return byId.stream().map(byValue::get);
	}

	@Override
	public Stream<HolderSet.Named<T>> listTags() {
		return tags.keySet().stream().map(t -> get(t).orElseThrow());
	}

	@Override
	public Stream<TagKey<T>> getTagNames() {
		return new ArrayList<>(tags.keySet()).stream();
	}

	@Override
	public boolean isInTag(TagKey<T> tag, Holder<T> holder) {
		List<Holder<T>> l = tags.get(tag);
		if (l == null)
			return false;
		Optional<ResourceKey<T>> k = holder.unwrapKey();
		for (Holder<T> h : l) {
			if (h == holder)
				return true;
			Optional<ResourceKey<T>> hk = h.unwrapKey();
			if (k.isPresent() && hk.isPresent()) {
				if (k.get() == hk.get())
					return true;
			} else if (h.isBound() && holder.isBound() && h.value() == holder.value())
				return true;
		}
		return false;
	}

	/** Sets the contents of a tag (replacing what it held). */
	@Override
	public synchronized void bindTag(TagKey<T> tag, List<Holder<T>> contents) {
		tags.put(tag, new ArrayList<>(contents));
	}

	/** Adds one holder to a tag, creating the tag if needed. */
	public synchronized void addToTag(TagKey<T> tag, Holder<T> holder) {
		tags.computeIfAbsent(tag, t -> new ArrayList<>()).add(holder);
	}

	/**
	 * An empty body. The game's freeze marks the registry frozen, and registering a new entry
	 * after that throws IllegalStateException. Here nothing changes, so register keeps adding
	 * entries after freeze is called.
	 */
	public void freeze() {
	}

	@Override
	public String toString() {
		return "Registry[" + key.identifier() + " (" + size() + ")]";
	}
}
