// Stand-in for the loader's ServerStoppedEvent: posted on the game bus by the server.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStoppedEvent extends ServerLifecycleEvent {
	public ServerStoppedEvent(MinecraftServer server) {
		super(server);
	}
}
