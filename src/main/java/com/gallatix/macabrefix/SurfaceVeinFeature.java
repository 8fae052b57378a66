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
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * Long, snaking veins painted over the surface. Places a top surface
 * block and a shallow underside block, with optional decal blocks laid in
 * runs on top. {@code decalId} may be {@code null} for a plain vein.
 */
public class SurfaceVeinFeature implements Feature {

    /**
     * The codec carries no fields; the block ids live only in this instance.
     */
    private final MapCodec<SurfaceVeinFeature> codec = MapCodec.unit(this); @Override public MapCodec<SurfaceVeinFeature> codec() { return codec; }
    private final String topId;
    private final String underId;
    private final String decalId;

    /**
     * Without a decal id, no decal runs are rolled at all, which also shifts the random sequence.
     */
    public SurfaceVeinFeature(String topId, String underId) {
        this(topId, underId, null);
    }

    public SurfaceVeinFeature(String topId, String underId, String decalId) {
        this.topId = topId;
        this.underId = underId;
        this.decalId = decalId;
    }

    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand, BlockPos o) {
        Block topB = BuiltInRegistries.BLOCK.getValue(Identifier.parse(topId));
        // A null or empty underId reuses the top block, and an unresolved one also falls back to
        // top below.
        Block underB = (underId != null && !underId.isEmpty())
                ? BuiltInRegistries.BLOCK.getValue(Identifier.parse(underId)) : topB;
        if (topB == null || topB.defaultBlockState().isAir()) return false;
        BlockState top = topB.defaultBlockState();
        BlockState under = (underB == null || underB.defaultBlockState().isAir()) ? top : underB.defaultBlockState();
        Block decalB = decalId == null ? null : BuiltInRegistries.BLOCK.getValue(Identifier.parse(decalId));
        BlockState decal = (decalB == null || decalB.defaultBlockState().isAir()) ? null : decalB.defaultBlockState();

        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        boolean placed = false;

        // Painting is clipped to the 3x3 chunk area around the origin chunk.
        int minX = ((o.getX() >> 4) - 1) << 4, maxX = (((o.getX() >> 4) + 2) << 4) - 1;
        int minZ = ((o.getZ() >> 4) - 1) << 4, maxZ = (((o.getZ() >> 4) + 2) << 4) - 1;

        int strands = 3 + rand.nextInt(3);                        // 3-5 wandering strands
        // half = width/2, so width 1 has a single-cell core and width 6 has a 7-cell core.
        int width = 1 + rand.nextInt(6);                          // 1-6, shared by all strands
        for (int s = 0; s < strands; s++) {
            // Each strand starts at the origin with a random heading that drifts as it goes.
            double ang = rand.nextDouble() * Math.PI * 2;
            double x = o.getX(), z = o.getZ();
            int len = 40 + rand.nextInt(30);

            // Decals come in runs of 3-10 steps with a random density of 25-70%,
            // further thinned by the lace pattern.
            int waxRun = 0; float waxDensity = 0f;
            for (int t = 0; t < len; t++) {
                if (decal != null) {
                    if (waxRun > 0) waxRun--;
                    else if (rand.nextFloat() < 0.10f) { waxRun = 3 + rand.nextInt(8); waxDensity = 0.25f + rand.nextFloat() * 0.45f; }
                }
                ang += (rand.nextDouble() - 0.5) * 0.5;           // wander a little each step
                x += Math.cos(ang);
                z += Math.sin(ang);
                double px = -Math.sin(ang), pz = Math.cos(ang);   // perpendicular to heading
                int half = Math.max(0, width / 2);                // half width of the solid core
                // The fringe edge swings between half-1 and half+1, repeating about every 12.6
                // steps.
                double edge = half + Math.sin(t * 0.5) * 1.0;     // wavering fringe edge

                for (int w = -half - 1; w <= half + 1; w++) {
                    double aw = Math.abs(w);
                    boolean core = aw <= half;
                    boolean fringe = aw <= edge && rand.nextFloat() < 0.6f;
                    if (core || fringe) {
                        int bx = (int) Math.round(x + px * w);
                        int bz = (int) Math.round(z + pz * w);
                        if (bx < minX || bx > maxX || bz < minZ || bz > maxZ) continue;
                        // A decal needs an active run, a density roll, and a lace hit.
                        boolean waxHere = waxRun > 0 && rand.nextFloat() < waxDensity && lace(bx, bz);
                        // Any successful paint makes the whole placement report true.
                        placed |= paint(level, p, bx, bz, o.getY(), top, under, rand, waxHere ? decal : null);
                    }
                }
            }
        }
        return placed;
    }

    /** Paints a top block + up to three underside blocks at the column's surface. */
    private boolean paint(WorldGenLevel level, BlockPos.MutableBlockPos p, int x, int z, int startY,
                          BlockState top, BlockState under, RandomSource rand, BlockState decal) {
        // Replaces the surface block with top, adds the decal only into air above it, then lays
        // 1-3 under blocks downward, stopping at the first air.
        int surf = topSolid(level, p, x, startY, z);
        if (surf == Integer.MIN_VALUE) return false;
        p.set(x, surf, z);
        level.setBlock(p, top, Block.UPDATE_CLIENTS);
        if (decal != null && level.getBlockState(p.set(x, surf + 1, z)).isAir())
            level.setBlock(p, decal, Block.UPDATE_CLIENTS);
        int depth = 1 + rand.nextInt(3);
        for (int d = 1; d <= depth; d++) {
            p.set(x, surf - d, z);
            if (level.getBlockState(p).isAir()) break;
            level.setBlock(p, under, Block.UPDATE_CLIENTS);
        }
        return true;
    }

    /** Deterministic per-block hash; true for about 65% of positions. */
    private static boolean lace(int x, int z) {
        // The result depends only on position, so the decal pattern is the same across strands and
        // placements and uses no random draws.
        long h = x * 341873128712L + z * 132897987541L;
        h ^= h >>> 31; h *= -49064778989728563L; h ^= h >>> 29;
        // Keeps the low 16 bits mod 100, so roughly 65 of every 100 values pass.
        return (h & 0xFFFFL) % 100 < 65;
    }

    /** Highest solid face near {@code startY} with air above. */
    private int topSolid(WorldGenLevel level, BlockPos.MutableBlockPos p, int x, int startY, int z) {
        // Scans from startY+6 down to startY-9 (16 cells). A solid face with water above is not
        // found, so submerged ground is skipped.
        for (int y = startY + 6; y > startY - 10; y--) {
            BlockState s = level.getBlockState(p.set(x, y, z));
            if (!s.isAir() && s.isFaceSturdy(level, p, Direction.UP)
                    && level.getBlockState(p.set(x, y + 1, z)).isAir()) return y;
        }
        return Integer.MIN_VALUE;
    }
}
