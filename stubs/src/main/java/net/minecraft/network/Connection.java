// Stand-in for the game's Connection (the link between client and server; here in memory, it only records being closed).
package net.minecraft.network;

import net.minecraft.network.chat.Component;

public class Connection {
	private boolean connected = true;
	private Component disconnectReason;

	public void disconnect(Component reason) {
		if (connected) {
			connected = false;
			disconnectReason = reason;
		}
	}

	public boolean isConnected() {
		return connected;
	}

	/** Why the connection was closed, or null while it is open. */
	public Component getDisconnectedReason() {
		return disconnectReason;
	}
}
