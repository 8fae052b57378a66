// Stand-in for the loader's ClientPacketDistributor: sends a payload from the client to the server.
package net.neoforged.neoforge.client.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ClientPacketDistributor {
	private ClientPacketDistributor() {
	}

	/** Encodes, decodes and runs the payload's server handler through the loader's in-memory network. */
	public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... others) {
		PacketDistributor.sendToServer(payload, others);
	}
}
