// Stand-in for the game's StateDefinition.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.world.level.block.state.properties.Property;

/** Every combination of the owner's property values, one state object each. */
public class StateDefinition<O, S extends StateHolder<O, S>> {
	private final O owner;
	private final Map<String, Property<?>> properties;
	private final List<S> states;

	private StateDefinition(O owner, Map<String, Property<?>> properties, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
		this.owner = owner;
		this.properties = properties;
		List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
		combos.add(new LinkedHashMap<>());
		for (Property<?> p : properties.values()) {
			List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
			for (Map<Property<?>, Comparable<?>> c : combos)
				for (Comparable<?> v : p.getPossibleValues()) {
					Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
					m.put(p, v);
					next.add(m);
				}
			combos = next;
		}
		Map<Map<Property<?>, Comparable<?>>, S> table = new HashMap<>();
		List<S> list = new ArrayList<>();
		for (Map<Property<?>, Comparable<?>> c : combos) {
			S s = factory.apply(owner, java.util.Collections.unmodifiableMap(c));
			table.put(c, s);
			list.add(s);
		}
		for (S s : list)
			s.table = table;
		this.states = List.copyOf(list);
	}

	public O getOwner() {
		return owner;
	}

	public List<S> getPossibleStates() {
		return states;
	}

	public S any() {
		return states.get(0);
	}

	public Collection<Property<?>> getProperties() {
		return properties.values();
	}

	public Property<?> getProperty(String name) {
		return properties.get(name);
	}

	public static class Builder<O, S extends StateHolder<O, S>> {
		private final O owner;
		private final Map<String, Property<?>> properties = new LinkedHashMap<>();

		public Builder(O owner) {
			this.owner = owner;
		}

		public Builder<O, S> add(Property<?>... props) {
			// This stub rejects only duplicate names; the game's builder also rejects property or
			// value names outside lowercase letters, digits and underscores, and properties with
			// one possible value or none.
			for (Property<?> p : props) {
				if (properties.containsKey(p.getName()))
					throw new IllegalArgumentException("Duplicate property " + p.getName() + " on " + owner);
				properties.put(p.getName(), p);
			}
			return this;
		}

		public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
			return new StateDefinition<>(owner, properties, factory);
		}
	}
}
