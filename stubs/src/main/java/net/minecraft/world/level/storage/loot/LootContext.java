// Stand-in for the game's LootContext: the level, a random source and the parameters a loot roll sees.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.context.ContextKey;

public class LootContext {
	private final ServerLevel level;
	private final RandomSource random;
	private final Map<ContextKey<?>, Object> params;
	private final float luck;

	public LootContext(ServerLevel level, RandomSource random, Map<ContextKey<?>, Object> params) {
		this(level, random, params, 0.0F);
	}

	public LootContext(ServerLevel level, RandomSource random, Map<ContextKey<?>, Object> params, float luck) {
		this.level = level;
		this.random = random;
		this.params = Map.copyOf(params);
		this.luck = luck;
	}

	public float getLuck() {
		return luck;
	}

	public ServerLevel getLevel() {
		return level;
	}

	public RandomSource getRandom() {
		return random;
	}

	public boolean hasParameter(ContextKey<?> key) {
		return params.containsKey(key);
	}

	@SuppressWarnings("unchecked")
	public <T> T getOptional(ContextKey<T> key) {
		return (T) params.get(key);
	}

	public <T> T getParameter(ContextKey<T> key) {
		T v = getOptional(key);
		if (v == null)
			throw new NoSuchElementException(key.toString());
		return v;
	}

	/**
	 * Unlike the game's builder, which starts from LootParams, this one takes a level and collects
	 * its own parameters, checking them against no parameter set.
	 */
	public static class Builder {
		private final ServerLevel level;
		private final Map<ContextKey<?>, Object> params = new HashMap<>();
		private RandomSource random;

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
			return this;
		}

		public Builder withRandom(RandomSource random) {
			this.random = random;
			return this;
		}

		public LootContext create() {
			return new LootContext(level, random != null ? random : level.getRandom(), params);
		}
	}
}
