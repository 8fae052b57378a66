// Stand-in for the game's PlayerAdvancements: one player's progress per advancement.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
	private ServerPlayer player;
	private final Map<AdvancementHolder, AdvancementProgress> progress = new LinkedHashMap<>();

	public PlayerAdvancements(ServerPlayer player) {
		this.player = player;
	}

	public ServerPlayer getPlayer() {
		return player;
	}

	/** The player object these belong to now (a respawned or logged-in player is a new object). */
	public void setPlayer(ServerPlayer player) {
		this.player = player;
	}

	public AdvancementProgress getOrStartProgress(AdvancementHolder holder) {
		return progress.computeIfAbsent(holder, h -> {
			AdvancementProgress p = new AdvancementProgress();
			p.update(h.value().requirements());
			return p;
		});
	}

	/** Grants the criterion; true when it was not granted before. */
	public boolean award(AdvancementHolder holder, String criterion) {
		return getOrStartProgress(holder).grantProgress(criterion);
	}
}
