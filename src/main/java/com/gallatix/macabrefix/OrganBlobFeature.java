/*
 * Builds one roughly ellipsoidal lump of blocks drawn at random from a configured palette of block
 * ids. place() resolves the palette, finds the ground below the origin with ground(), and rolls a
 * radius. It then visits every offset in a cube of that radius and keeps those inside a randomly
 * jittered, slightly flattened ellipsoid. Only air, replaceable blocks or blocks without a full
 * collision box are overwritten, so existing solid terrain stays embedded in the blob.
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

// Generic rounded organ blob: a ragged ellipsoid of blocks from a per-blob palette, centred just above the
// local ground. The radius is scaled by TumorMoundFeature's rolled size multiplier and capped at 14.
public class OrganBlobFeature implements Feature {
    private final MapCodec<OrganBlobFeature> codec = MapCodec.unit(this);

    @Override
    public MapCodec<OrganBlobFeature> codec() {
        return codec;
    }

    private final String[] palette;   // block ids, weighted by repetition (more of one id = more of it)
    /**
     * maxR must be at least minR for the radius roll in place.
     */
    private final int minR, maxR;     // base ellipsoid radius range

    public OrganBlobFeature(String[] palette, int minR, int maxR) {
        this.palette = palette;
        this.minR = minR;
        this.maxR = maxR;
    }

    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand, BlockPos origin) {
        List<BlockState> states = new ArrayList<>();
        for (String id : palette) {
            Block b = BuiltInRegistries.BLOCK.getValue(Identifier.parse(id));
            // Unknown or air ids are dropped. Repeated ids stay repeated, which keeps their
            // weighting.
            if (b != null && !b.defaultBlockState().isAir()) states.add(b.defaultBlockState());
        }
        if (states.isEmpty()) return false;
        // Ground sits between origin y + 6 and origin y - 23. With no sturdy surface there, no
        // blob is placed.
        int gy = ground(level, origin.getX(), origin.getY(), origin.getZ());
        if (gy == Integer.MIN_VALUE) return false;
        // With minR 3 and maxR 5 the base is 3 to 5. It is then multiplied by rollSize, so a base
        // of 5 times 3 gives 15, which is capped to 14.
        int radius = Math.min(14, (minR + rand.nextInt(maxR - minR + 1)) * TumorMoundFeature.rollSize(rand));
        // The centre is half a radius above ground, so radius 6 puts it at gy + 3 and the lower
        // half of the blob sinks into the terrain.
        int cx = origin.getX(), cy = gy + (int) (radius * 0.5), cz = origin.getZ();
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        int floor = level.getMinY() + 1;   // keep the blob off the world's bottom layers
        for (int dx = -radius; dx <= radius; dx++)
            for (int dy = -radius; dy <= radius; dy++)
                for (int dz = -radius; dz <= radius; dz++) {
                    // Scaling dy by 1.15 squashes the shape vertically. At dy = radius the term is
                    // already 1.3225 times radius squared, so the top and bottom rows are always
                    // cut.
                    double d = dx * dx + (dy * 1.15) * (dy * 1.15) + dz * dz;
                    // Each block gets its own cutoff of 72% to 100% of radius squared. For radius
                    // 10, a point at d = 80 survives only on some rolls, which makes the edge
                    // ragged.
                    if (d > radius * radius * (0.72 + rand.nextDouble() * 0.28)) continue;
                    int y = cy + dy;
                    if (y <= floor) continue;   // leave the bottom two layers untouched
                    mp.set(cx + dx, y, cz + dz);
                    BlockState cur = level.getBlockState(mp);
                    // Full solid blocks already in place are kept, and everything else inside the
                    // shape becomes a random palette block.
                    if (cur.isAir() || cur.canBeReplaced() || !cur.isCollisionShapeFullBlock(level, mp))
                        level.setBlock(mp, states.get(rand.nextInt(states.size())), 2);
                }
        // Returns true even when every block in range was solid and left unchanged.
        return true;
    }

    /**
     * Unlike NeuronGridFeature.topSolid, it skips replaceable blocks as well as air and does not
     * require open space above the surface it returns.
     */
    private int ground(WorldGenLevel level, int x, int y0, int z) {
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        for (int y = y0 + 6; y > y0 - 24; y--) {
            BlockState s = level.getBlockState(mp.set(x, y, z));
            if (s.isAir() || s.canBeReplaced()) continue;
            if (s.isFaceSturdy(level, mp, Direction.UP)) return y;
        }
        return Integer.MIN_VALUE;
    }
}
