/*
 * Runs on the server after each level tick, but does work only on game ticks that are multiples of
 * 20 and only when the level has players. For each player outside creative and spectator mode,
 * nearBoss searches a box around them for a listed macabre entity. The first match picks the
 * particle type through particleFor, and six particles are sent a block above the player's feet.
 * Damage is applied only when the tick is also a multiple of 40, so particles appear every 20
 * ticks and the 1.0 magic damage every other time.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabre.init.MacabreModParticleTypes;

import java.util.Set;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Passive Inflammation — when a Macabre boss is close, its presence
 * inflames the air: a trickle of its particle type rises around the player and
 * they take a point of magic chip damage every couple of seconds.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreInflammation {
	private MacabreInflammation() {}

	/**
	 * Registry paths of the boss entities; nearBoss compares them only after checking that the
	 * namespace is macabre.
	 */
	private static final Set<String> BOSSES = Set.of(
			"baal", "gomoria", "valamon", "gargamaw",
			"morphegor", "morphegor_split", "the_hollow_man", "dead_god", "meshuggeneh");
	/**
	 * Blocks added on every side of the player's bounding box, so the search area is a box, not a
	 * sphere: a boss 14 blocks off along both x and z still matches, though it is about 19.8
	 * blocks away.
	 */
	private static final double RADIUS = 14.0;

	@SubscribeEvent
	public static void onTick(LevelTickEvent.Post event) {
		// Client levels fire this event too; only the server goes on to cast to ServerLevel and
		// send particles.
		if (event.getLevel().isClientSide()) return;
		ServerLevel sl = (ServerLevel) event.getLevel();
		if (sl.getGameTime() % 20 != 0) return;
		if (sl.players().isEmpty()) return;
		// Of the ticks that pass the check above, game time 20 or 60 gives false and 40 or 80
		// gives true.
		boolean damage = sl.getGameTime() % 40 == 0;
		for (ServerPlayer p : sl.players()) {
			if (p.isCreative() || p.isSpectator()) continue;
			String boss = nearBoss(sl, p);
			if (boss == null) continue;
			sl.sendParticles(particleFor(boss), p.getX(), p.getY() + 1.0, p.getZ(),
					6, 0.5, 0.7, 0.5, 0.005);
			if (damage) p.hurtOrSimulate(p.damageSources().magic(), 1.0F);
		}
	}

	private static String nearBoss(ServerLevel sl, ServerPlayer p) {
		for (LivingEntity le : sl.getEntitiesOfClass(LivingEntity.class,
				p.getBoundingBox().inflate(RADIUS))) {
			Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(le.getType());
			// A null key and any entity outside the macabre namespace are skipped, even if its
			// path matches a boss name.
			if (id == null || !id.getNamespace().equals("macabre")) continue;
			String path = id.getPath();
			// Returns the first match in the order the entity list gives, so with several bosses
			// nearby that order decides the particle.
			if (BOSSES.contains(path)) return path;
		}
		return null;
	}

	private static SimpleParticleType particleFor(String boss) {
		return switch (boss) {
			case "baal" -> MacabreModParticleTypes.BAAL_PART.get();
			case "gomoria" -> MacabreModParticleTypes.GOMORIA_PART.get();
			case "valamon" -> MacabreModParticleTypes.VALAMON_PART.get();
			case "gargamaw" -> MacabreModParticleTypes.GARGAMAW_PART.get();
			case "morphegor", "morphegor_split" -> MacabreModParticleTypes.MORPHEGOR_PART.get();
			// dead_god, the_hollow_man, meshuggeneh and any other path fall back to
			// MacabreBlood.mist().
			default -> MacabreBlood.mist();
		};
	}
}
