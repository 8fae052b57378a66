// Stand-in for the game's Advancement (its parent and the criteria that complete it).
package net.minecraft.advancements;

import java.util.Collection;
import java.util.Optional;
import net.minecraft.resources.Identifier;

public record Advancement(Optional<Identifier> parent, AdvancementRequirements requirements) {
	public Advancement(AdvancementRequirements requirements) {
		this(Optional.empty(), requirements);
	}

	/** An advancement done when all the named criteria are granted. */
	public static Advancement of(Optional<Identifier> parent, Collection<String> criteria) {
		return new Advancement(parent, AdvancementRequirements.allOf(criteria));
	}
}
