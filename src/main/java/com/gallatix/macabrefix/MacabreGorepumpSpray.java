package com.gallatix.macabrefix;

import com.gallatix.macabre.init.MacabreModParticleTypes;
import com.gallatix.macabre.item.PumpItem;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Gorepump spray: each use adds ticks of sustained acid spray in the view
 * direction. Every fourth tick, living entities inside a cone in front of the
 * player take damage and get the "corroded" effect.
 *
 * <p>When the spray runs out, a short cooldown is put on a held pump.</p>
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreGorepumpSpray {
	private static final int PER_CLICK = 6;
	private static final int MAX_TICKS = 14;
	private static final double RANGE = 7.0D;
	private static final double SPREAD = 0.42D;
	private static final float DAMAGE = 3.0f;
	private static final int COOLDOWN = 30; // 1.5s
	private static final String KEY = "mfx_pumpspray";

	private MacabreGorepumpSpray() {
	}

	public static void start(Entity user) {
		if (user == null || user.level().isClientSide()) {
			return;
		}
		CompoundTag data = user.getPersistentData();
		// each use adds PER_CLICK ticks of spray, capped at MAX_TICKS
		int left = Math.max(0, data.getIntOr(KEY, 0)) + PER_CLICK;
		data.putInt(KEY, Math.min(MAX_TICKS, left));
	}

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		Player player = event.getEntity();
		if (!(player.level() instanceof ServerLevel level)) {
			return;
		}
		CompoundTag data = player.getPersistentData();
		// left is the value before this tick. A single click sprays at left 6..2, and left 1 ends
		// the spray with the cooldown.
		int left = data.getIntOr(KEY, 0);
		if (left <= 0) {
			return;
		}
		data.putInt(KEY, left - 1);
		if (left - 1 <= 0) {
			// spray just ended: lock the next shot out for a beat so holding the
			// trigger can't re-arm it into a hose.
			if (player.getMainHandItem().getItem() instanceof PumpItem) {
				// The cooldown goes only on a pump held in the main hand; a pump in the off hand
				// or a switched item gets none.
				player.getCooldowns().addCooldown(player.getMainHandItem(), COOLDOWN);
			}
			return;
		}
		spray(level, player, left);
	}

	private static void spray(ServerLevel level, Player player, int left) {
		Vec3 eye = player.getEyePosition();
		Vec3 look = player.getLookAngle().normalize();
		// bubbles along the stream
		SimpleParticleType bubble = MacabreModParticleTypes.ACID_BUBBLE.get();
		// bubbles beyond 3.5 blocks only on even ticks
		boolean farBubbles = (level.getGameTime() & 1L) == 0L;
		// Points fall at 0.8, 2.3, 3.8, 5.3 and 6.8 blocks; on odd ticks only the first two are
		// drawn.
		for (double dist = 0.8D; dist < RANGE; dist += 1.5D) {
			if (dist > 3.5D && !farBubbles) {
				continue;
			}
			Vec3 point = eye.add(look.scale(dist));
			// dense at the nozzle, wide cloud at the head of the stream
			double jitter = 0.10D + dist * SPREAD * 0.40D;
			level.sendParticles(bubble, point.x, point.y, point.z, 4, jitter, jitter, jitter, 0.03D);
		}
		// The sound plays when left is 6 or 12; 14 is the cap, so 18 never occurs.
		if ((left % PER_CLICK) == 0) {
			level.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(Identifier.parse("entity.blaze.burn")), SoundSource.PLAYERS, 0.9F, 0.6F);
		}
		// durability loss and damage only every fourth tick
		if ((left % 4) != 0) {
			return;
		}
		// outside creative, each hit tick wears the held item
		if (!player.isCreative()) {
			ItemStack pump = player.getMainHandItem();
			if (pump.isDamageableItem()) {
				pump.hurtAndBreak(1, level, null, it -> {
				});
			}
		}
		// This is a 14-block cube around the eyes; the distance check below trims it to a sphere
		// of RANGE.
		AABB box = new AABB(eye, eye).inflate(RANGE);
		for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, box)) {
			if (target == player || !target.isAlive()) {
				continue;
			}
			Vec3 to = target.getBoundingBox().getCenter().subtract(eye);
			double dist = to.length();
			// A target centred on the eyes is skipped so a zero vector is never normalized.
			if (dist > RANGE || dist < 0.0001D) {
				continue;
			}
			Vec3 dir = to.normalize();
			// cone widens for close targets
			double cone = SPREAD + 0.35D / Math.max(1.0D, dist);
			// Both vectors are unit length, so the dot product is the cosine of the angle between
			// them.
			if (dir.dot(look) < Math.cos(cone)) {
				continue;
			}
			target.hurtOrSimulate(level.damageSources().playerAttack(player), DAMAGE);
			// While the effect is not registered, targets still take damage but get no effect.
			if (MacabreEffects.CORRODED != null) {
				target.addEffect(new MobEffectInstance(MacabreEffects.CORRODED, 120, 0));
			}
		}
	}
}
