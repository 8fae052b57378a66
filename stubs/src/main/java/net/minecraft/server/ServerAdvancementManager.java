// Stand-in for the game's ServerAdvancementManager: the loaded advancements by id.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

public class ServerAdvancementManager {
	private final Map<Identifier, AdvancementHolder> advancements = new LinkedHashMap<>();

	public AdvancementHolder get(Identifier id) {
		return advancements.get(id);
	}

	public java.util.Collection<AdvancementHolder> getAllAdvancements() {
		return advancements.values();
	}

	public void add(AdvancementHolder holder) {
		advancements.put(holder.id(), holder);
	}
}
