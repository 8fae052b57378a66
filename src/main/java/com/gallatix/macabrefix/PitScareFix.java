package com.gallatix.macabrefix;

import com.gallatix.macabre.MacabreMod;
import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabre.network.MacabreModVariables;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The Pit jumpscare with the settings MacabreFixConfig declares: one of three kinds picked by the
 * configured weights (the first face sequence, frames 1-24 of PITEFFECT; the second face sequence,
 * frames 25-37; or three reaching hands grabbing from around the player, with the hands overlay's
 * frames 100-123), a sound, and, when enabled, the brief slowness, blindness, mining fatigue and
 * nausea. A player in the Pit rolls for one each server tick.
 */
@EventBusSubscriber(modid = "macabre")
public final class PitScareFix {
	/** The normal chance a tick: the eight generated events together, about 1.6e-5 (one every 52 minutes). */
	private static final double CHANCE = 1.6e-5;

	private PitScareFix() {
	}

	/** While jumpscares are on, the normal chance times the configured frequency and the player's scare multiplier. */
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		if (event.getEntity() instanceof ServerPlayer player && player.level() instanceof ServerLevel level && level.dimension() == MacabreDimension.THE_PIT
				&& MacabreFixConfig.jumpscares()
				&& level.getRandom().nextDouble() < CHANCE * MacabreFixConfig.jumpscareFrequency() * MacabreImplants.scareMultiplier(player))
			forceTrigger(level, player.getX(), player.getY(), player.getZ(), player);
	}

	/** Fires a jumpscare on this player now, regardless of chance and the on/off setting (test commands). */
	public static void forceTrigger(ServerLevel level, double x, double y, double z, ServerPlayer player) {
		int kind = pickKind(level);
		if (MacabreFixConfig.jumpscareEffects()) {
			int t = MacabreFixConfig.jumpscareEffectTicks();
			player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, t, 1, false, false));
			player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, t, 1, false, false));
			player.addEffect(new MobEffectInstance(MobEffects.NAUSEA, t, 1, false, false));
			player.addEffect(new MobEffectInstance(MobEffects.MINING_FATIGUE, t, 1, false, false));
		}
		String sound = kind == 0 ? "sus" : kind == 1 ? "bring" : "jumpscare";
		SoundEvent event = BuiltInRegistries.SOUND_EVENT.getValue(Identifier.fromNamespaceAndPath("macabre", sound));
		if (event != null)
			level.playSound(null, BlockPos.containing(x, y, z), event, SoundSource.NEUTRAL, kind == 1 ? 0.5F : 1.0F, 1.0F);
		if (kind == 0)
			frames(player, 1, 24);
		else if (kind == 1)
			frames(player, 25, 37);
		else {
			frames(player, 100, 123);
			hands(level, player);
		}
	}

	/** 0, 1 or 2 by the configured relative weights; all zero falls back to the first kind. */
	private static int pickKind(ServerLevel level) {
		double total = 0;
		for (int k = 0; k < 3; k++)
			total += MacabreFixConfig.jumpscareWeight(k);
		if (total <= 0)
			return 0;
		double roll = level.getRandom().nextDouble() * total;
		for (int k = 0; k < 3; k++) {
			roll -= MacabreFixConfig.jumpscareWeight(k);
			if (roll < 0)
				return k;
		}
		return 2;
	}

	/** Steps PITEFFECT from first to last, one frame every 2 ticks, then back to 0 (as the pit procedure does). */
	private static void frames(Entity entity, int frame, int last) {
		setFrame(entity, frame);
		MacabreMod.queueServerWork(2, () -> {
			if (frame < last)
				frames(entity, frame + 1, last);
			else
				setFrame(entity, 0);
		});
	}

	private static void setFrame(Entity entity, int frame) {
		MacabreModVariables.PlayerVariables vars = entity.getData(MacabreModVariables.PLAYER_VARIABLES);
		vars.PITEFFECT = frame;
		vars.syncPlayerVariables(entity);
	}

	/** Three reaching hands a third of a turn apart around the player; they withdraw after 60 ticks. */
	private static void hands(ServerLevel level, ServerPlayer player) {
		for (int i = 0; i < 3; i++) {
			double a = Math.PI * 2 * i / 3 + level.getRandom().nextDouble() * 0.4;
			Entity hand = MacabreModEntities.REACHING_HAND.get().spawn(level,
					BlockPos.containing(player.getX() + Math.cos(a) * 0.9, player.getY() + 0.1, player.getZ() + Math.sin(a) * 0.9),
					EntitySpawnReason.MOB_SUMMONED);
			if (hand != null)
				MacabreMod.queueServerWork(60, hand::discard);
		}
	}
}
