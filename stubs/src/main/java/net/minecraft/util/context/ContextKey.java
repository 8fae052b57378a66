// Stand-in for the game's ContextKey (a named, typed key into a context such as loot parameters).
package net.minecraft.util.context;

import net.minecraft.resources.Identifier;

public class ContextKey<T> {
	private final Identifier name;

	public ContextKey(Identifier name) {
		this.name = name;
	}

	public static <T> ContextKey<T> vanilla(String name) {
		return new ContextKey<>(Identifier.withDefaultNamespace(name));
	}

	public Identifier name() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ContextKey<?> k && k.name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return "<parameter " + name + ">";
	}
}
