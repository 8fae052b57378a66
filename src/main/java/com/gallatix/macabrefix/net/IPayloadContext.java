/*
 * Gives a payload handler the acting player and a way to run work.
 */
package com.gallatix.macabrefix.net;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
	Player player();

	CompletableFuture<Void> enqueueWork(Runnable work);
}
