// Stand-in for the codec library's DataResult (a value or an error message, with an optional partial value).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/**
 * Carries no lifecycle, unlike the library's DataResult, which tracks one on every success and
 * error and merges them through map and flatMap.
 */
public final class DataResult<R> {
	private final R value;
	private final boolean hasValue;
	private final Supplier<String> message;

	private DataResult(R value, boolean hasValue, Supplier<String> message) {
		this.value = value;
		this.hasValue = hasValue;
		this.message = message;
	}

	public static <R> DataResult<R> success(R value) {
		return new DataResult<>(value, true, null);
	}

	public static <R> DataResult<R> error(Supplier<String> message) {
		return new DataResult<>(null, false, message);
	}

	public static <R> DataResult<R> error(Supplier<String> message, R partial) {
		return new DataResult<>(partial, true, message);
	}

	public boolean isSuccess() {
		return message == null;
	}

	public boolean isError() {
		return message != null;
	}

	public Optional<R> result() {
		return isSuccess() ? Optional.ofNullable(value) : Optional.empty();
	}

	public Optional<R> resultOrPartial() {
		return hasValue ? Optional.ofNullable(value) : Optional.empty();
	}

	public Optional<R> resultOrPartial(Consumer<String> onError) {
		if (message != null)
			onError.accept(message.get());
		return resultOrPartial();
	}

	public Optional<R> partialValue() {
		return isError() && hasValue ? Optional.ofNullable(value) : Optional.empty();
	}

	public boolean hasResultOrPartial() {
		return hasValue;
	}

	public Optional<Error<R>> error() {
		return isError() ? Optional.of(new Error<>(message, partialValue())) : Optional.empty();
	}

	public String message() {
		return message == null ? null : message.get();
	}

	public R getOrThrow() {
		return getOrThrow(IllegalStateException::new);
	}

	public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
		if (message != null)
			throw exception.apply(message.get());
		return value;
	}

	public <E extends Throwable> R getPartialOrThrow(Function<String, E> exception) throws E {
		if (hasValue)
			return value;
		throw exception.apply(message.get());
	}

	public R getPartialOrThrow() {
		return getPartialOrThrow(IllegalStateException::new);
	}

	public R orElse(R other) {
		return isSuccess() ? value : other;
	}

	public R orElseGet(Supplier<? extends R> other) {
		return isSuccess() ? value : other.get();
	}

	public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
		return new DataResult<>(hasValue ? f.apply(value) : null, hasValue, message);
	}

	@SuppressWarnings("unchecked")
	public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
		if (!hasValue)
			return (DataResult<T>) this;
		DataResult<T> next = f.apply(value);
		if (message == null)
			return next;
		Supplier<String> m = next.message == null ? message : () -> message.get() + "; " + next.message.get();
		return new DataResult<>(next.value, next.hasValue, m);
	}

	public <R2, T> DataResult<T> apply2(BiFunction<R, R2, T> f, DataResult<R2> other) {
		return flatMap(a -> other.map(b -> f.apply(a, b)));
	}

	public DataResult<R> mapError(UnaryOperator<String> f) {
		return message == null ? this : new DataResult<>(value, hasValue, () -> f.apply(message.get()));
	}

	public DataResult<R> promotePartial(Consumer<String> onError) {
		if (message == null)
			return this;
		onError.accept(message.get());
		return hasValue ? success(value) : this;
	}

	public DataResult<R> setPartial(R partial) {
		return message == null ? this : new DataResult<>(partial, true, message);
	}

	public DataResult<R> setPartial(Supplier<R> partial) {
		return setPartial(partial.get());
	}

	public DataResult<R> ifSuccess(Consumer<? super R> c) {
		if (isSuccess())
			c.accept(value);
		return this;
	}

	public DataResult<R> ifError(Consumer<? super Error<R>> c) {
		error().ifPresent(c);
		return this;
	}

	@Override
	public String toString() {
		return isSuccess() ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + message.get() + "'" + (hasValue ? ": " + value : "") + "]";
	}

	public record Error<R>(Supplier<String> messageSupplier, Optional<R> partialValue) {
		public String message() {
			return messageSupplier.get();
		}
	}
}
