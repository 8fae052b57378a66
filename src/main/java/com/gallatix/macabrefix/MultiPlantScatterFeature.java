/*
 * Resolves the id list into plant states, then makes 24 random tries around the origin. Each try
 * finds the column's top sturdy block with air above, checks that it is the ground block, and
 * hands one randomly chosen state to MacabrePlantPlacer for the space above it. The codec carries
 * no fields and always yields this same instance.
 */
package com.gallatix.macabrefix;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * Scatters plants onto a given ground block within a 9x9 area around the
 * origin, each placement picking one plant uniformly at random from a list of
 * block ids (repeating an id weights it).
 */
public class MultiPlantScatterFeature implements Feature {
    private final MapCodec<MultiPlantScatterFeature> codec = MapCodec.unit(this);

    private final String[] plantIds;
    private final String groundId;

    @Override
    public MapCodec<MultiPlantScatterFeature> codec() { return codec; }

    public MultiPlantScatterFeature(String[] plantIds, String groundId) {
        this.plantIds = plantIds;
        this.groundId = groundId;
    }

    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand, BlockPos origin) {
        // Ids are resolved again on every call. An id that gives no block or only air is dropped,
        // and if none remain the method returns false without touching the world.
        List<BlockState> plants = new ArrayList<>();
        for (String id : plantIds) {
            Block b = BuiltInRegistries.BLOCK.getValue(Identifier.parse(id));
            if (b != null && !b.defaultBlockState().isAir()) plants.add(b.defaultBlockState());
        }
        if (plants.isEmpty()) return false;

        boolean placed = false;
        BlockPos.MutableBlockPos cur = new BlockPos.MutableBlockPos();
        for (int i = 0; i < 24; i++) {
            // nextInt(9) - 4 gives an offset from -4 to 4; a roll of 0 lands four blocks toward
            // negative x.
            int x = origin.getX() + rand.nextInt(9) - 4;
            int z = origin.getZ() + rand.nextInt(9) - 4;
            int topY = topSolid(level, cur, x, origin.getY(), z);
            if (topY == Integer.MIN_VALUE) continue;
            cur.set(x, topY, z);
            Identifier under = BuiltInRegistries.BLOCK.getKey(level.getBlockState(cur).getBlock());
            // The key's full text, namespace included, must equal groundId.
            if (under == null || !under.toString().equals(groundId)) continue;
            cur.set(x, topY + 1, z);
            if (!level.getBlockState(cur).isAir()) continue;
            MacabrePlantPlacer.place(level, cur.immutable(), plants.get(rand.nextInt(plants.size())));
            placed = true;
        }
        return placed;
    }

    /**
     * Scans down from six above originY to seven below it and returns the first non-air block with
     * a sturdy top face and air above it. Integer.MIN_VALUE means the column has none. This moves
     * cur, so callers must set it again afterwards.
     */
    private int topSolid(WorldGenLevel level, BlockPos.MutableBlockPos cur, int x, int originY, int z) {
        for (int y = originY + 6; y > originY - 8; y--) {
            BlockState s = level.getBlockState(cur.set(x, y, z));
            if (!s.isAir() && s.isFaceSturdy(level, cur, Direction.UP) && level.getBlockState(cur.set(x, y + 1, z)).isAir()) {
                return y;
            }
        }
        return Integer.MIN_VALUE;
    }
}
