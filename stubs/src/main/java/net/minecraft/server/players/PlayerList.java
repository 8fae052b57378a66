// Stand-in for the game's PlayerList.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
	private final MinecraftServer server;
	private final List<ServerPlayer> players = new ArrayList<>();
	private final int viewDistance = 10;
	/** The players' saved data by UUID (the game's playerdata files): written when a player leaves, read when it logs in. */
	private final Map<UUID, CompoundTag> playerData = new HashMap<>();
	/** Each player's advancement progress by UUID (kept across respawns and logins, as the game's advancement files). */
	private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();

	public PlayerList(MinecraftServer server) {
		this.server = server;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public void placeNewPlayer(ServerPlayer player) {
		players.add(player);
		player.level().addFreshEntity(player);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
	}

	/** The player leaves: PlayerLoggedOutEvent, then its data is saved and it leaves the level. */
	public void remove(ServerPlayer player) {
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
		TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, player.registryAccess());
		player.saveWithoutId(out);
		playerData.put(player.getUUID(), out.buildResult());
		players.remove(player);
		player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
	}

	/** Reads a player's saved data into this new player object, in the level it was saved in (nothing when it never left). */
	public void load(ServerPlayer player) {
		CompoundTag tag = playerData.get(player.getUUID());
		if (tag == null) return;
		ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, Identifier.parse(tag.getStringOr("Dimension", "minecraft:overworld"))));
		if (level != null) player.setLevel(level);
		player.load(TagValueInput.create(ProblemReporter.DISCARDING, player.registryAccess(), tag));
	}

	public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
		PlayerAdvancements progress = advancements.computeIfAbsent(player.getUUID(), u -> new PlayerAdvancements(player));
		progress.setPlayer(player);
		return progress;
	}

	/**
	 * Replaces the player by a new one at the overworld's respawn point, as the game's respawn does: PlayerEvent.Clone
	 * (new, old, wasDeath) then PlayerRespawnEvent. keepEverything is the alive copy (leaving the End).
	 */
	public ServerPlayer respawn(ServerPlayer old, boolean keepEverything) {
		players.remove(old);
		old.remove(Entity.RemovalReason.CHANGED_DIMENSION);
		ServerLevel level = server.overworld();
		ServerPlayer fresh = new ServerPlayer(server, level, old.getGameProfile());
		fresh.restoreFrom(old, keepEverything);
		NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, !keepEverything));
		BlockPos spawn = level.getRespawnData().globalPos().pos();
		fresh.snapTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
		level.addFreshEntity(fresh);
		players.add(fresh);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, false));
		return fresh;
	}

	public List<ServerPlayer> getPlayers() {
		return players;
	}

	public ServerPlayer getPlayer(UUID uuid) {
		for (ServerPlayer p : players)
			if (p.getUUID().equals(uuid))
				return p;
		return null;
	}

	public int getViewDistance() {
		return viewDistance;
	}
}
