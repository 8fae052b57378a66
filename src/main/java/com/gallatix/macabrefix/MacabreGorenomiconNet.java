/*
 * Records which Macabre mob types each player has met and mirrors that list to the player's
 * client. Damage events call discover, which appends a namespaced entry to the "gorenomicon" list
 * in the player's persistent data and then sends the full list through sync. Login, respawn and
 * dimension-change events resend the list, and clone copies it onto the new player entity. On the
 * client, handleClient passes the received ids to GorenomiconClient on the client thread.
 * registerPayloads must be called during payload registration for the message to be sent.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.client.GorenomiconClient;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Gorenomicon discovery. Entries unlock the first time a player hits or is hit
 * by a Macabre mob.
 *
 * <p>Per-player persistent list ("gorenomicon" string list, entries
 * {namespace}:{dayPath}), copied on clone and re-synced to the client on
 * login/respawn/dim change via a small payload.</p>
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreGorenomiconNet {
	private MacabreGorenomiconNet() {
	}

	public static void registerPayloads(PayloadRegistrar registrar) {
		registrar.playToClient(DiscoveredMsg.TYPE, DiscoveredMsg.CODEC, MacabreGorenomiconNet::handleClient);
	}

	/**
	 * Only non-player living entities whose type id is in the macabre namespace count; a null
	 * entity fails the instanceof test and yields false.
	 */
	private static boolean isMacabreMob(Entity entity) {
		if (!(entity instanceof LivingEntity) || entity instanceof Player) {
			return false;
		}
		Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
		return key != null && key.getNamespace().equals("macabre");
	}

	// Hitting or being hit by a Macabre mob discovers it.
	@SubscribeEvent
	public static void onDamage(LivingIncomingDamageEvent event) {
		LivingEntity hurt = event.getEntity();
		if (hurt.level().isClientSide()) {
			return;
		}
		DamageSource source = event.getSource();
		Entity attacker = source.getEntity();
		// The attacker is null for damage with no source entity, which isMacabreMob rejects. The
		// player-hits-mob case is tested first, and damage between two players never discovers
		// anything because players are excluded.
		if (attacker instanceof ServerPlayer player && isMacabreMob(hurt)) {
			discover(player, hurt);
		} else if (hurt instanceof ServerPlayer player && isMacabreMob(attacker)) {
			discover(player, attacker);
		}
	}

	public static void discover(ServerPlayer player, Entity mob) {
		Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType());
		if (key == null) {
			return;
		}
		ListTag list = player.getPersistentData().getListOrEmpty("gorenomicon");
		// entry uses the time-of-day variant path from MacabreTurboMobs.dayPath
		String entry = key.getNamespace() + ":" + MacabreTurboMobs.dayPath(mob.getType(), key.getPath());
		// Linear scan: a matching entry returns before anything is written or synced, so no entry
		// is stored twice.
		for (int i = 0; i < list.size(); i++) {
			if (list.getStringOr(i, "").equals(entry)) {
				return;
			}
		}
		list.add(StringTag.valueOf(entry));
		// Writing the list back stores it even when the player had no tag yet.
		player.getPersistentData().put("gorenomicon", list);
		sync(player);
	}

	/**
	 * The whole list is sent each time, not only the new entry, so the client can replace its copy
	 * wholesale.
	 */
	public static void sync(ServerPlayer player) {
		ListTag list = player.getPersistentData().getListOrEmpty("gorenomicon");
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			ids.add(list.getStringOr(i, ""));
		}
		PacketDistributor.sendToPlayer(player, new DiscoveredMsg(ids));
	}

	@SubscribeEvent
	public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			sync(player);
		}
	}

	// Re-send the list after respawn and dimension changes.
	@SubscribeEvent
	public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			sync(player);
		}
	}

	@SubscribeEvent
	public static void onChangeDim(PlayerEvent.PlayerChangedDimensionEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			sync(player);
		}
	}

	// Carry the discovered list over to the new player entity.
	@SubscribeEvent
	public static void onClone(PlayerEvent.Clone event) {
		// copy() gives the new player entity its own tag instead of sharing the old entity's list.
		ListTag list = event.getOriginal().getPersistentData().getListOrEmpty("gorenomicon");
		event.getEntity().getPersistentData().put("gorenomicon", list.copy());
	}

	private static void handleClient(DiscoveredMsg msg, IPayloadContext ctx) {
		// enqueueWork runs the update on the client main thread rather than on the network thread.
		ctx.enqueueWork(() -> GorenomiconClient.setDiscovered(msg.ids()));
	}

	public record DiscoveredMsg(List<String> ids) implements CustomPacketPayload {
		public static final Type<DiscoveredMsg> TYPE = new Type<>(Identifier.fromNamespaceAndPath("macabre", "gorenomicon_discovered"));
		/**
		 * Encodes the ids as a list of UTF-8 strings and decodes them into a new DiscoveredMsg.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, DiscoveredMsg> CODEC = StreamCodec.composite(
				ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), DiscoveredMsg::ids,
				DiscoveredMsg::new);

		@Override
		public Type<DiscoveredMsg> type() {
			return TYPE;
		}
	}
}
