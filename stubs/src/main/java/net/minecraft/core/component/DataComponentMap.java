// Stand-in for the game's DataComponentMap (read access to typed components).
package net.minecraft.core.component;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public interface DataComponentMap {
	DataComponentMap EMPTY = new Simple(Collections.emptyMap());

	<T> T get(DataComponentType<? extends T> type);

	Set<DataComponentType<?>> keySet();

	default <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
		T value = get(type);
		return value != null ? value : fallback;
	}

	default boolean has(DataComponentType<?> type) {
		return get(type) != null;
	}

	default int size() {
		return keySet().size();
	}

	default boolean isEmpty() {
		return size() == 0;
	}

	static Builder builder() {
		return new Builder();
	}

	final class Builder {
		private final Map<DataComponentType<?>, Object> map = new LinkedHashMap<>();

		public <T> Builder set(DataComponentType<T> type, T value) {
			if (value == null) map.remove(type);
			else map.put(type, value);
			return this;
		}

		public Builder addAll(DataComponentMap other) {
			for (DataComponentType<?> type : other.keySet()) map.put(type, other.get(type));
			return this;
		}

		public DataComponentMap build() {
			return map.isEmpty() ? EMPTY : new Simple(new LinkedHashMap<>(map));
		}
	}

	/** An immutable map of components. */
	final class Simple implements DataComponentMap {
		private final Map<DataComponentType<?>, Object> map;

		Simple(Map<DataComponentType<?>, Object> map) {
			this.map = map;
		}

		@Override
		@SuppressWarnings("unchecked")
		public <T> T get(DataComponentType<? extends T> type) {
			return (T) map.get(type);
		}

		@Override
		public Set<DataComponentType<?>> keySet() {
			return Collections.unmodifiableSet(map.keySet());
		}

		@Override
		public String toString() {
			return map.toString();
		}
	}
}
