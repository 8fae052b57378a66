package com.gallatix.macabrefix.net;

/** Like {@link StreamEncoder}, with the value first. */
@FunctionalInterface
public interface StreamMemberEncoder<B, V> {
	/**
	 * Putting the value first lets an instance method of the payload serve as a method reference.
	 */
	void encode(V value, B buf);
}
