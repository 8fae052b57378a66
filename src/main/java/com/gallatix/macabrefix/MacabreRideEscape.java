package com.gallatix.macabrefix;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Mount escape & mounted combat.
 *
 *  - ESCAPE: sneak OR jump to throw the rider off — it takes a fifth of its max health as damage
 *   and is flung away from you. Sneak is edge-detected so holding shift doesn't keep firing.
 *  - COMBAT: while a rider is latched on, an attack that doesn't hit an entity is sent to the
 *   server, which attacks the first rider among your passengers.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreRideEscape {

	private MacabreRideEscape() {
	}

	/**
	 * The handler runs on the server thread through enqueueWork. Only the first rider among the
	 * player's passengers is hit. With no rider passenger the message does nothing.
	 */
	public static void registerPayloads(PayloadRegistrar r) {
		r.playToServer(HitRiderMsg.TYPE, HitRiderMsg.CODEC, (msg, ctx) -> ctx.enqueueWork(() -> {
			if (!(ctx.player() instanceof ServerPlayer player))
				return;
			for (Entity pass : player.getPassengers())
				if (isRider(pass)) {
					player.attack(pass); // server-authoritative hit
					// Resetting after the attack makes a server-requested hit use up the player's
					// charge, just like a normal swing.
					player.resetAttackStrengthTicker(); // the swing was spent on the rider
					return;
				}
		}));
	}

	/** True if {@code entity} is one of our riders (brainmite* / smiley*). */
	private static boolean isRider(Entity entity) {
		// Only types in the "macabre" namespace count. Their path must start with brainmite or
		// smiley, so a path such as "smiley_big" also matches.
		Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
		if (id == null || !id.getNamespace().equals("macabre"))
			return false;
		String p = id.getPath();
		return p.startsWith("brainmite") || p.startsWith("smiley");
	}

	@SubscribeEvent
	public static void onTick(EntityTickEvent.Post event) {
		// Runs only on the server. The edge state lives in the player's persistent data, not on
		// the client.
		if (!(event.getEntity() instanceof Player player) || player.level().isClientSide())
			return;
		// a rider can be latched on OR one's vehicle
		LivingEntity mob = null;
		for (Entity pass : player.getPassengers())
			if (pass instanceof LivingEntity l && isRider(pass)) {
				mob = l;
				break;
			}
		// The vehicle is checked only when no passenger is a rider, so a passenger rider wins when
		// both exist.
		if (mob == null && player.getVehicle() instanceof LivingEntity l && isRider(player.getVehicle()))
			mob = l;

		CompoundTag d = player.getPersistentData();
		if (mob == null) { // no rider right now
			d.putBoolean("mfx_ride_s", player.isShiftKeyDown()); // keep the edge detector current, so a stale sneak doesn't fire next time
			d.putBoolean("mfx_ride_g", player.onGround());
			return;
		}
		boolean sneak = player.isShiftKeyDown();
		boolean onGround = player.onGround();
		// sneak EDGE (held shift doesn't count); a jump is leaving the ground while rising
		boolean sneakEdge = sneak && !d.getBooleanOr("mfx_ride_s", false);
		// A jump means on the ground last tick, airborne now, and rising faster than 0.3. Walking
		// off a ledge has a falling y, so it does not count.
		boolean jumped = !onGround && d.getBooleanOr("mfx_ride_g", false) && player.getDeltaMovement().y > 0.3;
		d.putBoolean("mfx_ride_s", sneak);
		d.putBoolean("mfx_ride_g", onGround);
		if (sneakEdge || jumped) {
			// hurt it for a fifth of its max health, then break the ride link both ways
			mob.hurtOrSimulate(player.damageSources().playerAttack(player), mob.getMaxHealth() * 0.2F);
			mob.stopRiding();
			player.stopRiding();
			Vec3 away = mob.position().subtract(player.position());
			// When both positions coincide (squared distance under 0.0001), the direction falls
			// back to the reverse of the player's look vector.
			away = (away.lengthSqr() < 0.0001 ? player.getLookAngle().scale(-1) : away).normalize();
			// Horizontal speed is 0.8 along the away direction, with a fixed upward boost of 0.35.
			mob.setDeltaMovement(away.x * 0.8, 0.35, away.z * 0.8); // flung clear
			mob.needsSync = true; // send the new velocity to clients
			mob.needsSync = true;
		}
	}

	public record HitRiderMsg(boolean hit) implements CustomPacketPayload {
		/**
		 * The server and client must register this same id, or the message cannot be decoded.
		 */
		public static final Type<HitRiderMsg> TYPE = new Type<>(Identifier.fromNamespaceAndPath("macabre", "hit_rider"));
		public static final StreamCodec<RegistryFriendlyByteBuf, HitRiderMsg> CODEC = StreamCodec
				.composite(ByteBufCodecs.BOOL, HitRiderMsg::hit, HitRiderMsg::new);

		@Override
		public Type<HitRiderMsg> type() {
			return TYPE;
		}
	}

	// redirect an attack that missed entities onto the rider
	@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
	public static final class Client {
		private Client() {
		}

		@SubscribeEvent
		public static void onAttack(InputEvent.InteractionKeyMappingTriggered event) {
			Minecraft mc = Minecraft.getInstance();
			// attack input that isn't aimed at an entity (real entity hits go through normally)
			if (!event.isAttack() || mc.player == null || mc.hitResult instanceof EntityHitResult)
				return;
			// Only the player's own passengers are checked here, not a vehicle. A rider the player
			// is mounted on is never redirected.
			for (Entity pass : mc.player.getPassengers())
				if (MacabreRideEscape.isRider(pass)) {
					ClientPacketDistributor.sendToServer(new HitRiderMsg(true)); // the server performs the hit
					return; // the input event itself is not cancelled
				}
		}
	}
}
