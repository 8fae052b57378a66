package com.gallatix.macabrefix.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Carries registered payloads over a single Forge {@link SimpleChannel}: each payload travels in an
 * {@link Envelope}, written as its registration index followed by its codec's bytes.
 */
public final class MacabreNet {

	/**
	 * Both sides must present this exact string or the channel is refused. Change it whenever the
	 * wire format or the registration order changes.
	 */
	private static final String VERSION = "1";

	/** One channel carrying every payload. */
	static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
			new ResourceLocation("macabre", "payloads"), () -> VERSION, VERSION::equals, VERSION::equals);

	private record Entry<T extends CustomPacketPayload>(
			int index, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
	}

	/**
	 * The index sent on the wire is a position in this list, so both sides must register payloads
	 * in the same order.
	 */
	private static final List<Entry<?>> BY_INDEX = new ArrayList<>();
	private static final Map<ResourceLocation, Entry<?>> BY_TYPE = new HashMap<>();

	private MacabreNet() {
	}

	static {
		// Every payload uses message id 0. Payloads are told apart by the index that encode writes
		// first.
		CHANNEL.registerMessage(0, Envelope.class, MacabreNet::encode, MacabreNet::decode, MacabreNet::handle);
	}

	public static PayloadRegistrar registrar() {
		return PayloadRegistrar.INSTANCE;
	}

	/** Wraps any registered payload for the shared channel message. */
	record Envelope(CustomPacketPayload payload) {}

	/** Registers a payload type once; indices follow registration order. */
	static synchronized <T extends CustomPacketPayload> void register(
			CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		// A repeated registration is ignored, keeping the first codec, handler and index.
		if (BY_TYPE.containsKey(type.id()))
			return;
		Entry<T> e = new Entry<>(BY_INDEX.size(), codec, handler);
		BY_INDEX.add(e);
		BY_TYPE.put(type.id(), e);
	}

	@SuppressWarnings("unchecked")
	private static <T extends CustomPacketPayload> void encode(Envelope env, FriendlyByteBuf buf) {
		Entry<T> e = (Entry<T>) BY_TYPE.get(env.payload().type().id());
		if (e == null)
			throw new IllegalStateException("unregistered payload " + env.payload().type().id());
		// The index is written before the payload's own bytes, and decode reads them in that same
		// order.
		buf.m_130130_(e.index());
		e.codec().encode(new RegistryFriendlyByteBuf(buf), (T) env.payload());
	}

	private static Envelope decode(FriendlyByteBuf buf) {
		Entry<?> e = BY_INDEX.get(buf.m_130242_());
		return new Envelope(e.codec().decode(new RegistryFriendlyByteBuf(buf)));
	}

	@SuppressWarnings("unchecked")
	private static <T extends CustomPacketPayload> void handle(Envelope env, Supplier<NetworkEvent.Context> ctx) {
		NetworkEvent.Context context = ctx.get();
		Entry<T> e = (Entry<T>) BY_TYPE.get(env.payload().type().id());
		IPayloadContext pc = new IPayloadContext() {
			public Player player() {
				Player sender = context.getSender();
				// On the server the sender is set. On the client it is null, so the local player
				// is used instead.
				return sender != null ? sender : ClientAccess.player();
			}

			// The handler already runs on the main thread, so work runs right away.
			public CompletableFuture<Void> enqueueWork(Runnable work) {
				work.run();
				return CompletableFuture.completedFuture(null);
			}
		};
		// The handler runs through Forge's enqueueWork, on the main thread, which is why pc runs
		// work immediately.
		context.enqueueWork(() -> e.handler().handle((T) env.payload(), pc));
		context.setPacketHandled(true);
	}

	/** Only reached when there is no sending player, i.e. on the client. */
	private static final class ClientAccess {
		/**
		 * Keeping this in its own nested class means the client-only Minecraft class loads only
		 * when there is no sender.
		 */
		static Player player() {
			return net.minecraft.client.Minecraft.m_91087_().f_91074_;
		}
	}
}
