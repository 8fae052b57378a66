// Stand-in for the game's StateHolder.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
	protected final O owner;
	private final Map<Property<?>, Comparable<?>> values;
	Map<Map<Property<?>, Comparable<?>>, S> table;

	protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
		this.owner = owner;
		this.values = values;
	}

	public Collection<Property<?>> getProperties() {
		return values.keySet();
	}

	public Map<Property<?>, Comparable<?>> getValues() {
		return values;
	}

	public boolean hasProperty(Property<?> p) {
		return values.containsKey(p);
	}

	public <T extends Comparable<T>> T getValue(Property<T> p) {
		Comparable<?> v = values.get(p);
		if (v == null)
			throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + owner);
		return p.getValueClass().cast(v);
	}

	public <T extends Comparable<T>> Optional<T> getOptionalValue(Property<T> p) {
		Comparable<?> v = values.get(p);
		return v == null ? Optional.empty() : Optional.of(p.getValueClass().cast(v));
	}

	public <T extends Comparable<T>> T getValueOrElse(Property<T> p, T fallback) {
		return getOptionalValue(p).orElse(fallback);
	}

	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>, V extends T> S setValue(Property<T> p, V value) {
		if (!values.containsKey(p))
			throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + owner);
		if (!p.getPossibleValues().contains(value))
			throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + owner);
		Map<Property<?>, Comparable<?>> m = new HashMap<>(values);
		m.put(p, value);
		// A combination missing from the table returns this state unchanged here, where the game
		// throws.
		S s = table.get(m);
		return s != null ? s : (S) this;
	}

	public <T extends Comparable<T>, V extends T> S trySetValue(Property<T> p, V value) {
		return values.containsKey(p) ? setValue(p, value) : self();
	}

	@SuppressWarnings("unchecked")
	private S self() {
		return (S) this;
	}

	public <T extends Comparable<T>> S cycle(Property<T> p) {
		T cur = getValue(p);
		java.util.List<T> all = p.getPossibleValues();
		return setValue(p, all.get((all.indexOf(cur) + 1) % all.size()));
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public String toString() {
		String props = values.entrySet().stream().map(e -> e.getKey().getName() + "=" + ((Property) e.getKey()).getName((Comparable) e.getValue()))
				.collect(Collectors.joining(","));
		return owner + (props.isEmpty() ? "" : "[" + props + "]");
	}
}
