package com.gallatix.macabrefix.net;

/** {@code (payload, context)} — one payload type bound to one handler lambda. */
@FunctionalInterface
public interface IPayloadHandler<T> {
	/**
	 * Called on the main thread with the decoded payload and its context.
	 */
	void handle(T payload, IPayloadContext context);
}
