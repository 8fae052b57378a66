// Stand-in for the game's WeightedList: entries drawn at random in proportion to their weights.
package net.minecraft.util.random;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.util.RandomSource;

public final class WeightedList<E> {
	private final List<Weighted<E>> items;
	private final int totalWeight;

	private WeightedList(List<Weighted<E>> items) {
		this.items = List.copyOf(items);
		// This int sum can wrap for very large weights, while the game's WeightedList throws once
		// the weights add up past Integer.MAX_VALUE.
		int total = 0;
		for (Weighted<E> w : items)
			total += w.weight();
		this.totalWeight = total;
	}

	public static <E> WeightedList<E> of() {
		return new WeightedList<>(List.of());
	}

	public static <E> Builder<E> builder() {
		return new Builder<>();
	}

	public List<Weighted<E>> unwrap() {
		return items;
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	/** One value drawn by weight, or empty when nothing has weight. */
	public Optional<E> getRandom(RandomSource random) {
		if (totalWeight <= 0)
			return Optional.empty();
		int roll = random.nextInt(totalWeight);
		for (Weighted<E> w : items) {
			roll -= w.weight();
			if (roll < 0)
				return Optional.of(w.value());
		}
		return Optional.empty();
	}

	public static final class Builder<E> {
		private final List<Weighted<E>> items = new ArrayList<>();

		public Builder<E> add(E value, int weight) {
			items.add(new Weighted<>(value, weight));
			return this;
		}

		public WeightedList<E> build() {
			return new WeightedList<>(items);
		}
	}
}
