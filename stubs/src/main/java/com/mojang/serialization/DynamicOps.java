// Stand-in for the codec library's DynamicOps (how to build and read one tree format: JSON, NBT, ...).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

public interface DynamicOps<T> {
	T empty();

	T createNumeric(Number n);

	T createString(String s);

	T createList(Stream<T> values);

	T createMap(Stream<Pair<T, T>> entries);

	DataResult<Number> getNumberValue(T input);

	DataResult<String> getStringValue(T input);

	DataResult<Stream<T>> getStream(T input);

	DataResult<Stream<Pair<T, T>>> getMapValues(T input);

	T remove(T input, String key);

	default T emptyMap() {
		return createMap(Stream.empty());
	}

	default T emptyList() {
		return createList(Stream.empty());
	}

	default T createByte(byte v) {
		return createNumeric(v);
	}

	default T createShort(short v) {
		return createNumeric(v);
	}

	default T createInt(int v) {
		return createNumeric(v);
	}

	default T createLong(long v) {
		return createNumeric(v);
	}

	default T createFloat(float v) {
		return createNumeric(v);
	}

	default T createDouble(double v) {
		return createNumeric(v);
	}

	default T createBoolean(boolean v) {
		return createByte((byte) (v ? 1 : 0));
	}

	default DataResult<Boolean> getBooleanValue(T input) {
		return getNumberValue(input).map(n -> n.byteValue() != 0);
	}

	default Number getNumberValue(T input, Number def) {
		return getNumberValue(input).result().orElse(def);
	}

	default T createMap(Map<T, T> map) {
		return createMap(map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue())));
	}

	default DataResult<Map<String, T>> getStringMap(T input) {
		return getMapValues(input).flatMap(s -> {
			Map<String, T> out = new LinkedHashMap<>();
			for (Pair<T, T> p : s.collect(Collectors.toList())) {
				DataResult<String> k = getStringValue(p.getFirst());
				if (k.isError())
					return DataResult.error(() -> "Map key is not a string: " + p.getFirst());
				out.put(k.getOrThrow(), p.getSecond());
			}
			return DataResult.success(out);
		});
	}

	default T createStringMap(Map<String, T> map) {
		return createMap(map.entrySet().stream().map(e -> Pair.of(createString(e.getKey()), e.getValue())));
	}

	default DataResult<T> get(T input, String key) {
		return getStringMap(input).flatMap(m -> m.containsKey(key) ? DataResult.success(m.get(key)) : DataResult.error(() -> "No key " + key + " in " + input));
	}

	default T set(T input, String key, T value) {
		Map<String, T> m = new LinkedHashMap<>(getStringMap(input).result().orElse(Map.of()));
		m.put(key, value);
		return createStringMap(m);
	}

	default DataResult<T> mergeToPrimitive(T prefix, T value) {
		if (prefix != null && !prefix.equals(empty()))
			return DataResult.error(() -> "Do not know how to append a primitive value " + value + " to " + prefix, value);
		return DataResult.success(value);
	}

	default DataResult<T> mergeToList(T list, T value) {
		if (list == null || list.equals(empty()))
			return DataResult.success(createList(Stream.of(value)));
		return getStream(list).map(s -> createList(Stream.concat(s, Stream.of(value))));
	}

	default DataResult<T> mergeToMap(T map, T key, T value) {
		if (map == null || map.equals(empty()))
			return DataResult.success(createMap(Stream.of(Pair.of(key, value))));
		return getMapValues(map).map(s -> createMap(Stream.concat(s, Stream.of(Pair.of(key, value)))));
	}

	default DataResult<T> mergeToMap(T map, Map<T, T> values) {
		DataResult<T> r = DataResult.success(map);
		for (Map.Entry<T, T> e : values.entrySet())
			r = r.flatMap(m -> mergeToMap(m, e.getKey(), e.getValue()));
		return r;
	}

	default T createIntList(IntStream s) {
		return createList(s.mapToObj(this::createInt));
	}

	default T createLongList(LongStream s) {
		return createList(s.mapToObj(this::createLong));
	}

	default T createByteList(ByteBuffer b) {
		byte[] a = new byte[b.remaining()];
		b.duplicate().get(a);
		return createList(IntStream.range(0, a.length).mapToObj(i -> createByte(a[i])));
	}

	default DataResult<IntStream> getIntStream(T input) {
		return getStream(input).flatMap(s -> {
			List<T> l = s.collect(Collectors.toList());
			int[] out = new int[l.size()];
			for (int i = 0; i < out.length; i++) {
				DataResult<Number> n = getNumberValue(l.get(i));
				if (n.isError())
					return DataResult.error(() -> "Not a number list: " + input);
				out[i] = n.getOrThrow().intValue();
			}
			return DataResult.success(IntStream.of(out));
		});
	}

	default DataResult<LongStream> getLongStream(T input) {
		return getStream(input).flatMap(s -> {
			List<T> l = s.collect(Collectors.toList());
			long[] out = new long[l.size()];
			for (int i = 0; i < out.length; i++) {
				DataResult<Number> n = getNumberValue(l.get(i));
				if (n.isError())
					return DataResult.error(() -> "Not a number list: " + input);
				out[i] = n.getOrThrow().longValue();
			}
			return DataResult.success(LongStream.of(out));
		});
	}

	default DataResult<ByteBuffer> getByteBuffer(T input) {
		return getIntStream(input).map(s -> {
			int[] a = s.toArray();
			byte[] b = new byte[a.length];
			for (int i = 0; i < a.length; i++)
				b[i] = (byte) a[i];
			return ByteBuffer.wrap(b);
		});
	}

	/** Converts a value of this format into another format, by shape (map, list, string, number). */
	@SuppressWarnings("unchecked")
	default <U> U convertTo(DynamicOps<U> out, T input) {
		// The library leaves convertTo to each format, but this default probes the input's shape
		// in the order map, list, string, number. With a compressing JsonOps, getStringValue
		// accepts numbers, so a number converts as a string, not as a number.
		if (out == this)
			return (U) input;
		if (input == null || input.equals(empty()))
			return out.empty();
		DataResult<Stream<Pair<T, T>>> map = getMapValues(input);
		if (map.isSuccess())
			return out.createMap(map.getOrThrow().map(p -> Pair.of(convertTo(out, p.getFirst()), convertTo(out, p.getSecond()))));
		DataResult<Stream<T>> list = getStream(input);
		if (list.isSuccess())
			return out.createList(list.getOrThrow().map(v -> convertTo(out, v)));
		DataResult<String> str = getStringValue(input);
		if (str.isSuccess())
			return out.createString(str.getOrThrow());
		// A JSON boolean reaches this branch as the Integer 0 or 1 that JsonOps.getNumberValue
		// returns, so it converts to an int. The library's JsonOps would call createBoolean
		// instead.
		DataResult<Number> num = getNumberValue(input);
		if (num.isSuccess()) {
			Number n = num.getOrThrow();
			if (n instanceof Byte b)
				return out.createByte(b);
			if (n instanceof Short s)
				return out.createShort(s);
			if (n instanceof Integer i)
				return out.createInt(i);
			if (n instanceof Long l)
				return out.createLong(l);
			if (n instanceof Float f)
				return out.createFloat(f);
			// A number parsed by gson is usually none of the boxed classes above. A whole one
			// within int range becomes an int, but one beyond it, such as 5000000000, becomes a
			// double here, where the library's JsonOps keeps a long.
			double d = n.doubleValue();
			if (d == Math.rint(d) && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE && !(n instanceof Double))
				return out.createInt((int) d);
			return out.createDouble(d);
		}
		return out.empty();
	}

	default boolean compressMaps() {
		return false;
	}
}
