/*
 * Builds a dungeon on the server as a random walk over a 14-block grid. It places an entrance room
 * at the given point, steps to unused neighbouring cells to lay normal rooms, and puts a boss room
 * in the last cell reached. It then carves air corridors between every pair of adjacent occupied
 * cells. The used set is shared by the walk and the corridor pass, and rooms must be placed before
 * carving so corridors cut through them.
 */
package com.gallatix.macabre.procedures;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;

public class DunGenerationProcedure {
	/**
	 * CELL is the grid spacing between room centres, and SIZE is the offset from a centre to the
	 * corner where a template is placed.
	 */
	private static final int CELL = 14, SIZE = 7;
	private static final String ENTRANCE = "dunroom1";

	public static void execute(LevelAccessor world, double x, double y, double z) {
		if (!(world instanceof ServerLevel level))
			return;
		var rand = level.getRandom();
		var used = new HashSet<Long>();
		// Centres sit SIZE past the input, so the entrance's corner lands at the truncated input:
		// x 100.6 gives centre 107 and corner 100.
		var ex = (int) x + SIZE;
		var ez = (int) z + SIZE;
		var ey = (int) y;
		var cx = ex;
		var cz = ez;
		used.add(cell(cx, cz));
		place(level, cx - SIZE, ey, cz - SIZE, ENTRANCE, rand);
		var rooms = new ArrayList<int[]>();
		// target is 15 to 50 inclusive, but the loop makes target-1 steps and steps can fail, so
		// rooms ends up with fewer than target entries.
		var target = Mth.nextInt(rand, 15, 50);
		for (var i = 1; i < target; i++) {
			var nx = cx;
			var nz = cz;
			var moved = false;
			// Up to 6 random directions are tried from the current cell. If all hit used cells,
			// that step adds no room and the walk stays put.
			for (var t = 0; t < 6; t++) {
				var d = rand.nextInt(4);
				var tx = cx + (d == 0 ? CELL : d == 1 ? -CELL : 0);
				var tz = cz + (d == 2 ? CELL : d == 3 ? -CELL : 0);
				if (!used.contains(cell(tx, tz))) {
					nx = tx;
					nz = tz;
					moved = true;
					break;
				}
			}
			if (moved) {
				cx = nx;
				cz = nz;
				used.add(cell(cx, cz));
				rooms.add(new int[]{cx, cz});
			}
		}
		// The last cell the walk reached becomes the boss room and is skipped among the normal
		// rooms, which pick dunroom1 to dunroom5.
		var bossIdx = rooms.size() - 1;
		for (var k = 0; k < rooms.size(); k++)
			if (k != bossIdx) {
				var cc = rooms.get(k);
				place(level, cc[0] - SIZE, ey, cc[1] - SIZE, "dunroom" + (1 + rand.nextInt(5)), rand);
			}
		// If no step succeeded, rooms is empty and the boss template goes on the entrance centre,
		// over the entrance.
		var boss = bossIdx >= 0 ? rooms.get(bossIdx) : new int[]{ex, ez};
		place(level, boss[0] - SIZE, ey, boss[1] - SIZE, "dunroomboos1", rand);
		// The entrance is added back so its links to neighbours get carved too. Every used cell is
		// in this list.
		var all = new ArrayList<int[]>(rooms);
		all.add(new int[]{ex, ez});
		connect(level, all, used, ey);
	}

	/**
	 * Only the +x and +z neighbours are checked, so each adjacent pair is carved exactly once,
	 * even pairs the walk never stepped between.
	 */
	private static void connect(ServerLevel level, List<int[]> cells, Set<Long> used, int ey) {
		for (var c : cells) {
			// Starting at centre+SIZE-1 and running 3 blocks covers centre+6 to centre+8, crossing
			// the boundary at centre+7 between the two cells.
			if (used.contains(cell(c[0] + CELL, c[1])))
				carve(level, c[0] + SIZE - 1, ey, c[1], true);
			if (used.contains(cell(c[0], c[1] + CELL)))
				carve(level, c[0], ey, c[1] + SIZE - 1, false);
		}
	}

	/**
	 * Clears a 3-long, 3-wide, 3-high tunnel from ey+1 to ey+3. Flag 2 sends the change to clients
	 * without neighbour updates.
	 */
	private static void carve(ServerLevel level, int x, int ey, int z, boolean alongX) {
		for (var d = 0; d <= 2; d++)
			for (var w = -1; w <= 1; w++)
				for (var h = 1; h <= 3; h++) {
					var p = alongX ? new BlockPos(x + d, ey + h, z + w) : new BlockPos(x + w, ey + h, z + d);
					if (!level.getBlockState(p).isAir())
						level.setBlock(p, Blocks.AIR.defaultBlockState(), 2);
				}
	}

	/**
	 * Loads a macabre template and places it with its corner at px, py, pz, unrotated and
	 * unmirrored, with entities kept. It returns quietly if getOrCreate gives null.
	 */
	private static void place(ServerLevel level, int px, int py, int pz, String name, RandomSource rand) {
		var t = level.getStructureTemplateManager().getOrCreate(Identifier.fromNamespaceAndPath("macabre", name));
		if (t == null)
			return;
		t.placeInWorld(level, new BlockPos(px, py, pz), new BlockPos(px, py, pz),
				new StructurePlaceSettings().setRotation(Rotation.NONE).setMirror(Mirror.NONE).setIgnoreEntities(false), rand, 3);
	}

	// Packs x and z into a single long key
	private static long cell(int x, int z) {
		// The mask stops a negative x from sign-extending over z. Without it, x = -1 would become
		// all ones and clobber z's half.
		return (x & 0xFFFFFFFFL) | ((z & 0xFFFFFFFFL) << 32);
	}
}
