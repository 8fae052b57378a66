// Stand-in for the codec library's Codec (encodes a value into any DynamicOps format and decodes it back).
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.LongStream;

public interface Codec<A> extends Encoder<A>, Decoder<A> {
	Codec<Boolean> BOOL = primitive("Bool", DynamicOps::getBooleanValue, (ops, v) -> ops.createBoolean(v));
	Codec<Byte> BYTE = primitive("Byte", (ops, t) -> ops.getNumberValue(t).map(Number::byteValue), (ops, v) -> ops.createByte(v));
	Codec<Short> SHORT = primitive("Short", (ops, t) -> ops.getNumberValue(t).map(Number::shortValue), (ops, v) -> ops.createShort(v));
	Codec<Integer> INT = primitive("Int", (ops, t) -> ops.getNumberValue(t).map(Number::intValue), (ops, v) -> ops.createInt(v));
	Codec<Long> LONG = primitive("Long", (ops, t) -> ops.getNumberValue(t).map(Number::longValue), (ops, v) -> ops.createLong(v));
	Codec<Float> FLOAT = primitive("Float", (ops, t) -> ops.getNumberValue(t).map(Number::floatValue), (ops, v) -> ops.createFloat(v));
	Codec<Double> DOUBLE = primitive("Double", (ops, t) -> ops.getNumberValue(t).map(Number::doubleValue), (ops, v) -> ops.createDouble(v));
	Codec<String> STRING = primitive("String", DynamicOps::getStringValue, (ops, v) -> ops.createString(v));
	Codec<IntStream> INT_STREAM = primitive("IntStream", DynamicOps::getIntStream, (ops, v) -> ops.createIntList(v));
	Codec<LongStream> LONG_STREAM = primitive("LongStream", DynamicOps::getLongStream, (ops, v) -> ops.createLongList(v));
	Codec<ByteBuffer> BYTE_BUFFER = primitive("ByteBuffer", DynamicOps::getByteBuffer, (ops, v) -> ops.createByteList(v));
	Codec<Dynamic<?>> PASSTHROUGH = new Codec<>() {
		@Override
		public <T> DataResult<T> encode(Dynamic<?> input, DynamicOps<T> ops, T prefix) {
			// Converts the wrapped value and always ignores prefix, unlike DataFixerUpper's
			// passthrough codec, which returns prefix for an empty value and otherwise merges the
			// converted value into a non-empty prefix.
			return DataResult.success(convert(input, ops));
		}

		private <T, U> T convert(Dynamic<U> d, DynamicOps<T> ops) {
			return d.getOps() == ops ? (T) d.getValue() : d.getOps().convertTo(ops, d.getValue());
		}

		@Override
		public <T> DataResult<Pair<Dynamic<?>, T>> decode(DynamicOps<T> ops, T input) {
			return DataResult.success(Pair.of(new Dynamic<>(ops, input), ops.empty()));
		}
	};

	interface PrimitiveRead<A> {
		DataResult<A> read(DynamicOps<Object> ops, Object input);
	}

	interface PrimitiveWrite<A> {
		Object write(DynamicOps<Object> ops, A value);
	}

	@SuppressWarnings("unchecked")
	private static <A> Codec<A> primitive(String name, PrimitiveRead<A> read, PrimitiveWrite<A> write) {
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
				return ops.mergeToPrimitive(prefix, (T) write.write((DynamicOps<Object>) ops, input));
			}

			@Override
			public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
				return read.read((DynamicOps<Object>) ops, input).map(v -> Pair.of(v, ops.empty()));
			}

			@Override
			public String toString() {
				return name;
			}
		};
	}

	static <A> Codec<A> of(Encoder<A> encoder, Decoder<A> decoder) {
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
				return encoder.encode(input, ops, prefix);
			}

			@Override
			public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
				return decoder.decode(ops, input);
			}
		};
	}

	default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
		return encode(input, ops, ops.empty());
	}

	default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
		return decode(ops, input).map(Pair::getFirst);
	}

	default <T> DataResult<A> parse(Dynamic<T> input) {
		return parse(input.getOps(), input.getValue());
	}

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		Codec<A> self = this;
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
				return self.encode(from.apply(input), ops, prefix);
			}

			@Override
			public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
				return self.decode(ops, input).map(p -> Pair.of(to.apply(p.getFirst()), p.getSecond()));
			}
		};
	}

	default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
		Codec<A> self = this;
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
				return from.apply(input).flatMap(a -> self.encode(a, ops, prefix));
			}

			@Override
			public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
				return self.decode(ops, input).flatMap(p -> to.apply(p.getFirst()).map(s -> Pair.of((S) s, p.getSecond())));
			}
		};
	}

	default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
		return flatXmap(to, s -> DataResult.success(from.apply(s)));
	}

	default <S> Codec<S> flatComapMap(Function<? super A, ? extends S> to, Function<? super S, ? extends DataResult<? extends A>> from) {
		return flatXmap(a -> DataResult.success(to.apply(a)), from);
	}

	default Codec<A> validate(Function<A, DataResult<A>> check) {
		return flatXmap(check, check);
	}

	/**
	 * Returns this codec unchanged, unlike DataFixerUpper, where stable() marks the codec's
	 * results with the stable lifecycle.
	 */
	default Codec<A> stable() {
		return this;
	}

	default Codec<A> orElse(A value) {
		Codec<A> self = this;
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
				return self.encode(input, ops, prefix);
			}

			@Override
			public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
				DataResult<Pair<A, T>> r = self.decode(ops, input);
				return r.isSuccess() ? r : DataResult.success(Pair.of(value, input));
			}
		};
	}

	default Codec<List<A>> listOf() {
		return list(this);
	}

	default Codec<List<A>> listOf(int min, int max) {
		return list(this).validate(l -> l.size() < min || l.size() > max ? DataResult.error(() -> "List size " + l.size() + " outside [" + min + ", " + max + "]") : DataResult.success(l));
	}

	default Codec<List<A>> sizeLimitedListOf(int max) {
		return listOf(0, max);
	}

	default MapCodec<A> fieldOf(String name) {
		return MapCodec.field(name, this);
	}

	default MapCodec<Optional<A>> optionalFieldOf(String name) {
		return MapCodec.optionalField(name, this, false);
	}

	default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
		return MapCodec.optionalField(name, this, false).xmap(o -> o.orElse(defaultValue), a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
	}

	default MapCodec<Optional<A>> lenientOptionalFieldOf(String name) {
		return MapCodec.optionalField(name, this, true);
	}

	default MapCodec<A> lenientOptionalFieldOf(String name, A defaultValue) {
		return MapCodec.optionalField(name, this, true).xmap(o -> o.orElse(defaultValue), a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
	}

	/** A codec for E whose map form holds a type field (read by this codec) and the fields of the type's own MapCodec. */
	default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
		return dispatchMap(typeKey, type, codec).codec();
	}

	default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
		return dispatch("type", type, codec);
	}

	@SuppressWarnings("unchecked")
	default <E> MapCodec<E> dispatchMap(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
		Codec<A> self = this;
		return new MapCodec<>() {
			@Override
			public <T> DataResult<E> decode(DynamicOps<T> ops, Map<String, T> input) {
				T t = input.get(typeKey);
				if (t == null)
					return DataResult.error(() -> "Missing type key " + typeKey);
				return self.parse(ops, t).flatMap(a -> {
					Map<String, T> rest = new LinkedHashMap<>(input);
					rest.remove(typeKey);
					return ((MapCodec<E>) codec.apply(a)).decode(ops, rest);
				});
			}

			@Override
			public <T> DataResult<Map<String, T>> encode(E input, DynamicOps<T> ops, Map<String, T> out) {
				A a = type.apply(input);
				return self.encodeStart(ops, a).flatMap(t -> {
					out.put(typeKey, t);
					return ((MapCodec<E>) codec.apply(a)).encode(input, ops, out);
				});
			}
		};
	}

	static <A> Codec<List<A>> list(Codec<A> element) {
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
				List<T> out = new ArrayList<>();
				for (A a : input) {
					DataResult<T> r = element.encodeStart(ops, a);
					if (r.isError())
						return DataResult.error(() -> r.message());
					out.add(r.getOrThrow());
				}
				// The prefix is ignored and a fresh list is returned, unlike DataFixerUpper's list
				// codec, which builds the elements onto prefix with a list builder.
				return DataResult.success(ops.createList(out.stream()));
			}

			@Override
			public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
				// The stub stops at the first element that fails and gives no partial result,
				// unlike DataFixerUpper's list codec, which reads every element and returns the
				// ones that decoded as a partial result alongside the error.
				return ops.getStream(input).flatMap(s -> {
					List<A> out = new ArrayList<>();
					for (T t : s.collect(Collectors.toList())) {
						DataResult<A> r = element.parse(ops, t);
						if (r.isError())
							return DataResult.error(() -> r.message());
						out.add(r.getOrThrow());
					}
					return DataResult.success(Pair.of(List.copyOf(out), ops.empty()));
				});
			}
		};
	}

	static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
				List<Pair<T, T>> out = new ArrayList<>();
				for (Map.Entry<K, V> e : input.entrySet()) {
					DataResult<T> k = keyCodec.encodeStart(ops, e.getKey());
					DataResult<T> v = valueCodec.encodeStart(ops, e.getValue());
					if (k.isError() || v.isError())
						return DataResult.error(() -> "Cannot encode map entry " + e);
					out.add(Pair.of(k.getOrThrow(), v.getOrThrow()));
				}
				// The prefix is ignored here, unlike DataFixerUpper's map codec, which builds the
				// entries onto prefix with a map builder.
				return DataResult.success(ops.createMap(out.stream()));
			}

			@Override
			public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
				return ops.getMapValues(input).flatMap(s -> {
					Map<K, V> out = new LinkedHashMap<>();
					for (Pair<T, T> p : s.collect(Collectors.toList())) {
						DataResult<K> k = keyCodec.parse(ops, p.getFirst());
						DataResult<V> v = valueCodec.parse(ops, p.getSecond());
						if (k.isError() || v.isError())
							return DataResult.error(() -> "Cannot decode map entry " + p + ": " + (k.isError() ? k.message() : v.message()));
						// A repeated key silently overwrites the earlier entry in this stub, while
						// DataFixerUpper reports a duplicate key as an error.
						out.put(k.getOrThrow(), v.getOrThrow());
					}
					return DataResult.success(Pair.of(out, ops.empty()));
				});
			}
		};
	}

	/** A pair as a two-element list [first, second]. */
	static <F, S> Codec<Pair<F, S>> pair(Codec<F> first, Codec<S> second) {
		// Encodes the pair as a two-element list, unlike DataFixerUpper's pair codec, which
		// encodes both halves into the same value (the second into prefix, then the first onto
		// that) and decodes the second from what the first leaves over.
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encode(Pair<F, S> input, DynamicOps<T> ops, T prefix) {
				return first.encodeStart(ops, input.getFirst()).flatMap(a -> second.encodeStart(ops, input.getSecond()).map(b -> ops.createList(java.util.stream.Stream.of(a, b))));
			}

			@Override
			public <T> DataResult<Pair<Pair<F, S>, T>> decode(DynamicOps<T> ops, T input) {
				return ops.getStream(input).flatMap(st -> {
					List<T> l = st.collect(Collectors.toList());
					if (l.size() != 2)
						return DataResult.error(() -> "Pair needs 2 elements, got " + l.size());
					return first.parse(ops, l.get(0)).flatMap(f -> second.parse(ops, l.get(1)).map(x -> Pair.of(Pair.of(f, x), ops.empty())));
				});
			}
		};
	}

	static <L, R> Codec<Either<L, R>> either(Codec<L> left, Codec<R> right) {
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encode(Either<L, R> input, DynamicOps<T> ops, T prefix) {
				return input.map(l -> left.encode(l, ops, prefix), r -> right.encode(r, ops, prefix));
			}

			@Override
			public <T> DataResult<Pair<Either<L, R>, T>> decode(DynamicOps<T> ops, T input) {
				DataResult<Pair<L, T>> l = left.decode(ops, input);
				if (l.isSuccess())
					return l.map(p -> Pair.of(Either.left(p.getFirst()), p.getSecond()));
				// When both sides fail, the stub returns only the right codec's error, unlike
				// DataFixerUpper, which reports the failures of both sides.
				return right.decode(ops, input).map(p -> Pair.of(Either.right(p.getFirst()), p.getSecond()));
			}
		};
	}

	static <A> Codec<A> withAlternative(Codec<A> primary, Codec<? extends A> alternative) {
		return either(primary, alternative).xmap(e -> e.map(a -> a, a -> a), Either::left);
	}

	static <A> Codec<A> unit(A value) {
		return MapCodec.unit(value).codec();
	}

	static <A> Codec<A> unit(Supplier<A> value) {
		return MapCodec.unit(value).codec();
	}

	static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> supplier) {
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
				// Calls supplier on every encode and decode, unlike DataFixerUpper, which resolves
				// the supplied codec once and reuses it.
				return supplier.get().encode(input, ops, prefix);
			}

			@Override
			public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
				return supplier.get().decode(ops, input);
			}
		};
	}

	static Codec<Integer> intRange(int min, int max) {
		return INT.validate(v -> v >= min && v <= max ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]", v));
	}

	static Codec<Float> floatRange(float min, float max) {
		return FLOAT.validate(v -> v >= min && v <= max ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]", v));
	}

	static Codec<Double> doubleRange(double min, double max) {
		return DOUBLE.validate(v -> v >= min && v <= max ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]", v));
	}

	/**
	 * Takes two map codecs of one type and yields a MapCodec of that type, unlike DataFixerUpper,
	 * whose mapEither yields a MapCodec of Either of the two types.
	 */
	static <A> MapCodec<A> mapEither(MapCodec<A> a, MapCodec<A> b) {
		return MapCodec.either(a, b);
	}
}
