// Stand-in for the codec library's Encoder.
package com.mojang.serialization;

public interface Encoder<A> {
	<T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);
}
