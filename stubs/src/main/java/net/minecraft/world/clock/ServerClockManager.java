// Stand-in for the game's ServerClockManager: each clock's total ticks; the overworld level advances the overworld clock every tick.
package net.minecraft.world.clock;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;

public class ServerClockManager {
	private final Map<ResourceKey<WorldClock>, Long> ticks = new HashMap<>();

	public ServerClockManager() {
	}

	private static ResourceKey<WorldClock> key(Holder<WorldClock> clock) {
		return clock.unwrapKey().orElseThrow(() -> new IllegalArgumentException("Unregistered clock " + clock));
	}

	public long getTotalTicks(Holder<WorldClock> clock) {
		return getTotalTicks(key(clock));
	}

	public long getTotalTicks(ResourceKey<WorldClock> clock) {
		return ticks.getOrDefault(clock, 0L);
	}

	public void setTotalTicks(Holder<WorldClock> clock, long value) {
		setTotalTicks(key(clock), value);
	}

	public void setTotalTicks(ResourceKey<WorldClock> clock, long value) {
		ticks.put(clock, value);
	}

	public void addTicks(ResourceKey<WorldClock> clock, long delta) {
		ticks.merge(clock, delta, Long::sum);
	}
}
