// Stand-in for the loader's LevelTickEvent.
package net.neoforged.neoforge.event.tick;

import java.util.function.BooleanSupplier;

import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public abstract class LevelTickEvent extends Event {
	private final BooleanSupplier haveTime;
	private final Level level;

	protected LevelTickEvent(BooleanSupplier haveTime, Level level) {
		this.haveTime = haveTime;
		this.level = level;
	}

	public boolean haveTime() {
		return haveTime.getAsBoolean();
	}

	public Level getLevel() {
		return level;
	}

	public static class Pre extends LevelTickEvent {
		public Pre(BooleanSupplier haveTime, Level level) {
			super(haveTime, level);
		}

		/**
		 * With this form, haveTime always answers true, while the loader's class takes the
		 * supplier from the server.
		 */
		public Pre(Level level) {
			this(() -> true, level);
		}
	}

	public static class Post extends LevelTickEvent {
		public Post(BooleanSupplier haveTime, Level level) {
			super(haveTime, level);
		}

		public Post(Level level) {
			this(() -> true, level);
		}
	}
}
