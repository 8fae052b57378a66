// Stand-in for the game's AdvancementProgress (which criteria of an advancement a player has been granted).
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each criterion is kept only as a granted flag, where the game keeps a CriterionProgress that
 * records when it was obtained.
 */
public class AdvancementProgress {
	private final Map<String, Boolean> criteria = new LinkedHashMap<>();
	private AdvancementRequirements requirements = AdvancementRequirements.EMPTY;

	public void update(AdvancementRequirements requirements) {
		this.requirements = requirements;
		for (String name : requirements.names())
			criteria.putIfAbsent(name, false);
		criteria.keySet().retainAll(requirements.names());
	}

	public boolean isDone() {
		return requirements.test(c -> criteria.getOrDefault(c, false));
	}

	public boolean hasProgress() {
		return criteria.containsValue(true);
	}

	/** Grants the criterion; true when it exists and was not granted before. */
	public boolean grantProgress(String criterion) {
		Boolean was = criteria.get(criterion);
		if (was == null || was)
			return false;
		criteria.put(criterion, true);
		return true;
	}

	public boolean revokeProgress(String criterion) {
		Boolean was = criteria.get(criterion);
		if (was == null || !was)
			return false;
		criteria.put(criterion, false);
		return true;
	}

	public Iterable<String> getRemainingCriteria() {
		return criteria.entrySet().stream().filter(e -> !e.getValue()).map(Map.Entry::getKey).toList();
	}

	public Iterable<String> getCompletedCriteria() {
		return criteria.entrySet().stream().filter(Map.Entry::getValue).map(Map.Entry::getKey).toList();
	}
}
