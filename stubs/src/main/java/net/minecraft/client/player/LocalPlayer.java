// Stand-in for the game's LocalPlayer: the client's copy of the host's player, refreshed every client tick.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.common.NeoForge;

public class LocalPlayer extends AbstractClientPlayer {
	protected final Minecraft minecraft;
	private final Player serverPlayer;
	public ClientInput input = new ClientInput();
	private Input sentKeys = Input.EMPTY;
	private Vec2 sentMove = Vec2.ZERO;
	private Vec3 syncedMotion = Vec3.ZERO;
	private double syncedFall;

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

	/**
	 * Copies the server player's state, as the game's network sync does, reads the movement keys and sends the server
	 * what they changed: its player walks, strafes, jumps, sneaks and sprints by them.
	 */
	public void syncFromServer() {
		syncFrom(this.serverPlayer);
		this.syncedMotion = getDeltaMovement();
		this.syncedFall = this.fallDistance;
		this.input.tick(this.minecraft.options);
		NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, this.input));
		Input keys = this.input.keyPresses;
		Vec2 move = this.input.getMoveVector();
		if (!move.equals(this.sentMove)) {
			this.serverPlayer.setXxa(move.x);
			this.serverPlayer.setZza(move.y);
		}
		if (keys.jump() != this.sentKeys.jump()) this.serverPlayer.setJumping(keys.jump());
		if (keys.shift() != this.sentKeys.shift()) this.serverPlayer.setShiftKeyDown(keys.shift());
		boolean sprint = keys.sprint() && move.y > 0;
		if (sprint != (this.sentKeys.sprint() && this.sentMove.y > 0)) this.serverPlayer.setSprinting(sprint);
		this.sentKeys = keys;
		this.sentMove = move;
	}

	/** The motion the client gave its own player this tick (the game's move packet): the server player takes it. */
	public void sendPosition() {
		if (!getDeltaMovement().equals(this.syncedMotion)) this.serverPlayer.setDeltaMovement(getDeltaMovement());
		if (this.fallDistance != this.syncedFall) this.serverPlayer.fallDistance = this.fallDistance;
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
