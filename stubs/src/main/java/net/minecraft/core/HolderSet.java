// Stand-in for the game's HolderSet (a list of holders, or a registry tag).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;

public interface HolderSet<T> extends Iterable<Holder<T>> {
	List<Holder<T>> contents();

	Optional<TagKey<T>> unwrapKey();

	default Stream<Holder<T>> stream() {
		return contents().stream();
	}

	default int size() {
		return contents().size();
	}

	default Holder<T> get(int i) {
		return contents().get(i);
	}

	default boolean contains(Holder<T> holder) {
		for (Holder<T> h : contents())
			if (h == holder || h.is(holder))
				return true;
		return false;
	}

	default Optional<Holder<T>> getRandomElement(RandomSource random) {
		List<Holder<T>> l = contents();
		return l.isEmpty() ? Optional.empty() : Optional.of(l.get(random.nextInt(l.size())));
	}

	@Override
	default Iterator<Holder<T>> iterator() {
		return contents().iterator();
	}

	static <T> HolderSet<T> empty() {
		return new Direct<>(List.of());
	}

	@SafeVarargs
	static <T> HolderSet<T> direct(Holder<T>... holders) {
		return new Direct<>(List.of(holders));
	}

	static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) {
		return new Direct<>(List.copyOf(holders));
	}

	static <E, T> HolderSet<T> direct(Function<E, Holder<T>> f, Collection<E> values) {
		List<Holder<T>> l = new ArrayList<>();
		for (E e : values)
			l.add(f.apply(e));
		return new Direct<>(l);
	}

	record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {
		@Override
		public Optional<TagKey<T>> unwrapKey() {
			return Optional.empty();
		}
	}

	/** A tag of a registry: its contents are read from the registry each time. */
	class Named<T> implements HolderSet<T> {
		private final TagKey<T> key;
		private final Supplier<List<Holder<T>>> contents;

		public Named(TagKey<T> key, Supplier<List<Holder<T>>> contents) {
			this.key = key;
			this.contents = contents;
		}

		public TagKey<T> key() {
			return key;
		}

		@Override
		public List<Holder<T>> contents() {
			return contents.get();
		}

		@Override
		public Optional<TagKey<T>> unwrapKey() {
			return Optional.of(key);
		}

		@Override
		public boolean contains(Holder<T> holder) {
			return holder.is(key);
		}

		@Override
		public String toString() {
			return "NamedSet(" + key + ")" + contents();
		}
	}
}
