/*
 * Mirrors two sets of mod state from the server to clients. The per-player values live in an
 * entity attachment and are sent again on login, respawn and dimension change, and after any
 * player tick that finds the dirty flag set. Clone hands a copy of them to the new player object.
 * The world values live in one saved-data object in the overworld and are sent to a player on
 * login, and to all players after any server tick in which their tag changed. On a client, the two
 * handlers read incoming tags into the player's attachment or into the static clientSide copy.
 */
package com.gallatix.macabre.network;

import com.gallatix.macabre.MacabreMod;

import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.common.util.ValueIOSerializable;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.bus.api.SubscribeEvent;

import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.entity.Entity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.nbt.CompoundTag;

/**
 * Player variables (an attachment on each entity, saved with it and synced to the player's client) and the world's shared numbers (one per save, kept in the overworld's data storage).
 */
@EventBusSubscriber
public class MacabreModVariables {
	/**
	 * The holder below can be resolved only after this register has run.
	 */
	public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "macabre");
	/**
	 * getData creates a fresh PlayerVariables with the field defaults the first time an entity
	 * without one is asked. Being serializable, the attachment is saved with the entity through
	 * serialize and deserialize. The builder sets no copy-on-death, so clonePlayer carries the
	 * values over to the new player object.
	 */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<PlayerVariables>> PLAYER_VARIABLES = ATTACHMENT_TYPES.register("player_variables", () -> AttachmentType.serializable(() -> new PlayerVariables()).build());

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		// Both payload types are passed to MacabreMod.addNetworkMessage with their codec and
		// handler, so the packets sent below can be decoded on the client.
		MacabreMod.addNetworkMessage(PlayerVariablesSyncMessage.TYPE, PlayerVariablesSyncMessage.STREAM_CODEC, PlayerVariablesSyncMessage::handleData);
		MacabreMod.addNetworkMessage(MapVariablesSyncMessage.TYPE, MapVariablesSyncMessage.STREAM_CODEC, MapVariablesSyncMessage::handleData);
	}

	@SubscribeEvent
	public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			player.getData(PLAYER_VARIABLES).syncPlayerVariables(player);
			// The world values are otherwise sent only when they change, so without this a player
			// who joins would keep the defaults until the next change.
			PacketDistributor.sendToPlayer(player, new MapVariablesSyncMessage(MapVariables.get(player.level()).writeTag()));
		}
	}

	@SubscribeEvent
	public static void onPlayerRespawned(PlayerEvent.PlayerRespawnEvent event) {
		// After a respawn the client has a new player object whose attachment starts at the
		// defaults, so the values are sent again.
		if (event.getEntity() instanceof ServerPlayer player)
			player.getData(PLAYER_VARIABLES).syncPlayerVariables(player);
	}

	@SubscribeEvent
	public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		// Changing dimension also gives the client a new player object, so the values are sent
		// again.
		if (event.getEntity() instanceof ServerPlayer player)
			player.getData(PLAYER_VARIABLES).syncPlayerVariables(player);
	}

	@SubscribeEvent
	public static void clonePlayer(PlayerEvent.Clone event) {
		PlayerVariables original = event.getOriginal().getData(PLAYER_VARIABLES);
		PlayerVariables clone = new PlayerVariables();
		// Round-tripping through writeTag and readTag gives the new player its own object.
		// _syncDirty is not in the tag, so it starts false.
		clone.readTag(original.writeTag());
		event.getEntity().setData(PLAYER_VARIABLES, clone);
	}

	@SubscribeEvent
	public static void onPlayerTickUpdateSyncPlayerVariables(PlayerTickEvent.Post event) {
		// The flag is checked once per tick, so several markSyncDirty calls within the same tick
		// produce a single packet.
		if (event.getEntity() instanceof ServerPlayer player && player.getData(PLAYER_VARIABLES)._syncDirty) {
			player.getData(PLAYER_VARIABLES).syncPlayerVariables(player);
		}
	}

	/**
	 * Callers assign the world numbers directly, so after each server tick the values are compared with the last ones sent and, when they changed, sent to every player.
	 */
	@SubscribeEvent
	public static void onServerTickSyncMapVariables(ServerTickEvent.Post event) {
		// computeIfAbsent creates an object with zeros and false if the save has none yet.
		MapVariables vars = event.getServer().overworld().getDataStorage().computeIfAbsent(MapVariables.TYPE);
		CompoundTag now = vars.writeTag();
		// lastSent is null until the first send, so the first tick after the server starts always
		// sends.
		if (!now.equals(vars.lastSent)) {
			vars.lastSent = now;
			PacketDistributor.sendToAllPlayers(new MapVariablesSyncMessage(now));
		}
	}

	public static class PlayerVariables implements ValueIOSerializable {
		/**
		 * Kept in neither the save nor the tag, so it is only ever true in memory between
		 * markSyncDirty and the next send.
		 */
		boolean _syncDirty = false;
		public double PITEFFECT = 0;
		public boolean ENTERPIT = false;
		public boolean bloodarmor = false;
		public boolean baalArmor = false;
		public boolean gomoriaArmor = false;
		public boolean valamonArmor = false;
		public boolean gargamawArmor = false;
		public boolean morphegorArmor = false;
		public boolean wingsActive = false;
		public boolean fallPrevent = false;
		/**
		 * Its default is true, unlike the other flags. Both readers also fall back to true, and
		 * the three must agree.
		 */
		public boolean skincell = true;

		@Override
		public void serialize(ValueOutput output) {
			// These keys must match deserialize one for one. A field left out of either side is
			// lost when the entity is saved and loaded.
			output.putDouble("PITEFFECT", PITEFFECT);
			output.putBoolean("ENTERPIT", ENTERPIT);
			output.putBoolean("bloodarmor", bloodarmor);
			output.putBoolean("baalArmor", baalArmor);
			output.putBoolean("gomoriaArmor", gomoriaArmor);
			output.putBoolean("valamonArmor", valamonArmor);
			output.putBoolean("gargamawArmor", gargamawArmor);
			output.putBoolean("morphegorArmor", morphegorArmor);
			output.putBoolean("wingsActive", wingsActive);
			output.putBoolean("fallPrevent", fallPrevent);
			output.putBoolean("skincell", skincell);
		}

		@Override
		public void deserialize(ValueInput input) {
			// Missing keys fall back to the field defaults.
			PITEFFECT = input.getDoubleOr("PITEFFECT", 0);
			ENTERPIT = input.getBooleanOr("ENTERPIT", false);
			bloodarmor = input.getBooleanOr("bloodarmor", false);
			baalArmor = input.getBooleanOr("baalArmor", false);
			gomoriaArmor = input.getBooleanOr("gomoriaArmor", false);
			valamonArmor = input.getBooleanOr("valamonArmor", false);
			gargamawArmor = input.getBooleanOr("gargamawArmor", false);
			morphegorArmor = input.getBooleanOr("morphegorArmor", false);
			wingsActive = input.getBooleanOr("wingsActive", false);
			fallPrevent = input.getBooleanOr("fallPrevent", false);
			skincell = input.getBooleanOr("skincell", true);
		}

		/**
		 * Builds the tag that the sync message and clonePlayer use; saving goes through serialize
		 * instead. A new field has to be added to all four methods.
		 */
		CompoundTag writeTag() {
			CompoundTag nbt = new CompoundTag();
			nbt.putDouble("PITEFFECT", PITEFFECT);
			nbt.putBoolean("ENTERPIT", ENTERPIT);
			nbt.putBoolean("bloodarmor", bloodarmor);
			nbt.putBoolean("baalArmor", baalArmor);
			nbt.putBoolean("gomoriaArmor", gomoriaArmor);
			nbt.putBoolean("valamonArmor", valamonArmor);
			nbt.putBoolean("gargamawArmor", gargamawArmor);
			nbt.putBoolean("morphegorArmor", morphegorArmor);
			nbt.putBoolean("wingsActive", wingsActive);
			nbt.putBoolean("fallPrevent", fallPrevent);
			nbt.putBoolean("skincell", skincell);
			return nbt;
		}

		void readTag(CompoundTag nbt) {
			PITEFFECT = nbt.getDoubleOr("PITEFFECT", 0);
			ENTERPIT = nbt.getBooleanOr("ENTERPIT", false);
			bloodarmor = nbt.getBooleanOr("bloodarmor", false);
			baalArmor = nbt.getBooleanOr("baalArmor", false);
			gomoriaArmor = nbt.getBooleanOr("gomoriaArmor", false);
			valamonArmor = nbt.getBooleanOr("valamonArmor", false);
			gargamawArmor = nbt.getBooleanOr("gargamawArmor", false);
			morphegorArmor = nbt.getBooleanOr("morphegorArmor", false);
			wingsActive = nbt.getBooleanOr("wingsActive", false);
			fallPrevent = nbt.getBooleanOr("fallPrevent", false);
			skincell = nbt.getBooleanOr("skincell", true);
		}

		/**
		 * Has the values sent to the player's client after the next player tick.
		 */
		public void markSyncDirty() {
			_syncDirty = true;
		}

		/**
		 * Sends the values to the client of that player now (only a server player has one).
		 */
		public void syncPlayerVariables(Entity entity) {
			// For any other entity nothing is sent and the flag is left as it was.
			if (entity instanceof ServerPlayer serverPlayer) {
				PacketDistributor.sendToPlayer(serverPlayer, new PlayerVariablesSyncMessage(writeTag()));
				// Clearing the flag stops the tick handler from sending again until the next
				// markSyncDirty call.
				_syncDirty = false;
			}
		}
	}

	public record PlayerVariablesSyncMessage(CompoundTag data) implements CustomPacketPayload {
		public static final Type<PlayerVariablesSyncMessage> TYPE = new Type<>(Identifier.fromNamespaceAndPath("macabre", "player_variables_sync"));
		/**
		 * Writes and reads the whole compound tag unchanged, and builds a new message on decoding.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, PlayerVariablesSyncMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, PlayerVariablesSyncMessage message) -> ByteBufCodecs.COMPOUND_TAG.encode(buffer, message.data),
				(RegistryFriendlyByteBuf buffer) -> new PlayerVariablesSyncMessage(ByteBufCodecs.COMPOUND_TAG.decode(buffer)));

		@Override
		public Type<PlayerVariablesSyncMessage> type() {
			return TYPE;
		}

		public static void handleData(final PlayerVariablesSyncMessage message, final IPayloadContext context) {
			// Acts only on packets travelling to the client and ignores a message with no tag.
			if (context.flow() == PacketFlow.CLIENTBOUND && message.data != null) {
				// enqueueWork moves the read onto the game's main thread. The values land in the
				// local player's attachment, replacing each field.
				context.enqueueWork(() -> context.player().getData(PLAYER_VARIABLES).readTag(message.data));
			}
		}
	}

	public static class MapVariables extends SavedData {
		/**
		 * The identifier names this object in the overworld data storage. When nothing is saved
		 * the first lambda supplies zeros; otherwise the codec turns the stored tag into an object
		 * through readTag and writes it back with writeTag.
		 */
		public static final SavedDataType<MapVariables> TYPE = new SavedDataType<>(Identifier.fromNamespaceAndPath("macabre", "macabre_mapvars"), ctx -> new MapVariables(),
				ctx -> CompoundTag.CODEC.xmap(tag -> {
					MapVariables vars = new MapVariables();
					vars.readTag(tag);
					return vars;
				}, MapVariables::writeTag));
		/**
		 * One copy per JVM that only handleData fills in, holding the defaults until the first
		 * message arrives.
		 */
		static MapVariables clientSide = new MapVariables();
		CompoundTag lastSent;
		public double baalNumber = 0;
		public double gomoriaNumber = 0;
		public double valamonNumber = 0;
		public double gargamawNumber = 0;
		public double morphegorNumber = 0;
		public double hollow = 0;
		public double whirlpoolSize = 0;
		public boolean holloweyes = false;
		public boolean hollowtentacles = false;

		/**
		 * The same tag is used for saving, for syncing and for change detection, so a field added
		 * here is saved, sent and watched at once.
		 */
		CompoundTag writeTag() {
			CompoundTag nbt = new CompoundTag();
			nbt.putDouble("baalNumber", baalNumber);
			nbt.putDouble("gomoriaNumber", gomoriaNumber);
			nbt.putDouble("valamonNumber", valamonNumber);
			nbt.putDouble("gargamawNumber", gargamawNumber);
			nbt.putDouble("morphegorNumber", morphegorNumber);
			nbt.putDouble("hollow", hollow);
			nbt.putDouble("whirlpoolSize", whirlpoolSize);
			nbt.putBoolean("holloweyes", holloweyes);
			nbt.putBoolean("hollowtentacles", hollowtentacles);
			return nbt;
		}

		void readTag(CompoundTag nbt) {
			baalNumber = nbt.getDoubleOr("baalNumber", 0);
			gomoriaNumber = nbt.getDoubleOr("gomoriaNumber", 0);
			valamonNumber = nbt.getDoubleOr("valamonNumber", 0);
			gargamawNumber = nbt.getDoubleOr("gargamawNumber", 0);
			morphegorNumber = nbt.getDoubleOr("morphegorNumber", 0);
			hollow = nbt.getDoubleOr("hollow", 0);
			whirlpoolSize = nbt.getDoubleOr("whirlpoolSize", 0);
			holloweyes = nbt.getBooleanOr("holloweyes", false);
			hollowtentacles = nbt.getBooleanOr("hollowtentacles", false);
		}

		/**
		 * Callers change the fields directly and never mark the data, so it is always written when the world saves.
		 */
		@Override
		public boolean isDirty() {
			return true;
		}

		/**
		 * On the server the one object of the save (held by the overworld); on a client the copy last sent by the server.
		 */
		public static MapVariables get(LevelAccessor world) {
			if (world instanceof ServerLevelAccessor serverLevelAcc) {
				// Any server level, for example the Nether, gets back the same object as the
				// overworld.
				return serverLevelAcc.getLevel().getServer().overworld().getDataStorage().computeIfAbsent(TYPE);
			} else {
				// Any accessor that is not a server level gets this copy.
				return clientSide;
			}
		}
	}

	public record MapVariablesSyncMessage(CompoundTag data) implements CustomPacketPayload {
		public static final Type<MapVariablesSyncMessage> TYPE = new Type<>(Identifier.fromNamespaceAndPath("macabre", "map_variables_sync"));
		public static final StreamCodec<RegistryFriendlyByteBuf, MapVariablesSyncMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, MapVariablesSyncMessage message) -> ByteBufCodecs.COMPOUND_TAG.encode(buffer, message.data),
				(RegistryFriendlyByteBuf buffer) -> new MapVariablesSyncMessage(ByteBufCodecs.COMPOUND_TAG.decode(buffer)));

		@Override
		public Type<MapVariablesSyncMessage> type() {
			return TYPE;
		}

		public static void handleData(final MapVariablesSyncMessage message, final IPayloadContext context) {
			if (context.flow() == PacketFlow.CLIENTBOUND && message.data != null) {
				// Overwrites every field of the client copy, on the main thread.
				context.enqueueWork(() -> MapVariables.clientSide.readTag(message.data));
			}
		}
	}
}
