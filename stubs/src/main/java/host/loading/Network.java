// Stand-in for the loader's network layer: payload registrations, and delivery between the server and the one in-process client through real stream codecs.
package host.loading;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The host connects the client with {@link #connectClient}: the server-side player it plays and a supplier of its
 * client-side player. Payloads sent to that player are encoded into a netty buffer, decoded and handed to the
 * handler at once (the whole game runs on one thread); payloads to other players are encoded, decoded and counted.
 */
public final class Network {
	private static final Logger LOGGER = LoggerFactory.getLogger("host.network");
	/** How far (in chunks) a player tracks entities, like the server's view distance. */
	public static int trackingRangeChunks = 10;

	private static final Map<Identifier, Registration<?>> PAYLOADS = new LinkedHashMap<>();
	private static final Map<Identifier, Integer> COUNTS = new HashMap<>();
	private static final Deque<String> LOG = new ArrayDeque<>();
	private static ServerPlayer clientServerPlayer;
	private static Supplier<? extends Player> clientPlayer;
	private static Connection connection = new Connection();
	private static Supplier<? extends List<ServerPlayer>> allPlayers = List::of;

	private Network() {
	}

	public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient, boolean toServer, String version) {
	}

	public static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient, boolean toServer, String version) {
		Identifier id = type.id();
		if (PAYLOADS.containsKey(id)) throw new IllegalStateException("Payload " + id + " is registered twice");
		PAYLOADS.put(id, new Registration<>(type, codec, handler, toClient, toServer, version));
	}

	public static Map<Identifier, Registration<?>> registrations() {
		return java.util.Collections.unmodifiableMap(PAYLOADS);
	}

	/** The host's hook: the server-side player the client plays, and the client-side player (LocalPlayer). */
	public static void connectClient(ServerPlayer serverSide, Supplier<? extends Player> clientSide) {
		clientServerPlayer = serverSide;
		clientPlayer = clientSide;
		connection = new Connection();
	}

	/** The in-memory link between the server and the client (closed by disconnect). */
	public static Connection connection() {
		return connection;
	}

	public static void disconnectClient() {
		clientServerPlayer = null;
		clientPlayer = null;
	}

	/** The host's hook for sends to all players (the server's player list). */
	public static void setPlayerList(Supplier<? extends List<ServerPlayer>> players) {
		allPlayers = players;
	}

	public static List<ServerPlayer> allPlayers() {
		return allPlayers.get();
	}

	public static boolean tracks(ServerPlayer player, Entity entity) {
		if (player.level() != entity.level()) return false;
		int pcx = (int) Math.floor(player.getX()) >> 4, pcz = (int) Math.floor(player.getZ()) >> 4;
		int ecx = (int) Math.floor(entity.getX()) >> 4, ecz = (int) Math.floor(entity.getZ()) >> 4;
		return Math.max(Math.abs(pcx - ecx), Math.abs(pcz - ecz)) <= trackingRangeChunks;
	}

	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
		Registration<?> reg = registration(payload);
		if (!reg.toClient()) throw new IllegalStateException("Payload " + reg.type().id() + " may not be sent to the client");
		CustomPacketPayload copy = transfer(reg, payload, player.level().registryAccess(), "S->C " + player.getName().getString());
		if (player == clientServerPlayer && clientPlayer != null && connection.isConnected()) {
			handle(reg, copy, new Context(clientPlayer.get(), PacketFlow.CLIENTBOUND));
		}
	}

	/** Client to server (the client's ClientPacketDistributor calls this). */
	public static void sendToServer(CustomPacketPayload payload) {
		Registration<?> reg = registration(payload);
		if (!reg.toServer()) throw new IllegalStateException("Payload " + reg.type().id() + " may not be sent to the server");
		if (clientServerPlayer == null || !connection.isConnected()) throw new IllegalStateException("No client is connected to the server");
		CustomPacketPayload copy = transfer(reg, payload, clientServerPlayer.level().registryAccess(), "C->S");
		handle(reg, copy, new Context(clientServerPlayer, PacketFlow.SERVERBOUND));
	}

	private static Registration<?> registration(CustomPacketPayload payload) {
		Identifier id = payload.type().id();
		Registration<?> reg = PAYLOADS.get(id);
		if (reg == null) throw new IllegalStateException("Payload " + id + " was never registered");
		return reg;
	}

	@SuppressWarnings("unchecked")
	private static <T extends CustomPacketPayload> T transfer(Registration<T> reg, CustomPacketPayload payload, RegistryAccess access, String direction) {
		ByteBuf raw = Unpooled.buffer();
		try {
			reg.codec().encode(new RegistryFriendlyByteBuf(raw, access), (T) payload);
			int size = raw.readableBytes();
			T decoded = reg.codec().decode(new RegistryFriendlyByteBuf(raw, access));
			if (raw.readableBytes() != 0) throw new IllegalStateException("Payload " + reg.type().id() + " left " + raw.readableBytes() + " of " + size + " bytes unread");
			COUNTS.merge(reg.type().id(), 1, Integer::sum);
			LOG.addLast(direction + " " + reg.type().id() + " (" + size + " bytes)");
			while (LOG.size() > 512) LOG.removeFirst();
			return decoded;
		} finally {
			raw.release();
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends CustomPacketPayload> void handle(Registration<T> reg, CustomPacketPayload payload, IPayloadContext context) {
		reg.handler().handle((T) payload, context);
	}

	/** How many payloads of this type crossed so far. */
	public static int count(Identifier id) {
		return COUNTS.getOrDefault(id, 0);
	}

	/** The last transfers, one line each: "S->C player id (n bytes)" or "C->S id (n bytes)". */
	public static List<String> log() {
		return new ArrayList<>(LOG);
	}

	private record Context(Player player, PacketFlow flow) implements IPayloadContext {
		@Override
		public Connection connection() {
			return connection;
		}

		@Override
		public void reply(CustomPacketPayload payload) {
			if (flow == PacketFlow.SERVERBOUND) sendToPlayer((ServerPlayer) player, payload);
			else sendToServer(payload);
		}

		@Override
		public CompletableFuture<Void> enqueueWork(Runnable task) {
			try {
				task.run();
				return CompletableFuture.completedFuture(null);
			} catch (RuntimeException e) {
				LOGGER.error("Payload work failed", e);
				return CompletableFuture.failedFuture(e);
			}
		}

		@Override
		public <T> CompletableFuture<T> enqueueWork(Supplier<T> task) {
			try {
				return CompletableFuture.completedFuture(task.get());
			} catch (RuntimeException e) {
				LOGGER.error("Payload work failed", e);
				return CompletableFuture.failedFuture(e);
			}
		}
	}
}
