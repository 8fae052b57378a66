package com.gallatix.macabrefix;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * Scatters a named plant up from the top solid block within a small radius.
 * Plant, stem heights, ground rule and scatter radius are fixed per instance.
 */
public class ScatterPlantFeature implements Feature {
    /**
     * The codec carries no fields and always hands back this instance, so plant, heights, radius
     * and tries exist only as constructor arguments.
     */
    private final MapCodec<ScatterPlantFeature> codec = MapCodec.unit(this);
    @Override public MapCodec<ScatterPlantFeature> codec() { return codec; }

    private final String plantId;   // block id to plant
    private final String groundId;  // required support id, or null/"" for any non-leaf
    private final int minH, maxH;   // stem heights
    private final int radius;       // horizontal scatter half-width
    private final int tries;        // candidate columns

    public ScatterPlantFeature(String plantId, String groundId, int minH, int maxH) {
        this(plantId, groundId, minH, maxH, 4, 24);
    }

    public ScatterPlantFeature(String plantId, String groundId, int minH, int maxH, int radius, int tries) {
        this.plantId = plantId; this.groundId = groundId; this.minH = minH; this.maxH = maxH;
        this.radius = radius; this.tries = tries;
    }

    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand, BlockPos origin) {
        Block plant = BuiltInRegistries.BLOCK.getValue(Identifier.parse(plantId));
        // Both null and air are rejected, so an id that resolves to nothing places nothing.
        if (plant == null || plant.defaultBlockState().isAir()) return false;
        BlockState plantS = plant.defaultBlockState();

        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        boolean placed = false;
        // Radius 4 gives span 9, so offsets run from -4 to 4. A negative radius makes span
        // non-positive, and nextInt then throws.
        int span = radius * 2 + 1;
        for (int i = 0; i < tries; i++) {
            int x = origin.getX() + (radius == 0 ? 0 : rand.nextInt(span) - radius);
            int z = origin.getZ() + (radius == 0 ? 0 : rand.nextInt(span) - radius);
            // Only the highest sturdy top with air above counts, searched from origin.getY()+6
            // down to origin.getY()-7.
            int y = topSolid(level, p, x, origin.getY(), z);
            if (y == Integer.MIN_VALUE) continue;
            p.set(x, y, z);
            BlockState ground = level.getBlockState(p);
            // Never plant stems on leaves. Tag first, id-path backstop second.
            Identifier gkey = BuiltInRegistries.BLOCK.getKey(ground.getBlock());
            boolean onLeaves = ground.is(BlockTags.LEAVES)
                    || (gkey != null && (gkey.getPath().contains("leaves") || gkey.getPath().contains("leaf")));
            if (onLeaves) continue;
            // groundId is matched against the full "namespace:path" string, not just the path.
            if (groundId != null && !groundId.isEmpty() && (gkey == null || !gkey.toString().equals(groundId))) continue;
            // Requires maxH >= minH. For example, minH 2 and maxH 4 give h in 2..4.
            int h = minH + rand.nextInt(maxH - minH + 1);
            boolean tall = MacabrePlantPlacer.isTall(plantS);
            for (int k = 1; k <= h; k++) {
                p.set(x, y + k, z);
                // The stem stops at the first occupied cell or rejected placement, so it never
                // leaves gaps.
                if (!level.getBlockState(p).isAir() || !MacabrePlantPlacer.place(level, p.immutable(), plantS)) break;
                placed = true;
                // A tall plant is placed only once, whatever h is.
                if (tall) break;
            }
        }
        return placed;
    }

    /** Highest solid top with air above, searching near origin.getY(). Returns MIN_VALUE if none. */
    private int topSolid(WorldGenLevel level, BlockPos.MutableBlockPos p, int x, int startY, int z) {
        // Scan from a few above the hint downward to find a solid-top/air-above face.
        for (int y = startY + 6; y > startY - 8; y--) {
            BlockState s = level.getBlockState(p.set(x, y, z));
            if (!s.isAir() && s.isFaceSturdy(level, p, Direction.UP)
                    && level.getBlockState(p.set(x, y + 1, z)).isAir()) return y;
        }
        return Integer.MIN_VALUE;
    }
}
