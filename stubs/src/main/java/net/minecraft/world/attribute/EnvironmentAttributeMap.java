// Stand-in for the game's EnvironmentAttributeMap: the environment attribute values a source (such as a biome) sets.
package net.minecraft.world.attribute;

import java.util.Map;

public final class EnvironmentAttributeMap {
	public static final EnvironmentAttributeMap EMPTY = new EnvironmentAttributeMap(Map.of());

	private final Map<EnvironmentAttribute<?>, Object> values;

	public EnvironmentAttributeMap(Map<EnvironmentAttribute<?>, Object> values) {
		this.values = Map.copyOf(values);
	}

	/** The value this map sets for the attribute, or the given base value when it sets none. */
	@SuppressWarnings("unchecked")
	public <T> T applyModifier(EnvironmentAttribute<T> attribute, T base) {
		Object v = values.get(attribute);
		return v != null ? (T) v : base;
	}
}
