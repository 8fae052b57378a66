/*
 * Builds a small seabed patch: a disc of soaked stone on the ocean floor, a branching stone colony
 * grown upward through the water, and a few loose blocks of one randomly chosen bone coral. place
 * looks up its blocks by id, then uses floor to find, per column, a solid floor block with water
 * directly above it. From there growCoral raises a trunk and wandering branches, each placement
 * only into water cells. All helpers share one MutableBlockPos and each call re-sets it, so a
 * position read after another helper call is no longer valid. growMegaCoral is a taller colony
 * builder with the same rules; place does not call it.
 */
package com.gallatix.macabrefix;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.material.Fluids;

/**
 * Soaked-stone seabed carpets with scattered bone-coral colonies.
 */
public class SeabedSedimentFeature implements Feature {

    /**
     * MapCodec.unit encodes no fields, and decoding yields this same instance.
     */
    private final MapCodec<SeabedSedimentFeature> codec = MapCodec.unit(this);

    @Override
    public MapCodec<SeabedSedimentFeature> codec() {
        return codec;
    }

    /**
     * Paths under the "macabre" namespace; place picks one per call for the loose blocks.
     */
    private static final String[] CORAL = {"bone_spikes", "boneshroom", "spine"};

    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand, BlockPos origin) {
        Block sedimentB = BuiltInRegistries.BLOCK.getValue(Identifier.parse("macabre:soaked_stone"));
        // A null result and an air default state both count as absent, so without soaked stone the
        // whole feature places nothing.
        if (sedimentB == null || sedimentB.defaultBlockState().isAir()) return false;
        BlockState sediment = sedimentB.defaultBlockState();
        Block coralB = BuiltInRegistries.BLOCK.getValue(
                Identifier.fromNamespaceAndPath("macabre", CORAL[rand.nextInt(CORAL.length)]));
        // A missing coral block disables only the loose-block scatter; the disc and colony still
        // use soaked stone.
        BlockState coral = (coralB != null && !coralB.defaultBlockState().isAir())
                ? coralB.defaultBlockState() : null;

        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // Set only by the disc and by colonies that grew, so loose coral alone still returns
        // false.
        boolean placed = false;

        // Small sediment patch on the seabed.
        int r = 1 + rand.nextInt(2);
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                // Keeps a disc: r is 1 or 2; with r = 2, (2,1) gives 5 > 4 and is skipped while
                // (2,0) is kept, for 13 columns, and r = 1 gives 5.
                if (dx * dx + dz * dz > r * r) continue;
                int x = origin.getX() + dx, z = origin.getZ() + dz;
                int fy = floor(level, p, x, z, origin.getY());
                if (fy == Integer.MIN_VALUE) continue;
                // Replaces the floor block itself rather than stacking on it, so the seabed height
                // is unchanged.
                level.setBlock(p.set(x, fy, z), sediment, Block.UPDATE_CLIENTS);
                // Half the time the centre column gets a second block above, standing in the
                // water.
                if (dx == 0 && dz == 0 && rand.nextBoolean())
                    level.setBlock(p.set(x, fy + 1, z), sediment, Block.UPDATE_CLIENTS);
                placed = true;
            }
        }

        // A bone-coral colony rising out of the carpet.
        if (rand.nextFloat() < 0.85f) {
            // The colony base is the water cell above the floor at the origin. growCoral receives
            // the sediment state, so the colony is built of soaked stone, not coral.
            int cy = floor(level, p, origin.getX(), origin.getZ(), origin.getY());
            if (cy != Integer.MIN_VALUE && growCoral(level, p, rand, sediment,
                    origin.getX(), cy + 1, origin.getZ())) placed = true;
            // ...plus a satellite sprout nearby.
            if (rand.nextFloat() < 0.6f) {
                // Each offset is -2 to 2, so the satellite lands within a 5x5 square around the
                // origin.
                int sx = origin.getX() + rand.nextInt(5) - 2, sz = origin.getZ() + rand.nextInt(5) - 2;
                int sy = floor(level, p, sx, sz, origin.getY());
                if (sy != Integer.MIN_VALUE && growCoral(level, p, rand, sediment, sx, sy + 1, sz))
                    placed = true;
            }
        }

        // Loose coral blocks scattered over the seabed.
        if (coral != null && rand.nextFloat() < 0.7f) {
            int cy = floor(level, p, origin.getX(), origin.getZ(), origin.getY());
            if (cy != Integer.MIN_VALUE) {
                // The count is drawn once, so 1, 2 or 3 blocks are placed alike often.
                for (int i = 0, count = 1 + rand.nextInt(3); i < count; i++) {
                    // Offsets of -1 to 1 keep the loose blocks within the 3x3 square around the
                    // origin.
                    int cx = origin.getX() + rand.nextInt(3) - 1, cz = origin.getZ() + rand.nextInt(3) - 1;
                    int gy = floor(level, p, cx, cz, origin.getY());
                    if (gy == Integer.MIN_VALUE) continue;
                    p.set(cx, gy + 1, cz);
                    // Only water cells are filled, so a column already topped by the centre's
                    // extra sediment block is skipped.
                    if (level.getBlockState(p).getFluidState().is(Fluids.WATER))
                        level.setBlock(p, coral, Block.UPDATE_CLIENTS);
                }
            }
        }
        return placed;
    }

    /**
     * Grows upward from (x, baseY, z), which must be water over a block that is neither air nor
     * fluid, on a floor that SeabedPlantFeature.openFloor accepts. It returns false without
     * placing if these checks fail. It also returns false if fewer than two trunk blocks fit,
     * though one may already be set.
     */
    public static boolean growCoral(WorldGenLevel level, BlockPos.MutableBlockPos p, RandomSource rand,
                             BlockState stone, int x, int baseY, int z) {
        if (level.getBlockState(p.set(x, baseY - 1, z)).isAir()
                || !level.getBlockState(p.set(x, baseY - 1, z)).getFluidState().isEmpty()
                || !water(level, p, x, baseY, z)) return false;
        // Only grow on an open floor.
        if (!SeabedPlantFeature.openFloor(level, p, x, baseY, z)) return false;

        boolean giant = rand.nextFloat() < 0.35f;
        int trunk = giant ? 9 + rand.nextInt(6) : 5 + rand.nextInt(4); // 9-14 / 5-8
        int y = baseY, grown = 0;
        // Growth stops at the first non-water cell, so the trunk ends at the water surface or
        // under an overhang, and grown counts the blocks actually set.
        for (int i = 0; i < trunk && water(level, p, x, y, z); i++, y++) {
            level.setBlock(p.set(x, y, z), stone, Block.UPDATE_CLIENTS);
            grown++;
            // The chance of a side block shrinks linearly up the trunk: a giant with trunk 10
            // gives 0.75 at i = 0 and 0.45 at i = 5; a small one with trunk 6 gives 0.45, then
            // 0.225 at i = 3.
            double thick = giant ? (0.75 - 0.6 * i / trunk) : (0.45 - 0.45 * i / trunk);
            for (Direction d : Direction.Plane.HORIZONTAL) {
                if (rand.nextDouble() < thick && water(level, p, x + d.getStepX(), y, z + d.getStepZ()))
                    level.setBlock(p.set(x + d.getStepX(), y, z + d.getStepZ()), stone, Block.UPDATE_CLIENTS);
            }
        }
        if (grown < 2) return false;
        int top = baseY + grown - 1;

        // Branches wander outward and upward from the upper trunk,
        // forking into twigs along the way and at the tip.
        int boughs = giant ? 5 + rand.nextInt(4) : 3 + rand.nextInt(3); // 5-8 / 3-5
        for (int b = 0; b < boughs; b++) {
            // Branches start in the upper half of the grown trunk: with grown = 8, from is top -
            // 0..3.
            int from = top - rand.nextInt(Math.max(1, grown / 2));
            double ang = rand.nextDouble() * Math.PI * 2;
            double bx = x + 0.5, bz = z + 0.5, by = from;
            // A giant's branches run 5 to 9 steps, a small colony's 3 to 5.
            int len = (giant ? 5 : 3) + rand.nextInt(giant ? 5 : 3);
            for (int step = 0; step < len; step++) {
                // The heading drifts by up to ±0.25 radians per step.
                ang += (rand.nextDouble() - 0.5) * 0.5;
                bx += Math.cos(ang);
                bz += Math.sin(ang);
                by += (step < len * 0.4) ? (rand.nextDouble() < 0.35 ? 1 : 0) : 1;
                // The branch starts at the block centre (+0.5), so floor maps x and z to cells,
                // while y is a whole count and is rounded.
                int ix = (int) Math.floor(bx), iz = (int) Math.floor(bz), iy = (int) Math.round(by);
                if (!water(level, p, ix, iy, iz)) break;
                level.setBlock(p.set(ix, iy, iz), stone, Block.UPDATE_CLIENTS);
                // Giants thicken their first two branch steps with a block below.
                if (giant && step < 2 && water(level, p, ix, iy - 1, iz))
                    level.setBlock(p.set(ix, iy - 1, iz), stone, Block.UPDATE_CLIENTS);
                boolean tip = (step == len - 1);
                if (tip || rand.nextFloat() < 0.3f) {
                    // The tip always forks into 2 to 4 twigs; other steps sprout one twig with 30%
                    // chance, each turned up to ±1.1 radians, one block out and level or one
                    // higher.
                    int twigs = tip ? 2 + rand.nextInt(3) : 1;
                    for (int t = 0; t < twigs; t++) {
                        double tang = ang + (rand.nextDouble() - 0.5) * 2.2;
                        int tx = ix + (int) Math.round(Math.cos(tang));
                        int tz = iz + (int) Math.round(Math.sin(tang));
                        int ty = iy + (rand.nextBoolean() ? 1 : 0);
                        if (water(level, p, tx, ty, tz))
                            level.setBlock(p.set(tx, ty, tz), stone, Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
        return true;
    }

    /** A tall coral: a trunk of up to 28-42 blocks through the water with wide limbs. */
    public static boolean growMegaCoral(WorldGenLevel level, BlockPos.MutableBlockPos p, RandomSource rand,
                                 BlockState stone, int x, int baseY, int z) {
        // Same placement preconditions as growCoral.
        if (level.getBlockState(p.set(x, baseY - 1, z)).isAir()
                || !level.getBlockState(p.set(x, baseY - 1, z)).getFluidState().isEmpty()
                || !water(level, p, x, baseY, z)) return false;
        if (!SeabedPlantFeature.openFloor(level, p, x, baseY, z)) return false;

        // 28 to 42 layers.
        int height = 28 + rand.nextInt(15);
        int grown = 0;
        for (int i = 0; i < height; i++) {
            int y = baseY + i;
            if (!water(level, p, x, y, z)) break;
            double f = (double) i / height;
            // Both inner branches give 1, so the trunk is three wide over the lower 70% and a
            // single block above.
            int rad = f < 0.35 ? 1 : (f < 0.7 ? 1 : 0);
            for (int ox = -rad; ox <= rad; ox++)
                for (int oz = -rad; oz <= rad; oz++) {
                    boolean diag = Math.abs(ox) + Math.abs(oz) == 2;
                    // Corners are dropped at random on the lower trunk and always above it.
                    if (rad > 0 && diag && (f > 0.35 || rand.nextBoolean())) continue;
                    if (water(level, p, x + ox, y, z + oz))
                        level.setBlock(p.set(x + ox, y, z + oz), stone, Block.UPDATE_CLIENTS);
                }
            // Counts layers, not blocks, so a layer whose outer cells were dry still counts once
            // its centre was water.
            grown++;
        }
        // Fewer than eight layers returns false, even though those layers stay placed.
        if (grown < 8) return false;
        int top = baseY + grown - 1;

        int limbs = 7 + rand.nextInt(6);
        for (int b = 0; b < limbs; b++) {
            // Limbs start between a third of the way up and the top: with grown = 30, from is
            // baseY + 10 to baseY + 29.
            int from = baseY + grown / 3 + rand.nextInt(Math.max(1, grown * 2 / 3));
            double ang = rand.nextDouble() * Math.PI * 2;
            double bx = x + 0.5, bz = z + 0.5, by = from;
            int len = 7 + rand.nextInt(8);
            for (int step = 0; step < len; step++) {
                ang += (rand.nextDouble() - 0.5) * 0.45;
                bx += Math.cos(ang);
                bz += Math.sin(ang);
                by += step < len * 0.45 ? (rand.nextDouble() < 0.3 ? 1 : 0) : 1;
                int ix = (int) Math.floor(bx), iz = (int) Math.floor(bz), iy = (int) Math.round(by);
                // Limbs may not climb more than 14 blocks above the trunk top.
                if (iy > top + 14 || !water(level, p, ix, iy, iz)) break;
                level.setBlock(p.set(ix, iy, iz), stone, Block.UPDATE_CLIENTS);
                // Each limb's first three steps thicken sideways, each side with 50% chance.
                if (step < 3) // thick branch root
                    for (Direction d : Direction.Plane.HORIZONTAL)
                        if (rand.nextFloat() < 0.5f && water(level, p, ix + d.getStepX(), iy, iz + d.getStepZ()))
                            level.setBlock(p.set(ix + d.getStepX(), iy, iz + d.getStepZ()), stone, Block.UPDATE_CLIENTS);
                boolean tip = (step == len - 1);
                if (tip || rand.nextFloat() < 0.35f) {
                    // Tips fork into 3 to 6 twigs, other steps into 1 or 2 with 35% chance, each
                    // reaching 1 or 2 blocks out and from one below to one above.
                    int twigs = tip ? 3 + rand.nextInt(4) : 1 + rand.nextInt(2);
                    for (int t = 0; t < twigs; t++) {
                        double tang = ang + (rand.nextDouble() - 0.5) * 2.4;
                        int tx = ix + (int) Math.round(Math.cos(tang) * (1 + rand.nextInt(2)));
                        int tz = iz + (int) Math.round(Math.sin(tang) * (1 + rand.nextInt(2)));
                        int ty = iy + rand.nextInt(3) - 1;
                        if (water(level, p, tx, ty, tz))
                            level.setBlock(p.set(tx, ty, tz), stone, Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Matches water fluid, so a block waterlogged with water also counts and can be overwritten.
     */
    private static boolean water(WorldGenLevel level, BlockPos.MutableBlockPos p, int x, int y, int z) {
        return level.getBlockState(p.set(x, y, z)).getFluidState().is(Fluids.WATER);
    }

    /**
     * Returns the y of the top solid floor block, or Integer.MIN_VALUE when it sits at or below
     * the minimum build height, is air, replaceable or holds fluid, or has no water above; dry
     * land is therefore always rejected.
     */
    private int floor(WorldGenLevel level, BlockPos.MutableBlockPos p, int x, int z, int baseY) {
        // OCEAN_FLOOR reports the first cell above the topmost solid block, so subtracting one
        // gives that block.
        int y = level.getHeight(Heightmap.Types.OCEAN_FLOOR, x, z) - 1;
        if (y <= level.getMinY()) return Integer.MIN_VALUE;
        BlockState s = level.getBlockState(p.set(x, y, z));
        if (s.isAir() || s.canBeReplaced() || !s.getFluidState().isEmpty()) return Integer.MIN_VALUE;
        return level.getBlockState(p.set(x, y + 1, z)).getFluidState().is(Fluids.WATER) ? y : Integer.MIN_VALUE;
    }
}
