/*
 * Builds a tapering column of custom blocks from a stored seed and writes it into the world one
 * bounding box at a time, then fills the air under its base with stone down to the first solid
 * block. postProcess looks up four blocks by name and asks geometry for a map of packed positions
 * to states, which is built once per piece and then cached. It places only the entries that fall
 * inside the box it was handed. The shape comes from the seed, and the stone pattern comes from a
 * hash of each position, so every call sees the same spike whatever order the boxes come in. The
 * saved tag keeps only the centre, size and seed, and the map is rebuilt from them after loading.
 */
package com.gallatix.macabrefix;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/** A tapering tumor spike with a ragged rim and a tumor cap, propped up by stone down to solid ground. */
public class TumorSpikePiece extends StructurePiece {
    private final int cx;
    private final int cy;
    private final int cz;
    private final int size;
    private final long seed;
    /**
     * Cache of the built shape, keyed by BlockPos.asLong of world coordinates; it is not saved, so
     * a loaded piece regenerates it from the seed.
     */
    private Map<Long, BlockState> geometry;
    /**
     * Set only inside geometry, where up to 39 random blocks are added to the size-based height.
     */
    private int height;

    public TumorSpikePiece(BlockPos center, int size, long seed) {
        super(MacabreStructures.TUMOR_SPIKE_PIECE, 0, boundsAround(center, size));
        this.cx = center.getX();
        this.cy = center.getY();
        this.cz = center.getZ();
        this.size = size;
        this.seed = seed;
    }

    /**
     * Missing keys fall back to 0; a size of 0 gives a radius of 0, so every layer is skipped and
     * only support-free empty output results.
     */
    public TumorSpikePiece(CompoundTag tag) {
        super(MacabreStructures.TUMOR_SPIKE_PIECE, tag);
        this.cx = tag.getIntOr("CX", 0);
        this.cy = tag.getIntOr("CY", 0);
        this.cz = tag.getIntOr("CZ", 0);
        this.size = tag.getIntOr("Size", 0);
        this.seed = tag.getLongOr("Seed", 0L);
    }

    /**
     * The box reaches 48 below for the support fill and size*6.5+60 above, which clears the
     * tallest possible spike; for size 10 the half-width is 14, the top is 125 up, and the spike
     * is at most 65+39=104 tall.
     */
    private static BoundingBox boundsAround(BlockPos c, int size) {
        int w = size + 4;
        int h = (int)(size * 6.5) + 60;
        return new BoundingBox(c.getX() - w, c.getY() - 48, c.getZ() - w,
                c.getX() + w, c.getY() + h, c.getZ() + w);
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext ctx, CompoundTag tag) {
        tag.putInt("CX", this.cx);
        tag.putInt("CY", this.cy);
        tag.putInt("CZ", this.cz);
        tag.putInt("Size", this.size);
        tag.putLong("Seed", this.seed);
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager sm, ChunkGenerator cg, RandomSource rand,
            BoundingBox box, ChunkPos chunkPos, BlockPos pos) {
        BlockState hard = this.blockNamed("hard_stone");
        BlockState dry = this.blockNamed("dr_dirt");
        BlockState tumor = this.blockNamed("tumor_dirt");
        BlockState brittle = this.blockNamed("brittlestone");
        // If any of the four lookups gives nothing, the piece places nothing at all.
        if (hard == null || dry == null || tumor == null || brittle == null) {
            return;
        }
        Map<Long, BlockState> geo = this.geometry(hard, dry, tumor, brittle);
        if (geo == null) {
            return;
        }
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (Map.Entry<Long, BlockState> e : geo.entrySet()) {
            long k = e.getKey();
            p.set(BlockPos.getX(k), BlockPos.getY(k), BlockPos.getZ(k));
            // Only the part inside this call's box is written; the other boxes place their own
            // share from the same cached map.
            if (box.isInside(p)) {
                // Flag 2 sends the change to clients without neighbour block updates.
                level.setBlock(p, e.getValue(), 2);
            }
        }
        // Support fill covers the full base disc of radius size.
        double ar = (double)this.size;
        int ari = (int)Math.ceil(ar);
        for (int x = -ari; x <= ari; x++) {
            for (int z = -ari; z <= ari; z++) {
                if (x * x + z * z > ar * ar) {
                    continue;
                }
                int wx = this.cx + x;
                int wz = this.cz + z;
                if (wx < box.minX() || wx > box.maxX() || wz < box.minZ() || wz > box.maxZ()) {
                    continue;
                }
                // Walks down from the block under the base for at most 48 blocks, matching the box
                // bottom, and replaces air or replaceable blocks until it hits the first solid
                // one.
                for (int d = 1; d <= 48; d++) {
                    p.set(wx, this.cy - d, wz);
                    BlockState s = level.getBlockState(p);
                    if (!s.isAir() && !s.canBeReplaced()) {
                        break;
                    }
                    level.setBlock(p, this.stoneMix(wx, this.cy - d, wz, hard, brittle), 2);
                }
            }
        }
    }

    /**
     * Synchronized, so when several threads ask at once only one builds the map and the rest get
     * the cached copy.
     */
    private synchronized Map<Long, BlockState> geometry(BlockState hard, BlockState dry, BlockState tumor, BlockState brittle) {
        if (this.geometry != null) {
            return this.geometry;
        }
        Map<Long, BlockState> m = new HashMap<>();
        RandomSource r = RandomSource.create(this.seed);
        double baseR = (double)this.size;
        // For size 10 the height lands between 65 and 104.
        this.height = (int)(this.size * 6.5) + r.nextInt(40);
        // The top capH layers are tumor blocks; size 10 gives 6 cap layers.
        int capH = 5 + this.size / 10;
        for (int y = 0; y < this.height; y++) {
            double frac = (double)y / (double)this.height;
            boolean cap = y >= this.height - capH;
            // The radius shrinks with height; for size 10, halfway up gives 10*0.5^1.3, about
            // 4.06.
            double rad = baseR * Math.pow(1.0 - frac, 1.3);
            // Near the tip the radius drops under 0.3, so the last layers, cap included, can be
            // empty.
            if (rad < 0.3) {
                continue;
            }
            int ri = (int)Math.ceil(rad);
            double r2 = rad * rad;
            // Points farther out than one block inside the radius count as the shell.
            double inner2 = (rad - 1.0) * (rad - 1.0);
            for (int x = -ri; x <= ri; x++) {
                for (int z = -ri; z <= ri; z++) {
                    double d2 = (double)(x * x + z * z);
                    if (d2 > r2) {
                        continue;
                    }
                    boolean edge = d2 > inner2;
                    // Drops about 22% of shell blocks for the ragged rim. This draws from the
                    // seeded random, so changing the loop order or the number of draws changes
                    // every spike's shape.
                    if (edge && r.nextFloat() < 0.22f) {
                        continue;
                    }
                    // The cap layers are tumor. Below them the core is hard stone, and the shell is
                    // mixed stone below the column's flame height and dry dirt above it.
                    BlockState put;
                    if (cap) {
                        put = tumor;
                    } else if (!edge) {
                        put = hard;
                    } else if (y < this.flameTop(x, z, baseR)) {
                        put = this.stoneMix(this.cx + x, this.cy + y, this.cz + z, hard, brittle);
                    } else {
                        put = dry;
                    }
                    m.put(BlockPos.asLong((int)(this.cx + x), (int)(this.cy + y), (int)(this.cz + z)), put);
                }
            }
        }
        this.geometry = m;
        return m;
    }

    /**
     * Gives, for each column offset from the centre, the height below which the shell is stone. A
     * seven-lobed sine over the angle, with a hashed phase, makes the tongues, and a hashed 0–5
     * plus 3 is added; for baseR 10 and a full lobe this is 5 plus 3 to 8. It depends only on the
     * offset, not on the seed.
     */
    private int flameTop(int x, int z, double baseR) {
        int hash = x * 73856093 ^ z * 19349663;
        hash ^= hash >>> 13;
        double ang = Math.atan2((double)z, (double)x);
        double tongue = 0.5 + 0.5 * Math.sin(ang * 7.0 + (double)Math.floorMod(hash, 628) / 100.0);
        return (int)(baseR * 0.5 * tongue) + Math.floorMod(hash, 6) + 3;
    }

    /**
     * A hash of world coordinates puts 55 of 100 buckets on hard stone and the rest on brittle, so
     * the spike shell and the support fill share one repeatable speckle.
     */
    private BlockState stoneMix(int x, int y, int z, BlockState hard, BlockState brittle) {
        int h = x * 73856093 ^ z * 19349663 ^ y * 83492791;
        h ^= h >>> 13;
        return Math.floorMod(h, 100) < 55 ? hard : brittle;
    }

    /**
     * Resolves a block in the macabre namespace and returns null if the lookup gives nothing or an
     * air block.
     */
    private BlockState blockNamed(String path) {
        Block b = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("macabre", path));
        return b == null || b.defaultBlockState().isAir() ? null : b.defaultBlockState();
    }
}
