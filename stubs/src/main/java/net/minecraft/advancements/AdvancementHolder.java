// Stand-in for the game's AdvancementHolder (an advancement with its id).
package net.minecraft.advancements;

import net.minecraft.resources.Identifier;

public record AdvancementHolder(Identifier id, Advancement value) {
	@Override
	public boolean equals(Object o) {
		return o instanceof AdvancementHolder h && h.id.equals(id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return id.toString();
	}
}
