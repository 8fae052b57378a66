// Stand-in for the game's StreamEncoder.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
	void encode(O buf, T value);
}
