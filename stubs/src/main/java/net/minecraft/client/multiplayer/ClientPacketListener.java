// Stand-in for the game's ClientPacketListener: the client's side of the in-memory connection, with the tab list.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;

public class ClientPacketListener {
	private final Minecraft minecraft;
	private final Map<UUID, PlayerInfo> players = new LinkedHashMap<>();

	public ClientPacketListener(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public void addPlayer(GameProfile profile) {
		this.players.put(profile.id(), new PlayerInfo(profile));
	}

	public PlayerInfo getPlayerInfo(UUID id) {
		return id == null ? null : this.players.get(id);
	}

	/** A sound the server sent to this client alone: played for the client's player. */
	public void handleSoundEvent(net.minecraft.network.protocol.game.ClientboundSoundPacket packet) {
		if (this.minecraft.level != null)
			this.minecraft.level.playSeededSound(this.minecraft.player, packet.getX(), packet.getY(), packet.getZ(), packet.getSound(), packet.getSource(),
					packet.getVolume(), packet.getPitch(), packet.getSeed());
	}

	public Collection<PlayerInfo> getOnlinePlayers() {
		return this.players.values();
	}
}
