// Stand-in for the game's LocalPlayer: the client's copy of the host's player, refreshed every client tick.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.common.NeoForge;

public class LocalPlayer extends AbstractClientPlayer {
	protected final Minecraft minecraft;
	private final Player serverPlayer;
	public ClientInput input = new ClientInput();

	public LocalPlayer(Minecraft minecraft, ClientLevel level, Player serverPlayer) {
		super(level, serverPlayer.getGameProfile());
		this.minecraft = minecraft;
		this.serverPlayer = serverPlayer;
		// the network id the game gives the client's player is the server player's
		setId(serverPlayer.getId());
	}

	/** The host's player this one mirrors. */
	public Player serverPlayer() {
		return this.serverPlayer;
	}

	/** Copies the server player's state, as the game's network sync does, and reads the movement keys. */
	public void syncFromServer() {
		syncFrom(this.serverPlayer);
		this.input.tick(this.minecraft.options);
		NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, this.input));
	}

	/** Asks the server to bring the dead player back, as the death screen's respawn button does: the player list's respawn (the host's client then follows the new player). */
	public void respawn() {
		if (this.serverPlayer instanceof ServerPlayer sp) sp.getServer().getPlayerList().respawn(sp, false);
	}

	@Override
	public boolean isLocalPlayer() {
		return true;
	}

	/** Who rides the player, as the game's set-passengers packet tells the client. */
	@Override
	public java.util.List<net.minecraft.world.entity.Entity> getPassengers() {
		return this.serverPlayer.getPassengers();
	}
}
