// Stand-in for the game's ServerBossEvent: a boss bar and the players who see it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
	/** Every boss bar made so far (weakly held), so the host can show a player the bars they are in. */
	private static final Set<ServerBossEvent> LIVE = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

	private final Set<ServerPlayer> players = new LinkedHashSet<>();
	private boolean visible = true;

	public ServerBossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
		super(id, name, color, overlay);
		LIVE.add(this);
	}

	/** The visible boss bars this player is in. */
	public static List<ServerBossEvent> visibleTo(ServerPlayer player) {
		List<ServerBossEvent> out = new ArrayList<>();
		synchronized (LIVE) {
			for (ServerBossEvent e : LIVE)
				if (e.visible && e.players.contains(player))
					out.add(e);
		}
		return out;
	}

	public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
		this(UUID.randomUUID(), name, color, overlay);
	}

	public void addPlayer(ServerPlayer player) {
		players.add(player);
	}

	public void removePlayer(ServerPlayer player) {
		players.remove(player);
	}

	public void removeAllPlayers() {
		players.clear();
	}

	public Collection<ServerPlayer> getPlayers() {
		return Collections.unmodifiableSet(players);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
