/*
 * Wraps each payload in MacabreNet.Envelope and sends it over the shared CHANNEL, choosing the
 * matching Forge distributor target. The envelope's encoder looks up the payload type, so sending
 * a type never passed to MacabreNet.register throws IllegalStateException when it is encoded.
 */
package com.gallatix.macabrefix.net;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

/**
 * Send helpers routed over {@link MacabreNet}'s channel, each payload wrapped in the shared envelope.
 */
public final class PacketDistributor {

	private PacketDistributor() {
	}

	/**
	 * A new envelope is built for every send.
	 */
	private static MacabreNet.Envelope wrap(CustomPacketPayload payload) {
		return new MacabreNet.Envelope(payload);
	}

	public static void sendToServer(CustomPacketPayload payload) {
		MacabreNet.CHANNEL.sendToServer(wrap(payload));
	}

	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
		MacabreNet.CHANNEL.send(
				net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player), wrap(payload));
	}

	public static void sendToAllPlayers(CustomPacketPayload payload) {
		MacabreNet.CHANNEL.send(
				net.minecraftforge.network.PacketDistributor.ALL.noArg(), wrap(payload));
	}

	/**
	 * The level's m_46472_ result selects which dimension's players receive the payload.
	 */
	public static void sendToPlayersInDimension(ServerLevel level, CustomPacketPayload payload) {
		MacabreNet.CHANNEL.send(
				net.minecraftforge.network.PacketDistributor.DIMENSION.with(level::m_46472_), wrap(payload));
	}

	public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload) {
		MacabreNet.CHANNEL.send(
				net.minecraftforge.network.PacketDistributor.TRACKING_ENTITY.with(() -> entity), wrap(payload));
	}

	/**
	 * This also reaches the entity itself when it is a player, unlike the tracking-only variant
	 * above.
	 */
	public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload) {
		MacabreNet.CHANNEL.send(
				net.minecraftforge.network.PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), wrap(payload));
	}

	// TargetPoint takes the squared radius
	public static void sendToPlayersNear(ServerLevel level, @Nullable ServerPlayer excluded, double x, double y, double z, double radius, CustomPacketPayload payload) {
		// A radius of 16 becomes 256. A null excluded player means nobody near the point is left
		// out.
		MacabreNet.CHANNEL.send(
				net.minecraftforge.network.PacketDistributor.NEAR.with(
						() -> new net.minecraftforge.network.PacketDistributor.TargetPoint(excluded, x, y, z, radius * radius, level.m_46472_())), wrap(payload));
	}
}
