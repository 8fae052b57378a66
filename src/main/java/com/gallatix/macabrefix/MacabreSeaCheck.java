package com.gallatix.macabrefix;

import com.mojang.datafixers.util.Pair;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.slf4j.LoggerFactory;

/**
 * Console dump for bloody_sea health. Runs only if the marker file
 *  `seacheck` exists in the working directory. Reports plants on vs off the floor, air pockets that touch
 *  water, and the "worn cliff" count (solid cells with 2+ water faces) in the nearest bloody_sea area.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreSeaCheck {
	private static final ResourceKey<Biome> SEA = ResourceKey.create(Registries.BIOME,
			Identifier.fromNamespaceAndPath("macabre", "bloody_sea"));

	private MacabreSeaCheck() {
	}

	@SubscribeEvent
	public static void onServerStarted(ServerStartedEvent event) {
		// The path is relative to the working directory. Without the file, the whole dump is
		// skipped.
		if (!Files.exists(Path.of("seacheck")))
			return;
		ServerLevel pit = event.getServer().getLevel(
				ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath("macabre", "the_pit")));
		if (pit == null) {
			log("the_pit not loaded");
			return;
		}
		// Searches from the origin up to 4096 blocks out, sampling every 32 blocks horizontally
		// and every 64 vertically.
		Pair<BlockPos, Holder<Biome>> found = pit.findClosestBiome3d(h -> h.is(SEA), BlockPos.ZERO, 4096, 32, 64);
		if (found == null) {
			log("bloody_sea NOT FOUND within 4096");
			return;
		}
		BlockPos at = found.getFirst();
		// scan a 5x5-chunk block around the find and tally across the whole block
		int cx0 = at.getX() >> 4, cz0 = at.getZ() >> 4;
		int sea = pit.getSeaLevel();
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
		int plantsOnFloor = 0, plantsFloating = 0, airPockets = 0, coral = 0, erodedFaces = 0, seabed = 0,
				pocketsInColumn = 0, pocketsNearFloor = 0;
		// This covers 25 chunks of 256 columns each, 6400 columns in all. getChunk loads the full
		// chunk, so this can generate terrain.
		for (int ci = -2; ci <= 2; ci++)
			for (int cj = -2; cj <= 2; cj++) {
				LevelChunk chunk = pit.getChunk(cx0 + ci, cz0 + cj);
				for (int x = 0; x < 16; x++)
					for (int z = 0; z < 16; z++) {
						int wx = ((cx0 + ci) << 4) + x, wz = ((cz0 + cj) << 4) + z;
						int floorY = chunk.getHeight(Heightmap.Types.OCEAN_FLOOR, x, z);
						// Scans from one below sea level down to y = -63. The loop stops before
						// -64.
						for (int y = sea - 1; y > -64; y--) {
							BlockState s = chunk.getBlockState(p.set(wx, y, wz));
							if (s.isAir()) {
								if (touchesWater(pit, p, wx, y, wz)) {
									airPockets++;
									// OCEAN_FLOOR is the height just above the top solid block.
									// Pockets deeper than 12 below it are only counted in the
									// airPockets total.
									if (y >= floorY)
										pocketsInColumn++; // open in the water column
									else if (y >= floorY - 12)
										pocketsNearFloor++; // within 12 blocks below the bed
								}
								continue;
							}
							var key = BuiltInRegistries.BLOCK.getKey(s.getBlock());
							// Blocks outside the "macabre" namespace are never tallied.
							if (key == null || !key.getNamespace().equals("macabre"))
								continue;
							String path = key.getPath();
							if (path.equals("gore_sand"))
								seabed++;
							if (path.equals("soaked_stone") && touchesWater(pit, p, wx, y, wz))
								coral++;
							if (path.startsWith("ba_")) { // a placed plant: on floor or floating?
								// The same mutable position is reused, so it is set again before
								// each read.
								BlockState under = chunk.getBlockState(p.set(wx, y - 1, wz));
								if (under.isAir() || under.getFluidState().is(Fluids.WATER))
									plantsFloating++;
								else
									plantsOnFloor++;
							}
						}
					}
			}
		// worn cliffs in the centre chunk: solid cells with 2+ horizontal water-facing sides
		LevelChunk chunk = pit.getChunk(cx0, cz0);
		// Keeping x and z in 1..14 keeps all four neighbours inside this one chunk. LevelChunk
		// reads are indexed within the chunk.
		for (int x = 1; x < 15; x++)
			for (int z = 1; z < 15; z++)
				for (int y = sea - 1; y > -60; y--) {
					int wx = (cx0 << 4) + x, wz = (cz0 << 4) + z;
					// Any block holding fluid is skipped, including waterlogged ones, so only dry
					// solid cells count.
					if (chunk.getBlockState(p.set(wx, y, wz)).isAir()
							|| !chunk.getBlockState(p.set(wx, y, wz)).getFluidState().isEmpty())
						continue; // must be a SOLID cell
					int open = 0;
					if (chunk.getBlockState(p.set(wx + 1, y, wz)).getFluidState().is(Fluids.WATER))
						open++;
					if (chunk.getBlockState(p.set(wx - 1, y, wz)).getFluidState().is(Fluids.WATER))
						open++;
					if (chunk.getBlockState(p.set(wx, y, wz + 1)).getFluidState().is(Fluids.WATER))
						open++;
					if (chunk.getBlockState(p.set(wx, y, wz - 1)).getFluidState().is(Fluids.WATER))
						open++;
					if (open >= 2)
						erodedFaces++;
				}
		log("bloody_sea near " + at + " (5x5 chunks) | seabed(gore_sand) " + seabed + " | plants ON FLOOR "
				+ plantsOnFloor + " vs FLOATING " + plantsFloating + " | air pockets touching water " + airPockets
				+ " (in the water column " + pocketsInColumn + ", in caves within 12 below the bed " + pocketsNearFloor
				+ ") | coral blocks in water " + coral + " | worn cliff faces (centre chunk) " + erodedFaces);
	}

	/**
	 * Checks the four horizontal sides and the cell above, never below, through the level so
	 * that neighbours in adjacent chunks are seen. This overwrites p, so callers must set it
	 * again afterwards.
	 */
	private static boolean touchesWater(ServerLevel level, BlockPos.MutableBlockPos p,
			int x, int y, int z) {
		return level.getBlockState(p.set(x + 1, y, z)).getFluidState().is(Fluids.WATER)
				|| level.getBlockState(p.set(x - 1, y, z)).getFluidState().is(Fluids.WATER)
				|| level.getBlockState(p.set(x, y, z + 1)).getFluidState().is(Fluids.WATER)
				|| level.getBlockState(p.set(x, y, z - 1)).getFluidState().is(Fluids.WATER)
				|| level.getBlockState(p.set(x, y + 1, z)).getFluidState().is(Fluids.WATER);
	}

	/**
	 * Builds a 60-character string for the middle column of the chunk holding at, from sea - 1
	 * downward: W is water, '.' is air, '#' is anything else. For example, x = 37 gives column x
	 * 40.
	 */
	private static String column(ChunkAccess c, BlockPos.MutableBlockPos p, BlockPos at,
			int sea) {
		StringBuilder sb = new StringBuilder();
		int x = (at.getX() & ~15) + 8, z = (at.getZ() & ~15) + 8;
		for (int y = sea - 1; y > sea - 61; y--) {
			BlockState s = c.getBlockState(p.set(x, y, z));
			sb.append(s.getFluidState().is(Fluids.WATER) ? 'W' : (s.isAir() ? '.' : '#'));
		}
		return sb.toString();
	}

	private static void log(String s) {
		LoggerFactory.getLogger("macabre").info("[seacheck] {}", s);
	}
}
