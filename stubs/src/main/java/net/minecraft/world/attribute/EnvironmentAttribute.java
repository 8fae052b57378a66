// Stand-in for the game's EnvironmentAttribute: a named value of the surroundings (sky, light, spawning) with a default.
package net.minecraft.world.attribute;

public final class EnvironmentAttribute<T> {
	private final String name;
	private final T defaultValue;

	public EnvironmentAttribute(String name, T defaultValue) {
		this.name = name;
		this.defaultValue = defaultValue;
	}

	public String name() {
		return name;
	}

	public T defaultValue() {
		return defaultValue;
	}

	@Override
	public String toString() {
		return name;
	}
}
