// Stand-in for the game's StreamMemberEncoder (a value that writes itself).
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
	void encode(T value, O buf);
}
