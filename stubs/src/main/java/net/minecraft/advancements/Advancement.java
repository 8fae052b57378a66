// Stand-in for the game's Advancement (its parent, its criteria and the requirements that complete it).
package net.minecraft.advancements;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.Identifier;

public record Advancement(Optional<Identifier> parent, Map<String, Criterion> criteria, AdvancementRequirements requirements) {
	public Advancement(AdvancementRequirements requirements) {
		this(Optional.empty(), Map.of(), requirements);
	}

	/** An advancement done when all the named criteria are granted. */
	public static Advancement of(Optional<Identifier> parent, Collection<String> criteria) {
		return new Advancement(parent, Map.of(), AdvancementRequirements.allOf(criteria));
	}
}
