package com.gallatix.macabrefix.net;

/** Writes a value of type V to a buffer of type B. */
@FunctionalInterface
public interface StreamEncoder<B, V> {
	/**
	 * Must write fields in the order the matching decoder reads them.
	 */
	void encode(B buf, V value);
}
