// Stand-in for the game's AdvancementRequirements (groups of criterion names: every group needs one granted).
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

/**
 * Each group needs one granted name. names() returns a list that repeats a name found in several
 * groups, where the game's returns a set.
 */
public record AdvancementRequirements(List<List<String>> requirements) {
	public static final AdvancementRequirements EMPTY = new AdvancementRequirements(List.of());

	public static AdvancementRequirements allOf(Collection<String> criteria) {
		List<List<String>> l = new ArrayList<>();
		for (String c : criteria)
			l.add(List.of(c));
		return new AdvancementRequirements(List.copyOf(l));
	}

	public static AdvancementRequirements anyOf(Collection<String> criteria) {
		return new AdvancementRequirements(List.of(List.copyOf(criteria)));
	}

	public boolean test(Predicate<String> granted) {
		if (requirements.isEmpty())
			return false;
		for (List<String> group : requirements)
			if (group.stream().noneMatch(granted))
				return false;
		return true;
	}

	public List<String> names() {
		List<String> out = new ArrayList<>();
		requirements.forEach(out::addAll);
		return out;
	}

	public int size() {
		return requirements.size();
	}
}
