// Stand-in for the codec library's Decoder.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

public interface Decoder<A> {
	<T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);
}
