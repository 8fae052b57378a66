package com.gallatix.macabrefix;

import net.minecraft.core.BlockPos;
import net.minecraft.core.BlockPos.MutableBlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * Structure piece that carves a lobed, fleshy crater bowl into the terrain, with a rugae rim
 * and a meandering tail leading out of it. Only the centre and seed are saved; the shape is
 * rebuilt from the seed.
 */
public class FoldCraterPiece extends StructurePiece {
    private final int cx, cy, cz;
    private final long seed;

    // Derived shape parameters (deterministic from seed)
    private final int R;          // bowl radius
    private final int depth;      // bowl depth at the centre
    private final double p1, p2;  // rim-shape phases

    /**
     * Shape fields are drawn from a RandomSource seeded only by the seed, so the same seed always
     * yields the same radius, depth and phases.
     */
    public FoldCraterPiece(BlockPos center, long seed) {
        super(MacabreStructures.FOLD_CRATER_PIECE, 0, bb(center, seed));
        this.cx = center.getX(); this.cy = center.getY(); this.cz = center.getZ();
        this.seed = seed;
        RandomSource r = RandomSource.create(seed);
        this.R = 14 + r.nextInt(9);            // 14..22
        this.depth = 8 + r.nextInt(6);         // 8..13
        this.p1 = r.nextDouble() * Math.PI * 2;
        this.p2 = r.nextDouble() * Math.PI * 2;
    }

    public FoldCraterPiece(CompoundTag tag) {
        super(MacabreStructures.FOLD_CRATER_PIECE, tag);
        this.cx = tag.getIntOr("CX", 0); this.cy = tag.getIntOr("CY", 0); this.cz = tag.getIntOr("CZ", 0);
        this.seed = tag.getLongOr("Seed", 0L);
        // Draws must stay in exactly the same order as in the seed constructor, or a reloaded
        // piece rebuilds a different crater from the same saved seed.
        RandomSource r = RandomSource.create(seed);
        this.R = 14 + r.nextInt(9);
        this.depth = 8 + r.nextInt(6);
        this.p1 = r.nextDouble() * Math.PI * 2;
        this.p2 = r.nextDouble() * Math.PI * 2;
    }

    /** Bounding box wide enough to host the bowl, its rim and the tail. */
    private static BoundingBox bb(BlockPos c, long seed) {
        // Sized for the worst case. The tail starts at 0.7 * 22 ≈ 15.4 blocks out, walks up to 2 *
        // 22 - 1 = 43 unit steps and spreads 3 wide, so it reaches about 61.4 < 70. Vertically,
        // floors reach down to cy - 17 - 15 and stubble reaches up to cy + 11.
        int pad = 70;
        return new BoundingBox(c.getX() - pad, c.getY() - 40, c.getZ() - pad, c.getX() + pad, c.getY() + 16, c.getZ() + pad);
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext ctx, CompoundTag tag) {
        tag.putInt("CX", cx); tag.putInt("CY", cy); tag.putInt("CZ", cz); tag.putLong("Seed", seed);
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                            RandomSource random, BoundingBox chunkBB, ChunkPos chunkPos, BlockPos pivot) {
        BlockState mucosa = st("mucosa");
        BlockState rugae  = st("rugae_fold");
        BlockState chyme  = st("chyme_slurry");
        // Without mucosa nothing is placed. Rugae falls back to mucosa, and a missing chyme only
        // skips the slurry.
        if (mucosa == null) return;
        if (rugae == null) rugae = mucosa;

        BlockState air = Blocks.CAVE_AIR.defaultBlockState();
        MutableBlockPos mp = new MutableBlockPos();

        // R + 3 covers the farthest rim cell. The lobed radius peaks at 1.06R, so for R = 22 the
        // edge is 23.32 + 1.5 ≈ 24.8, which is under 25.
        int minX = Math.max(chunkBB.minX(), cx - R - 3), maxX = Math.min(chunkBB.maxX(), cx + R + 3);
        int minZ = Math.max(chunkBB.minZ(), cz - R - 3), maxZ = Math.min(chunkBB.maxZ(), cz + R + 3);

        for (int x = minX; x <= maxX; x++) for (int z = minZ; z <= maxZ; z++) {
            carveBowl(level, mp, x, z, mucosa, rugae, chyme, air);
        }
        carveTail(level, mp, chunkBB, mucosa, air);
    }

    /** Carve one bowl column, or at the rim build its fleshy rugae edge. */
    private void carveBowl(WorldGenLevel level, MutableBlockPos mp, int x, int z,
                           BlockState mucosa, BlockState rugae, BlockState chyme, BlockState air) {
        int dx = x - cx, dz = z - cz;
        double d = Math.sqrt(dx * dx + dz * dz);
        double ang = Math.atan2(dz, dx);
        // Fleshy, gently lobed rim radius — wobbly tissue, never a geometric circle.
        double rimR = R * (0.82 + 0.18 * Math.sin(ang * 3 + p1) + 0.06 * Math.sin(ang * 7 + p2));
        // The lobed radius stays between 0.58R and 1.06R, so it is always positive.
        if (d > rimR + 1.5) return; // outside the pocket entirely — leave untouched

        int surf = topSolid(level, mp, x, z);
        if (surf == Integer.MIN_VALUE) return;

        // RIM: a lip of fleshy crater edge just past the bowl line.
        if (d > rimR) {
            int h = h(x, z);
            // The rim and bowl branches are exclusive, so reusing h() below does not correlate the
            // two.
            if (h % 100 < 60) { // bumpy tissue, not a ring: only ~60% of columns
                mp.set(x, surf, z);
                level.setBlock(mp, rugae, 2);
            }
            return;
        }

        // BOWL: parabolic depression with a small sine ripple. Deepest at the centre.
        double t = d / rimR;
        // t runs 0..1. For example, with depth 10 and t = 0.5 the cut is 7.5 plus a ripple of up
        // to ±1.6. Near the rim the cut rounds below 1 and the column is left as is.
        int carve = (int) Math.round((1.0 - t * t) * depth
                + Math.sin(x * 0.35) * Math.cos(z * 0.35) * 1.6);
        if (carve < 1) return;

        // Cut down to (surf - carve), leaving mucosa as the floor.
        for (int y = surf; y > surf - carve; y--) {
            mp.set(x, y, z);
            if (!level.getBlockState(mp).isAir()) level.setBlock(mp, air, 2);
        }
        int floor = surf - carve;
        mp.set(x, floor, z);
        level.setBlock(mp, mucosa, 2);

        // A little rugae stubble and sparse chyme on the floor, only where there is air above it.
        int h = h(x, z);
        int hh = h % 100;
        // About 5% of floor columns get rugae (hh 0..4) and 3% get chyme (hh 5..7).
        if (hh < 5) { mp.set(x, floor + 1, z); if (level.getBlockState(mp).isAir()) level.setBlock(mp, rugae, 2); }
        else if (chyme != null && hh < 8) { mp.set(x, floor + 1, z); if (level.getBlockState(mp).isAir()) level.setBlock(mp, chyme, 2); }
    }

    /** A meandering spur carved outward from inside the bowl. It narrows and gets shallower
     *  along its length and only clears blocks within the chunk being generated. */
    private void carveTail(WorldGenLevel level, MutableBlockPos mp, BoundingBox chunkBB,
                           BlockState mucosa, BlockState air) {
        // The XOR gives the tail its own random stream, independent of the shape draws made from
        // the plain seed.
        RandomSource r = RandomSource.create(seed ^ 0x9E3779B97F4A7C15L);
        double ang = r.nextDouble() * Math.PI * 2;
        double tx = cx + Math.cos(ang) * (R * 0.7);
        double tz = cz + Math.sin(ang) * (R * 0.7);
        int len = R + r.nextInt(R);
        // The whole walk is replayed for every chunk. Because it is seeded, the path is identical
        // each time, and each call writes only the cells inside its own chunk.
        for (int i = 0; i < len; i++) {
            ang += (r.nextDouble() - 0.5) * 0.3; // gentle meander
            tx += Math.cos(ang);
            tz += Math.sin(ang);
            // i * 3 / len runs 0..2, so the half-width tapers 3 → 2 → 1.
            int w = Math.max(1, 3 - i * 3 / len); // gash half-width, tapering
            // For example, depth 13 gives 6, shrinking toward 1 at the far end.
            int dep = Math.max(1, depth / 2 - (i * (depth / 2) / len));
            for (int oz = -w; oz <= w; oz++) {
                // The offset is perpendicular to the current heading.
                int xx = (int) Math.round(tx - Math.sin(ang) * oz);
                int zz = (int) Math.round(tz + Math.cos(ang) * oz);
                if (xx < chunkBB.minX() || xx > chunkBB.maxX() || zz < chunkBB.minZ() || zz > chunkBB.maxZ()) continue;
                int surf = topSolid(level, mp, xx, zz);
                if (surf == Integer.MIN_VALUE) continue;
                for (int y = surf; y > surf - dep; y--) {
                    mp.set(xx, y, zz);
                    if (!level.getBlockState(mp).isAir()) level.setBlock(mp, air, 2);
                }
                mp.set(xx, surf - dep, zz);
                level.setBlock(mp, mucosa, 2);
            }
        }
    }

    /** Topmost y (searching down from the bowl's centre height) with solid ground and air
     *  directly above — the carve line for a column. MIN_VALUE if none found nearby. */
    private int topSolid(WorldGenLevel level, MutableBlockPos mp, int x, int z) {
        // This scans cy + 10 down to cy - 17. Columns whose surface lies outside that window are
        // skipped.
        for (int y = cy + 10; y > cy - 18; y--) {
            BlockState s = level.getBlockState(mp.set(x, y, z));
            if (!s.isAir() && s.isFaceSturdy(level, mp, Direction.UP)) {
                if (level.getBlockState(mp.set(x, y + 1, z)).isAir()) return y;
            }
        }
        return Integer.MIN_VALUE;
    }

    /** Deterministic per-column hash → 0..999. */
    private static int h(int x, int z) {
        // Overflow wraps harmlessly, and floorMod keeps the result in 0..999 for negative
        // coordinates.
        int v = x * 73856093 ^ z * 19349663;
        v ^= v >>> 13;
        return Math.floorMod(v, 1000);
    }

    private BlockState st(String path) {
        Block b = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("macabre", path));
        return b == null || b == Blocks.AIR ? null : b.defaultBlockState();
    }
}
