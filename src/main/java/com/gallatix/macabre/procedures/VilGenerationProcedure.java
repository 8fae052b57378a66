/*
 * Builds a village by a random walk over a 14-block grid: an entrance house goes at the start
 * cell, then the walker steps to unvisited neighbouring cells and places a random house template
 * at each. A set of packed cell keys keeps the walk from reusing a cell, so no two houses share a
 * cell, and every house is placed at the same y.
 */
package com.gallatix.macabre.procedures;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public class VilGenerationProcedure {

    private static final int CELL = 14;
    private static final String ENTRANCE = "vilhouse1";

    public static void execute(LevelAccessor world, double x, double y, double z) {
        if (!(world instanceof ServerLevel level)) return;
        RandomSource rand = level.getRandom();
        Set<Long> used = new HashSet<>();
        // cx, cz track the centre of the walker's cell; templates are placed from the corner at
        // centre minus 7, so the first house's corner sits at x, z truncated toward zero.
        int cx = (int) x + CELL / 2;
        int cz = (int) z + CELL / 2;
        int yy = (int) y;
        used.add(cell(cx, cz));
        place(level, cx - CELL / 2, yy, cz - CELL / 2, ENTRANCE, rand);
        // total is 15 to 50 inclusive; counting the entrance, at most total houses are placed.
        int total = Mth.nextInt(rand, 15, 50);
        for (int i = 1; i < total; i++) {
            int nx = cx, nz = cz;
            boolean moved = false;
            // Up to six random picks among the four neighbours; if all six hit used cells the step
            // is skipped and the walker stays put, so fewer houses can result.
            for (int t = 0; t < 6; t++) {
                int d = rand.nextInt(4);
                int tx = cx + (d == 0 ? CELL : (d == 1 ? -CELL : 0));
                int tz = cz + (d == 2 ? CELL : (d == 3 ? -CELL : 0));
                if (!used.contains(cell(tx, tz))) {
                    nx = tx;
                    nz = tz;
                    moved = true;
                    break;
                }
            }
            if (!moved) continue;
            cx = nx;
            cz = nz;
            used.add(cell(cx, cz));
            place(level, cx - CELL / 2, yy, cz - CELL / 2,
                    "vilhouse" + (1 + rand.nextInt(6)), rand);
        }
    }

    private static void place(ServerLevel level, int px, int py, int pz,
                              String name, RandomSource rand) {
        StructureTemplate t = level.getStructureTemplateManager()
                .getOrCreate(Identifier.fromNamespaceAndPath("macabre", name));
        if (t == null) return;
        // The corner serves as both placement origin and pivot, with no rotation or mirroring.
        t.placeInWorld(level, new BlockPos(px, py, pz), new BlockPos(px, py, pz),
                new StructurePlaceSettings()
                        .setRotation(Rotation.NONE)
                        .setMirror(Mirror.NONE)
                        .setIgnoreEntities(false),
                rand, 3);
    }

    private static long cell(int x, int z) {
        // Masking with 0xFFFFFFFFL stops a negative x from sign-extending into the z half; x = -1
        // fills only the low 32 bits.
        return (x & 0xFFFFFFFFL) | ((z & 0xFFFFFFFFL) << 32);
    }
}
