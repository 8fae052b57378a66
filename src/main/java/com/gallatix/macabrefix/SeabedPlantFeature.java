/*
 * Picks one seabed plant per call and tries to set it one block above the ocean floor in columns
 * scattered within spread of origin. Every try in the call reuses the same plant state. A column
 * is rejected unless its floor is solid, the block above holds water, and openFloor accepts that
 * spot. The method returns true if any try placed a block.
 */
package com.gallatix.macabrefix;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.material.Fluids;

/**
 * Places a small cluster of one of the seabed plants, waterlogged where possible.
 * A column is used only if it has a solid floor with water above and its four
 * horizontal neighbours at plant height are open.
 */
public class SeabedPlantFeature implements Feature {
    private final MapCodec<SeabedPlantFeature> codec = MapCodec.unit(this);
    @Override public MapCodec<SeabedPlantFeature> codec() { return codec; }

    /**
     * Block paths under the macabre namespace. SeabedCarveFeature also draws from this list, so a
     * change here affects both features.
     */
    public static final String[] PLANTS = { "ba_1", "ba_2", "ba_3", "ba_4" };
    private final int minTries, extraTries, spread;

    /**
     * The defaults give 3 to 6 tries over a 3-by-3 area around origin.
     */
    public SeabedPlantFeature() { this(3, 4, 1); }
    public SeabedPlantFeature(int minTries, int extraTries, int spread) {
        this.minTries = minTries; this.extraTries = extraTries; this.spread = spread;
    }

    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand,
                         BlockPos origin) {
        Block plant = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("macabre",
                PLANTS[rand.nextInt(PLANTS.length)]));
        if (plant == null || plant == Blocks.AIR) return false;
        BlockState plantState = plant.defaultBlockState();
        if (plantState.hasProperty(BlockStateProperties.WATERLOGGED)) {
            plantState = plantState.setValue(BlockStateProperties.WATERLOGGED, true);
        }
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        boolean placed = false;
        // extraTries must be positive to serve as a nextInt bound. The count runs from minTries to
        // minTries + extraTries - 1.
        int tries = minTries + rand.nextInt(extraTries);
        for (int i = 0; i < tries; i++) {
            // Offsets span -spread to +spread inclusive, so the scatter square is 2 * spread + 1
            // blocks wide.
            int x = origin.getX() + rand.nextInt(2 * spread + 1) - spread;
            int z = origin.getZ() + rand.nextInt(2 * spread + 1) - spread;
            int fy = level.getHeight(Heightmap.Types.OCEAN_FLOOR, x, z) - 1;
            BlockState floor = level.getBlockState(p.set(x, fy, z));
            boolean solid = !floor.isAir() && !floor.canBeReplaced() && floor.getFluidState().isEmpty();
            // fy is the top floor block, and MIN_VALUE marks a rejected column. On the next line
            // the short-circuit skips openFloor, so fy + 1 is never computed from the sentinel.
            if (!solid || !level.getBlockState(p.set(x, fy + 1, z)).getFluidState().is(Fluids.WATER)) fy = Integer.MIN_VALUE;
            if (fy == Integer.MIN_VALUE || !openFloor(level, p, x, fy + 1, z)) continue;
            level.setBlock(p.set(x, fy + 1, z), plantState, 2);
            placed = true;
        }
        return placed;
    }

    /** Whether the four horizontal neighbours of (x, y, z) are open. */
    public static boolean openFloor(WorldGenLevel level, BlockPos.MutableBlockPos p, int x, int y, int z) {
        // All four sides must be open. A single blocked neighbour rejects the column.
        return side(level, p, x + 1, y, z) && side(level, p, x - 1, y, z)
                && side(level, p, x, y, z + 1) && side(level, p, x, y, z - 1);
    }
    /** One neighbour: air, any fluid, or a replaceable block. */
    private static boolean side(WorldGenLevel level, BlockPos.MutableBlockPos p, int x, int y, int z) {
        BlockState s = level.getBlockState(p.set(x, y, z));
        // Any block holding a fluid counts as open, so waterlogged neighbours do not block a
        // column.
        return s.isAir() || !s.getFluidState().isEmpty() || s.canBeReplaced();
    }
}
