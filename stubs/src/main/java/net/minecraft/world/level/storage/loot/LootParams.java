// Stand-in for the game's LootParams: the level and parameters a loot table is rolled with.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextKey;
import net.minecraft.util.context.ContextKeySet;

public class LootParams {
	private final ServerLevel level;
	private final Map<ContextKey<?>, Object> params;
	private final float luck;

	public LootParams(ServerLevel level, Map<ContextKey<?>, Object> params, float luck) {
		this.level = level;
		this.params = Map.copyOf(params);
		this.luck = luck;
	}

	public ServerLevel getLevel() {
		return level;
	}

	public float getLuck() {
		return luck;
	}

	/**
	 * Returns a plain map, where the game's LootParams holds its parameters in a ContextMap.
	 */
	public Map<ContextKey<?>, Object> params() {
		return params;
	}

	@SuppressWarnings("unchecked")
	public <T> T getOptionalParameter(ContextKey<T> key) {
		return (T) params.get(key);
	}

	public <T> T getParameter(ContextKey<T> key) {
		T v = getOptionalParameter(key);
		if (v == null)
			throw new IllegalArgumentException("No parameter " + key);
		return v;
	}

	public static class Builder {
		private final ServerLevel level;
		private final Map<ContextKey<?>, Object> params = new HashMap<>();
		private float luck;

		public Builder(ServerLevel level) {
			this.level = level;
		}

		public <T> Builder withParameter(ContextKey<T> key, T value) {
			params.put(key, value);
			return this;
		}

		public <T> Builder withOptionalParameter(ContextKey<T> key, T value) {
			if (value != null)
				params.put(key, value);
			else
				params.remove(key);
			return this;
		}

		public Builder withLuck(float luck) {
			this.luck = luck;
			return this;
		}

		/** Builds the parameters; every parameter the set requires must be present, and only allowed ones may be. */
		public LootParams create(ContextKeySet paramSet) {
			for (ContextKey<?> k : paramSet.required())
				if (!params.containsKey(k))
					throw new IllegalArgumentException("Missing required loot parameter " + k);
			for (ContextKey<?> k : params.keySet())
				if (!paramSet.isAllowed(k))
					throw new IllegalArgumentException("Loot parameter " + k + " is not allowed in this set");
			return new LootParams(level, params, luck);
		}
	}
}
