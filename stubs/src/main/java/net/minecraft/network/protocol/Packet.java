// Stand-in for the game's Packet (a message sent over a connection; here it is only recorded or handed over in memory).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
