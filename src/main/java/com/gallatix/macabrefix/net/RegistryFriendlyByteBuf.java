package com.gallatix.macabrefix.net;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Plain {@link FriendlyByteBuf} under the name payload codecs expect.
 */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {

	/**
	 * This shares the source buffer, so codec reads and writes continue in the same stream as the
	 * index.
	 */
	public RegistryFriendlyByteBuf(ByteBuf source) {
		super(source);
	}
}
