// Stand-in for the loader's ServerTickEvent: posted on the game bus before and after each server tick.
package net.neoforged.neoforge.event.tick;

import java.util.function.BooleanSupplier;
import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

public abstract class ServerTickEvent extends Event {
	private final BooleanSupplier hasTime;
	private final MinecraftServer server;

	protected ServerTickEvent(BooleanSupplier hasTime, MinecraftServer server) {
		this.hasTime = hasTime;
		this.server = server;
	}

	/** Whether the server has time left in this tick's 50 ms. */
	public boolean hasTime() {
		return hasTime.getAsBoolean();
	}

	public MinecraftServer getServer() {
		return server;
	}

	public static class Pre extends ServerTickEvent {
		public Pre(BooleanSupplier hasTime, MinecraftServer server) {
			super(hasTime, server);
		}

		public Pre(MinecraftServer server) {
			super(() -> true, server);
		}
	}

	public static class Post extends ServerTickEvent {
		public Post(BooleanSupplier hasTime, MinecraftServer server) {
			super(hasTime, server);
		}

		public Post(MinecraftServer server) {
			super(() -> true, server);
		}
	}
}
