package com.gallatix.macabrefix;

import com.gallatix.macabrefix.entity.ShadowEntity;

import java.util.function.Predicate;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Shadow refill for limbo. Every INTERVAL ticks, while fewer than MAX_TOTAL live shadows exist,
 *  each live player with fewer than CAP shadows within RANGE gets one fresh shadow spawned
 *  24-40 blocks away at a random angle, on the surface.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreShadowSpawner {

	private static final ResourceKey<Level> LIMBO =
			ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath("macabre", "limbo"));

	private static final int CAP = 4; // shadows allowed within RANGE of one player before we stop adding
	private static final double RANGE = 48.0;
	private static final int MAX_TOTAL = 8; // global ceiling for live shadows in the dimension

	private static final int INTERVAL = 100; // ticks between refill attempts (5 s)

	private MacabreShadowSpawner() {
	}

	@SubscribeEvent
	public static void onTick(LevelTickEvent.Post event) {
		// ResourceKey instances are interned, so the reference comparison with LIMBO works.
		if (event.getLevel().isClientSide() || event.getLevel().dimension() != LIMBO)
			return;
		ServerLevel level = (ServerLevel) event.getLevel();
		if (level.players().isEmpty())
			return;
		// Runs once every 100 ticks. A level with no players skips even this check.
		if (level.getGameTime() % INTERVAL != 0)
			return;

		// anti-flood cap
		long total = level.getEntities(MacabreDeadGod.SHADOW, (Predicate<ShadowEntity>) LivingEntity::isAlive).size();
		if (total >= MAX_TOTAL)
			return;

		for (ServerPlayer player : level.players()) {
			if (!player.isAlive())
				continue;
			// already shadows around you? don't stack more yet
			int near = level.getEntitiesOfClass(
					ShadowEntity.class,
					player.getBoundingBox().inflate(RANGE)).size();
			if (near >= CAP)
				continue;

			// 24-40 blocks out, random side
			double ang = level.getRandom().nextDouble() * Math.PI * 2.0;
			double dist = 24.0 + level.getRandom().nextDouble() * 16.0;
			// The int cast truncates toward zero before the heightmap lookup.
			int x = (int) (player.getX() + Math.cos(ang) * dist);
			int z = (int) (player.getZ() + Math.sin(ang) * dist);
			int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			// A height at the minimum Y means the column has no blocks.
			if (y <= level.getMinY())
				continue; // no floor found

			ShadowEntity shadow = MacabreDeadGod.SHADOW.create(level, EntitySpawnReason.MOB_SUMMONED);
			// A failed create ends the whole pass, not just this player.
			if (shadow == null)
				return;
			// Placed at the block centre with a random yaw.
			shadow.snapTo(x + 0.5, y, z + 0.5, level.getRandom().nextFloat() * 360F, 0F);
			shadow.finalizeSpawn(level, level.getCurrentDifficultyAt(shadow.blockPosition()),
					EntitySpawnReason.NATURAL, null);
			if (level.addFreshEntity(shadow) && ++total >= MAX_TOTAL)
				return;
		}
	}
}
