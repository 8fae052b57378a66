// Stand-in for the loader's MovementInputUpdateEvent: posted after the local player's movement keys are read.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.player.ClientInput;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public class MovementInputUpdateEvent extends Event {
	private final Player player;
	private final ClientInput input;

	public MovementInputUpdateEvent(Player player, ClientInput input) {
		this.player = player;
		this.input = input;
	}

	public Player getEntity() {
		return this.player;
	}

	public ClientInput getInput() {
		return this.input;
	}
}
