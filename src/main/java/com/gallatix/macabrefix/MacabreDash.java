/*
 * Registers the Dash Charm item and the mod's network channel, and carries a dash from client to
 * server. The client calls sendDash with its movement input. The server handler checks that the
 * numbers are finite, that the player holds the charm in the inventory or the Eye pouch, and that
 * the cooldown stamp in persistent data has expired, then sets a horizontal burst velocity. The
 * same registrar also takes the payloads of other modules, and two server-to-client messages set
 * the blood moon state and start the victory music.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.deadgod.DgFx;
import com.gallatix.macabrefix.eye.MacabreEyeNet;
import com.gallatix.macabrefix.sever.MacabreSever;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

// Dash Charm item and its dash packet; also registers the mod's network payloads.
@EventBusSubscriber(modid = "macabre")
public final class MacabreDash {
	private MacabreDash() {}

	public static Item DASH_CHARM;

	private static final String COOLDOWN_KEY = "macabre_dash_cd"; // game tick of last dash
	private static final int COOLDOWN = 16;                       // ticks between dashes
	private static final double SPEED = 0.95;                     // blocks/tick burst

	@SubscribeEvent
	public static void onRegisterItems(RegisterEvent event) {
		// The item is built inside the registry callback, so DASH_CHARM stays null until ITEM
		// registration runs. The id set on its properties matches the name it is registered under.
		event.register(Registries.ITEM, helper -> {
			DASH_CHARM = new Item(new Item.Properties()
				.setId(ResourceKey.create(Registries.ITEM,
					Identifier.fromNamespaceAndPath("macabre", "dash_charm")))
				.stacksTo(1));
			helper.register(Identifier.fromNamespaceAndPath("macabre", "dash_charm"), DASH_CHARM);
		});
	}

	@SubscribeEvent
	public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
		// Both sides must register this channel with the same version string "1". Every
		// registerPayloads call below adds to this same registrar, so all of those payloads share
		// that version.
		PayloadRegistrar r = event.registrar("1");
		r.playToServer(DashMsg.TYPE, DashMsg.CODEC, MacabreDash::handleDash);
		r.playToClient(VictoryMsg.TYPE, VictoryMsg.CODEC, MacabreDash::handleVictory);
		r.playToClient(BloodMoonMsg.TYPE, BloodMoonMsg.CODEC, MacabreDash::handleBloodMoon);
		MacabreEyeNet.registerPayloads(r);
		MacabreGorenomiconNet.registerPayloads(r);
		DgFx.registerPayloads(r);
		MacabreAmbientEvents.registerPayloads(r);
		MacabreDustDevils.registerPayloads(r);
		MacabreSever.registerPayloads(r);
		MacabreTelegraph.registerPayloads(r);
		MacabreParasitePet.registerPayloads(r);
		com.gallatix.macabrefix.gear.GearRegistry.registerPayloads(r);
		MacabreWaterDrink.registerPayloads(r);
		MacabreFever.registerPayloads(r);
		MacabreRideEscape.registerPayloads(r);
	}

	public static void sendBloodMoon(ServerPlayer p, boolean on) {
		PacketDistributor.sendToPlayer(p, new BloodMoonMsg(on));
	}

	public static void sendVictory(ServerLevel level, BlockPos at) {
		// Sends to every player within 128 blocks of the position; the null argument excludes no
		// player.
		PacketDistributor.sendToPlayersNear(level, null, at.getX(), at.getY(), at.getZ(), 128, new VictoryMsg());
	}

	public static void sendDash(float forward, float strafe) {
		ClientPacketDistributor.sendToServer(new DashMsg(forward, strafe));
	}

	public static record BloodMoonMsg(boolean active) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<BloodMoonMsg> TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("macabre", "bloodmoon"));
		public static final StreamCodec<RegistryFriendlyByteBuf, BloodMoonMsg> CODEC = StreamCodec.composite(
			ByteBufCodecs.BOOL, BloodMoonMsg::active, BloodMoonMsg::new);
		@Override public CustomPacketPayload.Type<BloodMoonMsg> type() { return TYPE; }
	}

	public static record VictoryMsg() implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<VictoryMsg> TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("macabre", "victory"));
		public static final StreamCodec<RegistryFriendlyByteBuf, VictoryMsg> CODEC = StreamCodec.unit(new VictoryMsg());
		@Override public CustomPacketPayload.Type<VictoryMsg> type() { return TYPE; }
	}

	public static record DashMsg(float forward, float strafe) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<DashMsg> TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("macabre", "dash"));
		public static final StreamCodec<RegistryFriendlyByteBuf, DashMsg> CODEC = StreamCodec.composite(
			ByteBufCodecs.FLOAT, DashMsg::forward,
			ByteBufCodecs.FLOAT, DashMsg::strafe,
			DashMsg::new);
		@Override public CustomPacketPayload.Type<DashMsg> type() { return TYPE; }
	}

	private static void handleBloodMoon(BloodMoonMsg msg, IPayloadContext ctx) { ctx.enqueueWork(() -> com.gallatix.macabrefix.client.MacabreBloodMoonClient.setActive(msg.active())); }
	private static void handleVictory(VictoryMsg msg, IPayloadContext ctx) { ctx.enqueueWork(() -> com.gallatix.macabrefix.client.MacabreMusic.playVictoryNow()); }
	private static void handleDash(DashMsg msg, IPayloadContext ctx) {
		ctx.enqueueWork(() -> {
			// A NaN or infinite input would carry through normalize into the velocity, so such
			// packets are dropped before any state changes.
			if (!Float.isFinite(msg.forward()) || !Float.isFinite(msg.strafe())) return;
			if (!(ctx.player() instanceof ServerPlayer sp) || !hasCharm(sp)) return;
			// Ticks since the last stamped dash. With a stamp of 100 and tickCount 110 this gives
			// 10, which is under COOLDOWN 16, so the dash is ignored; at tickCount 116 it gives 16
			// and passes.
			int sinceDash = sp.tickCount - sp.getPersistentData().getIntOr(COOLDOWN_KEY, 0);
			// tickCount restarts on relog, so a stamp ahead of it is stale and does not block.
			if (sinceDash >= 0 && sinceDash < COOLDOWN) return;
			sp.getPersistentData().putInt(COOLDOWN_KEY, sp.tickCount);
			// Burst in the direction the player is facing (camera yaw) blended
			// with the strafe input; mostly horizontal so the jump lands.
			float yaw = sp.getYRot();
			Vec3 fwd = Vec3.directionFromRotation(0.0f, yaw);
			Vec3 left = Vec3.directionFromRotation(0.0f, yaw - 90.0f);
			// Forward and strafe weight the facing vector and the sideways vector. With forward 1
			// and strafe 1 the sum has length about 1.41, and normalizing gives about 0.71 on each
			// axis, so a diagonal dash is no faster than a straight one.
			Vec3 dir = fwd.scale(msg.forward()).add(left.scale(msg.strafe()));
			// Near-zero input would leave a vector that cannot be normalized, so the dash falls
			// back to straight ahead.
			if (dir.lengthSqr() < 0.0001) dir = fwd;
			dir = dir.normalize();
			// Horizontal speed is always SPEED after normalizing. The fixed 0.1 lift replaces any
			// vertical velocity, including a fall in progress.
			sp.setDeltaMovement(dir.x * SPEED, 0.1, dir.z * SPEED);
			// Flags the player so the new velocity is sent to the client. The fall-distance reset
			// keeps height fallen before the dash from counting toward fall damage.
			sp.needsSync = true;
			sp.fallDistance = 0;
		});
	}

	/**
	 * Searches the non-equipment inventory slots first, then the pouch contents loaded by
	 * MacabreEyeInv. It returns at the first match, and false when neither holds the charm.
	 */
	public static boolean hasCharm(ServerPlayer sp) {
		// Check inventory
		for (ItemStack s : sp.getInventory().getNonEquipmentItems()) if (s.is(DASH_CHARM)) return true;
		// Check the Macabre Eye pouch
		net.minecraft.world.SimpleContainer sc = com.gallatix.macabrefix.eye.MacabreEyeInv.load(sp);
		for (int i = 0; i < sc.getContainerSize(); i++) if (sc.getItem(i).is(DASH_CHARM)) return true;
		return false;
	}
}
