// Stand-in for the game's ServerGamePacketListenerImpl: the player's connection; packets sent are recorded (no network).
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class ServerGamePacketListenerImpl {
	public final ServerPlayer player;
	public final List<Packet<?>> sent = new ArrayList<>();
	/** The client at the other end, when the host connected one: it is handed each packet sent. */
	public Consumer<Packet<?>> client = packet -> {
	};

	public ServerGamePacketListenerImpl(ServerPlayer player) {
		this.player = player;
	}

	public void send(Packet<?> packet) {
		sent.add(packet);
		client.accept(packet);
	}

	public ServerPlayer getPlayer() {
		return player;
	}

	/** The client's swap-hands action: the held item and the off-hand item change places. */
	public void handleSwapHands() {
		if (player.isSpectator()) return;
		ItemStack offhand = player.getItemInHand(InteractionHand.OFF_HAND);
		player.setItemInHand(InteractionHand.OFF_HAND, player.getItemInHand(InteractionHand.MAIN_HAND));
		player.setItemInHand(InteractionHand.MAIN_HAND, offhand);
		player.stopUsingItem();
	}

	/** The client's drop action: one of the held item (or the whole stack) is thrown; true when something was. */
	public boolean handleDrop(boolean fullStack) {
		return !player.isSpectator() && player.drop(fullStack);
	}
}
