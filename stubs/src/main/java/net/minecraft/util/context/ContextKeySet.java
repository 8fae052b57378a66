// Stand-in for the game's ContextKeySet (which context keys a context must have and which it may have).
package net.minecraft.util.context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class ContextKeySet {
	private final Set<ContextKey<?>> required;
	private final Set<ContextKey<?>> allowed;

	private ContextKeySet(Set<ContextKey<?>> required, Set<ContextKey<?>> allowed) {
		this.required = Collections.unmodifiableSet(required);
		this.allowed = Collections.unmodifiableSet(allowed);
	}

	public Set<ContextKey<?>> required() {
		return required;
	}

	public Set<ContextKey<?>> allowed() {
		return allowed;
	}

	public boolean isAllowed(ContextKey<?> key) {
		return allowed.contains(key);
	}

	@Override
	public String toString() {
		// Prints both sets here, while the game's version lists each allowed key once and marks
		// the required ones with "!".
		return "[" + required + " / " + allowed + "]";
	}

	public static class Builder {
		private final Set<ContextKey<?>> required = new LinkedHashSet<>();
		private final Set<ContextKey<?>> optional = new LinkedHashSet<>();

		public Builder required(ContextKey<?> key) {
			if (optional.contains(key))
				throw new IllegalArgumentException("Parameter " + key.name() + " is already optional");
			required.add(key);
			return this;
		}

		public Builder optional(ContextKey<?> key) {
			if (required.contains(key))
				throw new IllegalArgumentException("Parameter " + key.name() + " is already required");
			optional.add(key);
			return this;
		}

		public ContextKeySet build() {
			Set<ContextKey<?>> allowed = new LinkedHashSet<>(required);
			allowed.addAll(optional);
			return new ContextKeySet(new LinkedHashSet<>(required), allowed);
		}
	}
}
