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
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Tall eroded stone spire (110-179 blocks) - the vertical counterpart to MesaButteFeature. Built
 * from band-striped stone as a tapering column whose plan is lobed by a twisting sine flute
 * profile, with damp_dirt on the lobe crests. The column carries an irregular dirt capstone whose
 * exposed dirt turns to living_dirt, with bloodweed / bloody flowers growing on it and small soaked
 * trees standing on the cap.
 */
public class CliffSpireFeature implements Feature {
    private final MapCodec<CliffSpireFeature> codec = MapCodec.unit(this);

    @Override
    public MapCodec<CliffSpireFeature> codec() {
        return codec;
    }

    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // Spires only start on a block whose top face is sturdy; otherwise nothing is placed and
        // false is returned.
        if (!level.getBlockState(origin.below()).isFaceSturdy(level, origin.below(), Direction.UP)) return false;
        // A null clip writes the whole spire in one call.
        return generate(level, origin, random.nextLong(), null);
    }

    /**
     * Builds one spire at {@code origin} (its base, sitting on solid ground). When {@code clip} is
     * non-null only the blocks inside that box are touched, so a structure piece can write the
     * spire chunk by chunk from the same deterministic seed.
     */
    static boolean generate(WorldGenLevel level, BlockPos origin, long seed, BoundingBox clip) {
        // Every shape choice comes from this seeded stream, so each clipped call for one spire
        // rebuilds the same shape. The draws must never depend on the clip.
        RandomSource rand = RandomSource.create(seed);
        BlockState hard = state("hard_stone");
        BlockState brittle = state("brittlestone");
        BlockState weak = state("weak_stone");
        BlockState dirt = state("damp_dirt");
        BlockState grass = state("living_dirt");
        BlockState log = state("soaked_log");
        BlockState leaf = state("soaked_leaves");
        BlockState weed = state("bloodweed");
        BlockState flower = state("bloody_flower");
        // The five stones are required. Logs, leaves, bloodweed and flowers are optional, and
        // their steps are skipped when missing.
        if (hard == null || brittle == null || weak == null || dirt == null || grass == null) return false;
        BlockState[] pattern = {hard, brittle, weak};

        int height = 110 + rand.nextInt(70);        // 110-179 above base
        // Base radius runs from 11 to just under 19.
        double baseR = 11.0 + rand.nextDouble() * 8.0;
        int flutes = 6 + rand.nextInt(3);           // number of vertical flute lobes around the plan
        // The flutes twist 0.16-0.26 radians per block, turning either way.
        double twist = (rand.nextBoolean() ? 1 : -1) * (0.16 + rand.nextDouble() * 0.10);
        int ox = origin.getX(), oy = origin.getY(), oz = origin.getZ();
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();

        // main column - one flat ring per rise, lobe crests dressed damp_dirt
        for (int y = 0; y < height; y++) {
            double frac = (double) y / height;
            // The column tapers linearly to 58% of the base radius at the top, never below 2.
            // Example: baseR 15 gives 15 at the base and about 8.7 at the last ring.
            double rBody = Math.max(2.0, baseR * (1.0 - 0.42 * frac));
            // This leaves one block of margin over the largest edge radius, which is rBody itself.
            int ri = (int) Math.ceil(rBody) + 1;
            for (int x = -ri; x <= ri; x++) {
                for (int z = -ri; z <= ri; z++) {
                    double dist = Math.sqrt(x * x + z * z);
                    double theta = Math.atan2(z, x);
                    double spiral = Math.sin(flutes * theta - twist * y);   // rises are vertical, lobes are not
                    // The edge swings between 64% of rBody in a trough and 100% on a crest.
                    double rEdge = rBody * (0.82 + 0.18 * spiral);
                    if (dist > rEdge) continue;
                    boolean crest = spiral > 0.5 && dist > rEdge - 1.7;     // lobe crests
                    p.set(ox + x, oy + y, oz + z);
                    if (clip != null && !clip.isInside(p)) continue;
                    BlockState here = level.getBlockState(p);
                    // Only air or replaceable blocks are overwritten, so existing terrain is kept.
                    if (!here.isAir() && !here.canBeReplaced()) continue;
                    level.setBlock(p, crest ? dirt : patternStone(pattern, ox + x, oy + y, oz + z), 2);
                }
            }
        }

        // wide damp_dirt capstone with a broken rim and dripping masses hanging below it
        double capR = Math.max(3.0, baseR * 0.62);
        // This is the first block above the last ring, which sits at height - 1.
        int topY = oy + height;
        irregularCap(level, p, dirt, ox, topY, oz, capR, rand, clip);

        // vegetation: every dirt block with air above becomes living_dirt, and some of them get
        // bloodweed or a bloody flower on top
        int maxRi = (int) Math.ceil(baseR) + 2;
        // The scan reaches height + 8 because the cap is at most 7 layers thick (topY to topY +
        // 6).
        for (int y = 1; y <= height + 8; y++) {
            for (int x = -maxRi; x <= maxRi; x++) {
                for (int z = -maxRi; z <= maxRi; z++) {
                    p.set(ox + x, oy + y, oz + z);
                    // The block above shares x and z, so this tests the column the plant would go
                    // into.
                    if (clip != null && !clip.isInside(p.above())) continue;
                    BlockState s = level.getBlockState(p);
                    // Living_dirt counts too, so a block converted by an earlier call still gets
                    // the same plant roll.
                    if (!s.is(dirt.getBlock()) && !s.is(grass.getBlock())) continue;
                    p.set(ox + x, oy + y + 1, oz + z);
                    if (!level.getBlockState(p).isAir()) continue;
                    if (s.is(dirt.getBlock())) {
                        p.set(ox + x, oy + y, oz + z);
                        level.setBlock(p, grass, 2);    // exposed top to living dirt
                    }
                    // Plants are chosen by a position hash, not by rand, so the result does not
                    // depend on scan order or on which chunk is being written.
                    long cell = cellHash(seed, ox + x, oy + y, oz + z);
                    // The low 16 bits give a 55% chance of a plant. The next 16 bits make 30% of
                    // plants flowers, falling back to bloodweed when the flower block is missing.
                    if ((cell & 0xFFFF) < 65536 * 0.55f) {
                        p.set(ox + x, oy + y + 1, oz + z);
                        BlockState veg = flower != null && ((cell >>> 16) & 0xFFFF) < 65536 * 0.30f ? flower : weed;
                        if (veg != null) level.setBlock(p, veg, 2);
                    }
                }
            }
        }
        if (log != null && leaf != null) {
            // A separate stream from a masked seed keeps tree positions from shifting with the
            // number of draws the cap made.
            RandomSource treeRand = RandomSource.create(seed ^ 0x5DEECE66DL);
            int trees = 1 + treeRand.nextInt(3);
            for (int t = 0; t < trees; t++) {
                // Offsets run from -(int)(capR/2) to (int)capR - (int)(capR/2). Example: capR 9.3
                // gives -4..5.
                int tx = ox + treeRand.nextInt((int) capR + 1) - (int) (capR / 2);
                int tz = oz + treeRand.nextInt((int) capR + 1) - (int) (capR / 2);
                // Offsets in the rim band, where irregularCap may have removed the column, get no
                // tree.
                int dx = tx - ox, dz = tz - oz;
                double n = Math.sin(dx * 0.55) * Math.cos(dz * 0.55) + 0.5 * Math.sin((dx + dz) * 0.3);
                if (Math.sqrt(dx * dx + dz * dz) > capR + n * 1.4 - 1.2) continue;
                // Trees go in after the vegetation pass, so the first trunk block can land on a
                // plant and replace it.
                int ty = topY + capThickness(tx - ox, tz - oz, capR) - 1;   // top skin, whatever its height
                smallTree(level, p, tx, ty, tz, log, leaf, treeRand, clip);
            }
        }

        // anchor the column's stripes into solid ground below the base
        MesaButteFeature.anchorDown(level, (x, y, z) -> patternStone(pattern, x, y, z), p, ox, oy, oz, baseR, 56, clip);
        return true;
    }

    /**
     * Cap thickness at an offset from the spire axis: thickest near the centre, varied by the same
     * noise that shapes the cap edge. Shared by the cap builder and the tree placement so trees
     * land on the true surface.
     */
    private static int capThickness(int dx, int dz, double capR) {
        double dist = Math.sqrt(dx * dx + dz * dz);
        // This must stay identical to the noise in irregularCap, or trees float above the cap or
        // sink into it.
        double n = Math.sin(dx * 0.55) * Math.cos(dz * 0.55) + 0.5 * Math.sin((dx + dz) * 0.3);
        double edge = capR + n * 1.4;
        // The floor of 1 keeps the divisor at least 1.
        double centre = 1.0 - dist / Math.max(1.0, edge);
        // Within the cap, centre is 0..1 and n + 1.5 is 0..3, so thickness is 1..7 layers. On the
        // axis n = 0 and centre = 1, giving 1 + round(4.5) = 6.
        return 1 + (int) Math.round(centre * 3.0 + (n + 1.5));
    }

    private static long cellHash(long seed, int x, int y, int z) {
        // Coordinates are widened to long before multiplying. The mixing steps make both the low
        // and the next 16-bit fields vary.
        long h = seed ^ (x * 341873128712L) ^ (y * 2654435761L) ^ (z * 132897987541L);
        h ^= h >>> 33;
        h *= 0xff51afd7ed558ccdL;
        h ^= h >>> 29;
        return h;
    }

    private static void irregularCap(WorldGenLevel level, BlockPos.MutableBlockPos p, BlockState dirt,
                                     int ox, int topY, int oz, double capR, RandomSource rand, BoundingBox clip) {
        int ri = (int) Math.ceil(capR) + 2;
        for (int dx = -ri; dx <= ri; dx++) {
            for (int dz = -ri; dz <= ri; dz++) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                double n = Math.sin(dx * 0.55) * Math.cos(dz * 0.55) + 0.5 * Math.sin((dx + dz) * 0.3);
                double edge = capR + n * 1.4;
                if (dist > edge) continue;
                // This draw happens whether or not the column is inside the clip, which keeps the
                // stream aligned across chunks.
                if (dist > edge - 1.2 && rand.nextFloat() < 0.4f) continue;     // broken rim
                int thick = capThickness(dx, dz, capR);
                // Only x and z are compared with the clip. The test comes after the draws and only
                // gates writes; moving it ahead of them would give each chunk a different cap.
                boolean inside = clip == null || ox + dx >= clip.minX() && ox + dx <= clip.maxX()
                        && oz + dz >= clip.minZ() && oz + dz <= clip.maxZ();
                for (int k = 0; k < thick && inside; k++) {
                    p.set(ox + dx, topY + k, oz + dz);
                    BlockState here = level.getBlockState(p);
                    // A solid block is skipped here, but the layers above it are still filled.
                    if (!here.isAir() && !here.canBeReplaced()) continue;
                    level.setBlock(p, dirt, 2);
                }
                // Drips hang only from the outer 55% of the radius, on half of those columns, 1-6
                // blocks long. They stop at the first solid block.
                if (dist > edge * 0.45 && rand.nextFloat() < 0.5f) {            // underside drip mass
                    int drip = 1 + rand.nextInt(6);
                    for (int k = 1; k <= drip && inside; k++) {
                        p.set(ox + dx, topY - k, oz + dz);
                        BlockState here = level.getBlockState(p);
                        if (!here.isAir() && !here.canBeReplaced()) break;
                        level.setBlock(p, dirt, 2);
                    }
                }
            }
        }
    }

    /** Stone picked by a position hash, with a different dominant stone in each two-block band of a six-block cycle. */
    private static BlockState patternStone(BlockState[] pattern, int x, int y, int z) {
        // Int products wrap, and floorMod keeps r in 0..99 and band in 0..5 for negative
        // coordinates too.
        int h = x * 73856093 ^ (z * 19349663) ^ (y * 83492791);
        h ^= h >>> 13;
        int r = Math.floorMod(h, 100);
        int band = Math.floorMod(y, 6);
        // Percentages per band: rows 0-1 are 64/24/12 of pattern[0]/[1]/[2], rows 2-3 are 58/28/14
        // of [1]/[0]/[2], and rows 4-5 are 56/28/16 of [2]/[1]/[0].
        if (band < 2) return r < 64 ? pattern[0] : r < 88 ? pattern[1] : pattern[2];
        if (band < 4) return r < 58 ? pattern[1] : r < 86 ? pattern[0] : pattern[2];
        return r < 56 ? pattern[2] : r < 84 ? pattern[1] : pattern[0];
    }

    /** Small soaked tree: 4-6 log trunk, leaf dome of radius 2. */
    private static void smallTree(WorldGenLevel level, BlockPos.MutableBlockPos p,
                                  int bx, int by, int bz, BlockState log, BlockState leaf,
                                  RandomSource rand, BoundingBox clip) {
        int h = 4 + rand.nextInt(3);
        for (int i = 0; i < h; i++) {
            p.set(bx, by + 1 + i, bz);
            // Clipped blocks are skipped without stopping the loop, so the trunk continues in
            // another chunk's box.
            if (clip != null && !clip.isInside(p)) continue;
            BlockState s = level.getBlockState(p);
            // Stop the trunk at a solid obstruction above its first block.
            if (!s.isAir() && !s.canBeReplaced() && !s.is(log.getBlock())) {
                if (i > 0) break;
                // i==0: the tree grows out of the cap skin - replace that block itself
            }
            level.setBlock(p, log, 2);
        }
        // This is the top trunk block. Leaves at dy 0 land on it and are skipped, since they only
        // fill air.
        int topYt = by + h;
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                for (int dy = 0; dy <= 2; dy++) {
                    // The middle layer reaches offsets like (2,1), while the layers below and
                    // above reach radius 2.
                    if (dx * dx + dz * dz + (dy - 1) * (dy - 1) > 5) continue;
                    p.set(bx + dx, topYt + dy, bz + dz);
                    if (clip != null && !clip.isInside(p)) continue;
                    if (level.getBlockState(p).isAir()) level.setBlock(p, leaf, 2);
                }
            }
        }
    }

    private static BlockState state(String name) {
        Identifier id = Identifier.fromNamespaceAndPath("macabre", name);
        if (!BuiltInRegistries.BLOCK.containsKey(id)) return null;
        Block b = BuiltInRegistries.BLOCK.getValue(id);
        return b == null ? null : b.defaultBlockState();
    }
}
