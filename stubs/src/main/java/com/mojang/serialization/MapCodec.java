// Stand-in for the codec library's MapCodec (encodes a value as some fields of a map).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Decodes from and encodes into a plain String-keyed Map, unlike the library's MapCodec, which
 * reads a MapLike and writes into a RecordBuilder.
 */
public abstract class MapCodec<A> {
	/** Reads this codec's fields from the map. */
	public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

	/** Writes this codec's fields into out (which it returns). */
	public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out);

	/**
	 * Always reads and writes a map, since compressMaps() is never consulted. When the ops
	 * compress maps, as JsonOps.COMPRESSED does, the library's codec instead writes a list ordered
	 * by key index.
	 */
	public Codec<A> codec() {
		MapCodec<A> self = this;
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
				Map<String, T> out = new LinkedHashMap<>();
				if (prefix != null && !prefix.equals(ops.empty())) {
					DataResult<Map<String, T>> existing = ops.getStringMap(prefix);
					if (existing.isError())
						return DataResult.error(() -> "Not a map: " + prefix);
					out.putAll(existing.getOrThrow());
				}
				return self.encode(input, ops, out).map(ops::createStringMap);
			}

			@Override
			public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
				DataResult<Map<String, T>> map = input == null || input.equals(ops.empty()) ? DataResult.success(Map.of()) : ops.getStringMap(input);
				return map.flatMap(m -> self.decode(ops, m)).map(a -> Pair.of(a, input));
			}

			@Override
			public String toString() {
				return "MapCodec" + self;
			}
		};
	}

	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
		return RecordCodecBuilder.of(getter, this);
	}

	public MapCodec<A> fieldOf(String name) {
		return codec().fieldOf(name);
	}

	public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		MapCodec<A> self = this;
		return new MapCodec<>() {
			@Override
			public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> input) {
				return self.decode(ops, input).map(to);
			}

			@Override
			public <T> DataResult<Map<String, T>> encode(S input, DynamicOps<T> ops, Map<String, T> out) {
				return self.encode(from.apply(input), ops, out);
			}
		};
	}

	@SuppressWarnings("unchecked")
	public <S> MapCodec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
		MapCodec<A> self = this;
		return new MapCodec<>() {
			@Override
			public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> input) {
				return self.decode(ops, input).flatMap(a -> (DataResult<S>) to.apply(a));
			}

			@Override
			public <T> DataResult<Map<String, T>> encode(S input, DynamicOps<T> ops, Map<String, T> out) {
				return ((DataResult<A>) from.apply(input)).flatMap(a -> self.encode(a, ops, out));
			}
		};
	}

	public MapCodec<A> validate(Function<A, DataResult<A>> check) {
		return flatXmap(check, check);
	}

	public MapCodec<A> orElse(A value) {
		return orElseGet(() -> value);
	}

	public MapCodec<A> orElseGet(Supplier<? extends A> value) {
		MapCodec<A> self = this;
		return new MapCodec<>() {
			@Override
			public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
				DataResult<A> r = self.decode(ops, input);
				return r.isSuccess() ? r : DataResult.success(value.get());
			}

			@Override
			public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out) {
				return self.encode(input, ops, out);
			}
		};
	}

	/**
	 * Returns this codec unchanged. The library's version marks the codec's lifecycle as stable,
	 * and this stub tracks no lifecycle.
	 */
	public MapCodec<A> stable() {
		return this;
	}

	public static <A> MapCodec<A> unit(A value) {
		return unit(() -> value);
	}

	public static <A> MapCodec<A> unit(Supplier<A> value) {
		return new MapCodec<>() {
			@Override
			public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
				return DataResult.success(value.get());
			}

			@Override
			public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out) {
				return DataResult.success(out);
			}
		};
	}

	public static <A> MapCodec<A> assumeMapUnsafe(Codec<A> codec) {
		return new MapCodec<>() {
			@Override
			public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
				return codec.parse(ops, ops.createStringMap(input));
			}

			@Override
			public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out) {
				return codec.encodeStart(ops, input).flatMap(ops::getStringMap).map(m -> {
					out.putAll(m);
					return out;
				});
			}
		};
	}

	static <A> MapCodec<A> field(String name, Codec<A> codec) {
		return new MapCodec<>() {
			@Override
			public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
				T t = input.get(name);
				if (t == null)
					return DataResult.error(() -> "No key " + name + " in MapLike" + input.keySet());
				return codec.parse(ops, t).mapError(e -> name + ": " + e);
			}

			@Override
			public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out) {
				return codec.encodeStart(ops, input).mapError(e -> name + ": " + e).map(t -> {
					out.put(name, t);
					return out;
				});
			}

			@Override
			public String toString() {
				return "Field[" + name + ": " + codec + "]";
			}
		};
	}

	static <A> MapCodec<Optional<A>> optionalField(String name, Codec<A> codec, boolean lenient) {
		return new MapCodec<>() {
			@Override
			public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
				T t = input.get(name);
				if (t == null)
					return DataResult.success(Optional.empty());
				DataResult<A> r = codec.parse(ops, t);
				if (r.isError() && lenient)
					return DataResult.success(Optional.empty());
				return r.map(Optional::of).mapError(e -> name + ": " + e);
			}

			@Override
			public <T> DataResult<Map<String, T>> encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> out) {
				if (input.isEmpty())
					return DataResult.success(out);
				return codec.encodeStart(ops, input.get()).map(t -> {
					out.put(name, t);
					return out;
				});
			}
		};
	}

	static <A> MapCodec<A> either(MapCodec<A> first, MapCodec<A> second) {
		return new MapCodec<>() {
			@Override
			public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
				DataResult<A> r = first.decode(ops, input);
				return r.isSuccess() ? r : second.decode(ops, input);
			}

			@Override
			public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out) {
				return first.encode(input, ops, out);
			}
		};
	}
}
