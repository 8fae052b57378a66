// Stand-in for DataFixerUpper's Either.
package com.mojang.datafixers.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * This stub has no equals or hashCode, unlike DataFixerUpper's Either, so two holders of equal
 * values compare by identity.
 */
public final class Either<L, R> {
	private final L left;
	private final R right;
	private final boolean isLeft;

	private Either(L left, R right, boolean isLeft) {
		this.left = left;
		this.right = right;
		this.isLeft = isLeft;
	}

	public static <L, R> Either<L, R> left(L value) {
		return new Either<>(value, null, true);
	}

	public static <L, R> Either<L, R> right(R value) {
		return new Either<>(null, value, false);
	}

	public Optional<L> left() {
		// A null value gives an empty Optional here, while DataFixerUpper's Optional.of throws.
		return isLeft ? Optional.ofNullable(left) : Optional.empty();
	}

	public Optional<R> right() {
		return isLeft ? Optional.empty() : Optional.ofNullable(right);
	}

	public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) {
		return isLeft ? l.apply(left) : r.apply(right);
	}

	public <C, D> Either<C, D> mapBoth(Function<? super L, ? extends C> l, Function<? super R, ? extends D> r) {
		return isLeft ? left(l.apply(left)) : right(r.apply(right));
	}

	public <C> Either<C, R> mapLeft(Function<? super L, ? extends C> l) {
		return isLeft ? left(l.apply(left)) : right(right);
	}

	public <C> Either<L, C> mapRight(Function<? super R, ? extends C> r) {
		return isLeft ? left(left) : right(r.apply(right));
	}

	public Either<L, R> ifLeft(Consumer<? super L> c) {
		if (isLeft)
			c.accept(left);
		return this;
	}

	public Either<L, R> ifRight(Consumer<? super R> c) {
		if (!isLeft)
			c.accept(right);
		return this;
	}

	public Either<R, L> swap() {
		return isLeft ? right(left) : left(right);
	}

	@Override
	public String toString() {
		return isLeft ? "Left[" + left + "]" : "Right[" + right + "]";
	}
}
