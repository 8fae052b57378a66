// Stand-in for the game's GameRules: rule values, defaults until set.
package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class GameRules {
	public static final GameRule<Boolean> MOB_GRIEFING = new GameRule<>("mob_griefing", true);
	public static final GameRule<Boolean> KEEP_INVENTORY = new GameRule<>("keep_inventory", false);
	public static final GameRule<Boolean> ADVANCE_TIME = new GameRule<>("advance_time", true);
	public static final GameRule<Boolean> ADVANCE_WEATHER = new GameRule<>("advance_weather", true);
	public static final GameRule<Boolean> SPAWN_MOBS = new GameRule<>("spawn_mobs", true);
	public static final GameRule<Integer> RANDOM_TICK_SPEED = new GameRule<>("random_tick_speed", 3);

	private final Map<GameRule<?>, Object> values = new HashMap<>();

	@SuppressWarnings("unchecked")
	public <T> T get(GameRule<T> rule) {
		Object v = values.get(rule);
		return v != null ? (T) v : rule.defaultValue();
	}

	/**
	 * The server is ignored, so the change is not reported to it as the game does.
	 */
	public <T> void set(GameRule<T> rule, T value, MinecraftServer server) {
		values.put(rule, value);
	}

	public <T> void set(GameRule<T> rule, T value) {
		values.put(rule, value);
	}
}
