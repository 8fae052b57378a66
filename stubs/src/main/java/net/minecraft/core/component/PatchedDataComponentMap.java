// Stand-in for the game's PatchedDataComponentMap (an item's prototype components plus a stack's own changes).
package net.minecraft.core.component;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class PatchedDataComponentMap implements DataComponentMap {
	private final DataComponentMap prototype;
	/** type -> value set on this stack, or Optional.empty() when removed from the prototype. */
	private final Map<DataComponentType<?>, Optional<?>> patch;

	public PatchedDataComponentMap(DataComponentMap prototype) {
		this(prototype, new LinkedHashMap<>());
	}

	private PatchedDataComponentMap(DataComponentMap prototype, Map<DataComponentType<?>, Optional<?>> patch) {
		this.prototype = prototype;
		this.patch = patch;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) {
		Optional<?> changed = patch.get(type);
		if (changed != null) return (T) changed.orElse(null);
		return prototype.get(type);
	}

	@SuppressWarnings("unchecked")
	public <T> T set(DataComponentType<T> type, T value) {
		if (value == null) return remove(type);
		T old = get(type);
		if (value.equals(prototype.get(type))) patch.remove(type);
		else patch.put(type, Optional.of(value));
		return old;
	}

	public <T> T remove(DataComponentType<? extends T> type) {
		T old = get(type);
		if (prototype.get(type) != null) patch.put(type, Optional.empty());
		else patch.remove(type);
		return old;
	}

	public void setAll(DataComponentMap other) {
		for (DataComponentType<?> type : other.keySet()) setRaw(type, other.get(type));
	}

	@SuppressWarnings("unchecked")
	private <T> void setRaw(DataComponentType<T> type, Object value) {
		set(type, (T) value);
	}

	@Override
	public Set<DataComponentType<?>> keySet() {
		Set<DataComponentType<?>> keys = new LinkedHashSet<>(prototype.keySet());
		for (Map.Entry<DataComponentType<?>, Optional<?>> e : patch.entrySet()) {
			if (e.getValue().isPresent()) keys.add(e.getKey());
			else keys.remove(e.getKey());
		}
		return keys;
	}

	/** The stack's own changes: a value, or Optional.empty() for a component removed from the prototype. */
	public Map<DataComponentType<?>, Optional<?>> getPatch() {
		return Collections.unmodifiableMap(patch);
	}

	public boolean isPatchEmpty() {
		return patch.isEmpty();
	}

	public DataComponentMap getPrototype() {
		return prototype;
	}

	public PatchedDataComponentMap copy() {
		return new PatchedDataComponentMap(prototype, new LinkedHashMap<>(patch));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PatchedDataComponentMap other && prototype.equals(other.prototype) && patch.equals(other.patch);
	}

	@Override
	public int hashCode() {
		return prototype.hashCode() * 31 + patch.hashCode();
	}

	@Override
	public String toString() {
		return "{" + prototype + " + " + patch + "}";
	}
}
