// Stand-in for the loader's PacketDistributor: sends payloads from the server to chosen players (through host.loading.Network).
package net.neoforged.neoforge.network;

import host.loading.Network;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class PacketDistributor {
	private PacketDistributor() {
	}

	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		Network.sendToPlayer(player, payload);
		for (CustomPacketPayload p : payloads) Network.sendToPlayer(player, p);
	}

	/** Client to server (older form; the client's ClientPacketDistributor forwards here). */
	public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
		Network.sendToServer(payload);
		for (CustomPacketPayload p : payloads) Network.sendToServer(p);
	}

	public static void sendToPlayersInDimension(ServerLevel level, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		for (ServerPlayer player : level.players()) sendToPlayer(player, payload, payloads);
	}

	/** Every player of the level within radius of the point, except the excluded one (may be null). */
	public static void sendToPlayersNear(ServerLevel level, ServerPlayer excluded, double x, double y, double z, double radius, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		for (ServerPlayer player : level.players()) {
			if (player == excluded) continue;
			double dx = player.getX() - x, dy = player.getY() - y, dz = player.getZ() - z;
			if (dx * dx + dy * dy + dz * dz < radius * radius) sendToPlayer(player, payload, payloads);
		}
	}

	public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
		for (ServerPlayer player : Network.allPlayers()) sendToPlayer(player, payload, payloads);
	}

	/** Every player that tracks the entity (here: every player of its level within the tracking range), not the entity itself. */
	public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		if (!(entity.level() instanceof ServerLevel level)) return;
		for (ServerPlayer player : level.players()) {
			if (player != entity && Network.tracks(player, entity)) sendToPlayer(player, payload, payloads);
		}
	}

	public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		if (entity instanceof ServerPlayer self) sendToPlayer(self, payload, payloads);
		sendToPlayersTrackingEntity(entity, payload, payloads);
	}
}
