// Stand-in for the codec library's Dynamic (a value together with the ops that read it).
package com.mojang.serialization;

import java.util.Optional;

public class Dynamic<T> {
	private final DynamicOps<T> ops;
	private final T value;

	public Dynamic(DynamicOps<T> ops, T value) {
		this.ops = ops;
		this.value = value == null ? ops.empty() : value;
	}

	public Dynamic(DynamicOps<T> ops) {
		this(ops, ops.empty());
	}

	public DynamicOps<T> getOps() {
		return ops;
	}

	public T getValue() {
		return value;
	}

	public <U> Dynamic<U> convert(DynamicOps<U> out) {
		return new Dynamic<>(out, ops.convertTo(out, value));
	}

	public <U> U cast(DynamicOps<U> out) {
		return ops.convertTo(out, value);
	}

	/**
	 * Returns a plain Optional that drops the lookup error, whereas the library's Dynamic.get
	 * returns an OptionalDynamic that keeps the error.
	 */
	public Optional<Dynamic<T>> get(String key) {
		return ops.get(value, key).result().map(v -> new Dynamic<>(ops, v));
	}

	public DataResult<String> asString() {
		return ops.getStringValue(value);
	}

	public String asString(String def) {
		return asString().result().orElse(def);
	}

	public DataResult<Number> asNumber() {
		return ops.getNumberValue(value);
	}

	public int asInt(int def) {
		return asNumber().result().map(Number::intValue).orElse(def);
	}

	public long asLong(long def) {
		return asNumber().result().map(Number::longValue).orElse(def);
	}

	public float asFloat(float def) {
		return asNumber().result().map(Number::floatValue).orElse(def);
	}

	public double asDouble(double def) {
		return asNumber().result().map(Number::doubleValue).orElse(def);
	}

	public boolean asBoolean(boolean def) {
		return ops.getBooleanValue(value).result().orElse(def);
	}

	public <A> DataResult<A> read(Codec<A> codec) {
		return codec.parse(ops, value);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Dynamic<?> d && d.ops == ops && d.value.equals(value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return "Dynamic[" + value + "]";
	}
}
