package com.gallatix.macabrefix.net;

/** Reads a value of type V from a buffer of type B. */
@FunctionalInterface
public interface StreamDecoder<B, V> {
	/**
	 * Reads exactly the bytes the matching encoder wrote, in the same order.
	 */
	V decode(B buf);
}
