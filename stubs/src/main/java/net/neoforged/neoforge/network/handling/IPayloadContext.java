// Stand-in for the loader's IPayloadContext: what a payload handler knows about the delivery (player, direction) and where it runs work.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
	/** The receiving side's player: the sender on the server, the local player on the client. */
	Player player();

	PacketFlow flow();

	/** The connection the payload came over. */
	Connection connection();

	/** Sends a payload back the way this one came. */
	void reply(CustomPacketPayload payload);

	/** Runs the work on the receiving side's main thread (here, in order, right away). */
	CompletableFuture<Void> enqueueWork(Runnable task);

	<T> CompletableFuture<T> enqueueWork(Supplier<T> task);
}
