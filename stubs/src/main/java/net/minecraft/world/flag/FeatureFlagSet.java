// Stand-in for the game's FeatureFlagSet (the experimental feature flags a world has on).
package net.minecraft.world.flag;

import java.util.Set;

public final class FeatureFlagSet {
	/**
	 * Flags are plain strings here, unlike the game's bitmask of registered flags.
	 */
	private final Set<String> flags;

	private FeatureFlagSet(Set<String> flags) {
		this.flags = Set.copyOf(flags);
	}

	public static FeatureFlagSet of(String... flags) {
		return new FeatureFlagSet(Set.of(flags));
	}

	public boolean contains(String flag) {
		return flags.contains(flag);
	}

	public boolean isSubsetOf(FeatureFlagSet other) {
		return other.flags.containsAll(flags);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FeatureFlagSet other && flags.equals(other.flags);
	}

	@Override
	public int hashCode() {
		return flags.hashCode();
	}

	@Override
	public String toString() {
		return flags.toString();
	}
}
