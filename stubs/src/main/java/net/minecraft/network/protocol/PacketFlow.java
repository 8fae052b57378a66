// Stand-in for the game's PacketFlow (which way a packet travels).
package net.minecraft.network.protocol;

public enum PacketFlow {
	SERVERBOUND, CLIENTBOUND;

	public PacketFlow getOpposite() {
		return this == CLIENTBOUND ? SERVERBOUND : CLIENTBOUND;
	}
}
