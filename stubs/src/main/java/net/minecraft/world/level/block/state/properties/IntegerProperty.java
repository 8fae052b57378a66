// Stand-in for the game's IntegerProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class IntegerProperty extends Property<Integer> {
	private final List<Integer> values;
	public final int min;
	public final int max;

	/**
	 * The game throws for a negative min or a max not above min, but this stub accepts any bounds.
	 */
	private IntegerProperty(String name, int min, int max) {
		super(name, Integer.class);
		this.min = min;
		this.max = max;
		List<Integer> v = new ArrayList<>();
		for (int i = min; i <= max; i++)
			v.add(i);
		this.values = List.copyOf(v);
	}

	public static IntegerProperty create(String name, int min, int max) {
		return new IntegerProperty(name, min, max);
	}

	@Override
	public List<Integer> getPossibleValues() {
		return values;
	}

	@Override
	public String getName(Integer value) {
		return value.toString();
	}

	@Override
	public Optional<Integer> getValue(String name) {
		try {
			int v = Integer.parseInt(name);
			return v >= min && v <= max ? Optional.of(v) : Optional.empty();
		} catch (NumberFormatException e) {
			return Optional.empty();
		}
	}
}
