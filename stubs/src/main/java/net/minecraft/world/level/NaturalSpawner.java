// Stand-in for the game's NaturalSpawner: now and then a pack try per mob category near each player, from the biome's spawn list, through the spawn placements and FinalizeSpawnEvent.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.biome.MobSpawnSettings;

public final class NaturalSpawner {
	/** Ticks between tries; spawns land 24 to 64 blocks from the player. */
	private static final int INTERVAL = 20, MIN_DISTANCE = 24, MAX_DISTANCE = 64;

	private NaturalSpawner() {
	}

	public static void spawnForPlayers(ServerLevel level) {
		if (level.getGameTime() % INTERVAL != 0)
			return;
		RandomSource random = level.getRandom();
		for (ServerPlayer player : level.players())
			for (MobCategory category : MobCategory.values()) {
				if (category == MobCategory.MISC || count(level, player, category) >= category.getMaxInstancesPerChunk())
					continue;
				double angle = random.nextDouble() * Math.PI * 2, r = MIN_DISTANCE + random.nextDouble() * (MAX_DISTANCE - MIN_DISTANCE);
				int x = player.getBlockX() + (int) (Math.cos(angle) * r), z = player.getBlockZ() + (int) (Math.sin(angle) * r);
				BlockPos surface = level.getHeightmapPos(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, new BlockPos(x, 0, z));
				level.getBiome(surface).value().getMobSettings().getMobsToSpawn(category).getRandom(random)
						.ifPresent(data -> spawnPack(level, data, x, z, random));
			}
	}

	private static int count(ServerLevel level, ServerPlayer player, MobCategory category) {
		int n = 0;
		for (Entity e : level.getAllEntities())
			if (e.getType().getCategory() == category && e.distanceToSqr(player) < 128 * 128)
				n++;
		return n;
	}

	/** Each of the pack spawns within 4 blocks of the column, at the height its placement's heightmap gives, if its placement and rules allow. */
	private static void spawnPack(ServerLevel level, MobSpawnSettings.SpawnerData data, int x, int z, RandomSource random) {
		EntityType<?> type = data.type();
		int size = data.minCount() + random.nextInt(data.maxCount() - data.minCount() + 1);
		for (int i = 0; i < size; i++) {
			int px = x + random.nextInt(9) - 4, pz = z + random.nextInt(9) - 4;
			BlockPos pos = level.getHeightmapPos(SpawnPlacements.getHeightmapType(type), new BlockPos(px, 0, pz));
			List<ServerPlayer> players = level.players();
			if (players.stream().anyMatch(p -> p.distanceToSqr(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5) < MIN_DISTANCE * MIN_DISTANCE))
				continue;
			if (SpawnPlacements.isSpawnPositionOk(type, level, pos) && SpawnPlacements.checkSpawnRules(type, level, EntitySpawnReason.NATURAL, pos, random))
				type.spawn(level, pos, EntitySpawnReason.NATURAL);
		}
	}
}
