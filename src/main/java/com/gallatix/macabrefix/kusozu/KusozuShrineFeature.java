package com.gallatix.macabrefix.kusozu;

import com.mojang.serialization.MapCodec;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * The Kusozu shrine: an open-topped brick disc inside a low outer wall,
 * with a central altar dais and nine pillars set around it.
 */
public class KusozuShrineFeature implements Feature {

    /**
     * A unit codec that always yields this same instance.
     */
    private final MapCodec<KusozuShrineFeature> codec = MapCodec.unit(this);

    public KusozuShrineFeature() {
    }

    @Override
    public MapCodec<KusozuShrineFeature> codec() {
        return codec;
    }

    // Radius of the floor; the outer wall stands just beyond it.
    private static final double R = 10.0;

    /** Block ids of the nine pillars, in order around the ring. */
    private static final String[] PILLAR = {
            "long_brick", "bloodied_long_brick", "cracked_long_brick",
            "meat_wall", "hard_meat_wall", "soft_brick",
            "cemetery_brick", "cracking_bone", "brittlestone",
    };

    /** Shaft height of each pillar. */
    private static final int[] HEIGHT = {7, 7, 6, 6, 5, 5, 4, 3, 1};

    /** A macabre block by id, or stone bricks if it is not registered. */
    private static BlockState b(String id) {
        // An unregistered id comes back as air, which is the case the fallback below checks for.
        Block block = BuiltInRegistries.BLOCK.getValue(
                Identifier.fromNamespaceAndPath("macabre", id));
        return (block == Blocks.AIR ? Blocks.STONE_BRICKS : block).defaultBlockState();
    }

    /**
     * Depends only on the column, so the same coordinates always get the same pattern. The final
     * >>> 1 keeps the result non-negative, so % n gives 0..n-1.
     */
    private static int hash(int x, int z) {
        int h = x * 73856093 ^ z * 19349663;
        h ^= h >>> 13;
        return (h * 1540483477) >>> 1;
    }

    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos o) {
        // Survey the surface on a 3x3 grid around the chunk centre and
        // build on the median height.
        int cx = (o.getX() >> 4 << 4) + 8;
        int cz = (o.getZ() >> 4 << 4) + 8;
        int[] ys = new int[9];
        int n = 0;
        for (int dx = -8; dx <= 8; dx += 8) {
            for (int dz = -8; dz <= 8; dz += 8) {
                ys[n++] = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, cx + dx, cz + dz);
            }
        }
        Arrays.sort(ys);
        // With nine sorted samples, index 4 is the median.
        int base = ys[4];
        // Skip uneven ground and sites too close to the bottom of the world.
        if (ys[8] - ys[0] > 7 || base <= level.getMinY() + 12) return false;
        // Refuse to build on water.
        BlockPos centre = new BlockPos(cx, base, cz);
        if (!level.getFluidState(centre).isEmpty() || !level.getFluidState(centre.below()).isEmpty()) {
            return false;
        }

        var brick = b("long_brick");
        var cracked = b("cracked_long_brick");
        var bloodied = b("bloodied_long_brick");
        var soft = b("long_brick_slab");
        var dais = b("hard_brick");
        var ring = b("soft_brick");
        var wall = b("long_brick_walls");
        var air = Blocks.AIR.defaultBlockState();
        // The floor is set two blocks below the surveyed surface.
        int floor = base - 2;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();

        for (int dx = -12; dx <= 12; dx++) {
            for (int dz = -12; dz <= 12; dz++) {
                double d = Math.sqrt(dx * dx + dz * dz);
                // The footprint radius is R + 1.3 = 11.3, which the ±12 loop fully covers.
                if (d > R + 1.3) continue;
                int x = cx + dx, z = cz + dz;

                // Fill down under the floor until something solid is met,
                // at most ten blocks.
                int y = floor - 1;
                // If nothing solid is found within ten blocks, the fill simply stops and the floor
                // may overhang.
                for (int k = 0; k < 10; k++) {
                    p.set(x, y, z);
                    var here = level.getBlockState(p);
                    if (here.isAir() || !here.getFluidState().isEmpty() || here.canBeReplaced()) {
                        level.setBlock(p, brick, 2);
                        y--;
                    } else break;
                }
                // Clear the space above the floor.
                for (int yy = floor + 1; yy <= base + 12; yy++) {
                    level.setBlock(p.set(x, yy, z), air, 2);
                }

                // Columns between 10 and 11.3 from the centre form the rim.
                if (d > R) {
                    // Outer rim: a wall ring with slab openings along the axes.
                    level.setBlock(p.set(x, floor, z), brick, 2);
                    // Openings are 3 blocks wide, where |dx| or |dz| is at most 1, giving one gap
                    // on each axis.
                    boolean way = Math.min(Math.abs(dx), Math.abs(dz)) <= 1;
                    level.setBlock(p.set(x, floor + 1, z), way ? soft : wall, 2);
                } else {
                    // h in 0..9: 0–1 gives cracked (20%), 2 gives bloodied (10%), and the rest are
                    // plain brick.
                    int h = hash(x, z) % 10;
                    var f = h < 2 ? cracked : h < 3 ? bloodied : brick;
                    // Two rings in the floor pattern.
                    if (d > 6.4 && d < 7.4) f = ring;
                    if (d > 2.8 && d < 3.7) f = h < 6 ? bloodied : cracked;
                    // A spoke inlaid toward each pillar, in that pillar's block.
                    int spoke = spokeOf(dx, dz, d);
                    // Spokes are applied last, so they override both floor rings where they cross
                    // them.
                    if (spoke >= 0) f = b(PILLAR[spoke]);
                    level.setBlock(p.set(x, floor, z), f, 2);
                }
            }
        }

        // The altar dais, with skulls at its corners.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                level.setBlock(p.set(cx + dx, floor + 1, cz + dz), dais, 2);
            }
        }
        if (MacabreKusozu.ALTAR != null) {
            level.setBlock(p.set(cx, floor + 2, cz), MacabreKusozu.ALTAR.defaultBlockState(), 2);
        }
        // Corners in order: (-2,-2) skull_1, (2,-2) skull_2, (-2,2) skull_1, (2,2) skull_2.
        for (int k = 0; k < 4; k++) {
            level.setBlock(p.set(cx + (k % 2 == 0 ? -2 : 2), floor + 2,
                    cz + (k < 2 ? -2 : 2)), b(k % 2 == 0 ? "skull_1" : "skull_2"), 2);
        }

        // The nine pillars, each a shaft on a 3x3 plinth.
        for (int k = 0; k < 9; k++) {
            // 9 × 40° covers the full circle. Pillar 0 sits at -90°, on the -z side: round(8.6)
            // puts it 9 blocks out.
            double a = Math.toRadians(k * 40 - 90);
            int px = cx + (int) Math.round(Math.cos(a) * 8.6);
            int pz = cz + (int) Math.round(Math.sin(a) * 8.6);
            var m = b(PILLAR[k]);

            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    level.setBlock(p.set(px + dx, floor + 1, pz + dz), m, 2);
                }
            }
            // The shaft spans floor + 2 through top, which is HEIGHT[k] blocks on top of the
            // plinth.
            int top = floor + 1 + HEIGHT[k];
            for (int y = floor + 2; y <= top; y++) {
                level.setBlock(p.set(px, y, pz), m, 2);
            }
            // Capitals on the first eight; from the fifth on, more of the
            // corner slabs are left off.
            if (k < 8) {
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        // A corner slab is skipped when hash % 4 ≥ 7 − k. At k = 4 one in four is
                        // skipped, at k = 6 three in four, and at k = 7 every corner is skipped.
                        // The centre is always placed.
                        if (k >= 4 && !(dx == 0 && dz == 0)
                                && hash(px + dx * 3, pz + dz * 5) % 4 >= 4 - (k - 3)) continue;
                        level.setBlock(p.set(px + dx, top + 1, pz + dz),
                                dx == 0 && dz == 0 ? m : slabOf(PILLAR[k], soft), 2);
                    }
                }
            }
            // Raising top by one puts the torch or spike above the capital instead of inside it.
            if (k < 8) top++;
            // Torches on the first five, bone spikes on the next three.
            if (k < 5) {
                level.setBlock(p.set(px, top + 1, pz), floorTorch(), 2);
            } else if (k < 8) {
                level.setBlock(p.set(px, top + 1, pz), b("bone_spikes"), 2);
            } else {
                // The last pillar is a stump with a scatter of its block
                // on the floor around it
                for (int r = 0; r < 4; r++) {
                    int h = hash(px + r * 7, pz - r * 3);
                    // h % 5 − 2 and (h >> 4) % 5 − 2 give offsets of −2..2 around the stump.
                    level.setBlock(p.set(px + h % 5 - 2, floor + 1, pz + (h >> 4) % 5 - 2),
                            m, 2);
                }
            }
        }

        return true;
    }

    /** The scorching torch, standing on the floor. */
    private static BlockState floorTorch() {
        var t = b("scorching_torch");
        return t.hasProperty(BlockStateProperties.ATTACH_FACE)
                ? t.setValue(BlockStateProperties.ATTACH_FACE, AttachFace.FLOOR) : t;
    }

    /** The slab variant of a block, or the fallback if there is none. */
    private static BlockState slabOf(
            String id, BlockState fallback) {
        Block slab = BuiltInRegistries.BLOCK.getValue(
                Identifier.fromNamespaceAndPath("macabre", id + "_slab"));
        return slab == Blocks.AIR ? fallback : slab.defaultBlockState();
    }

    /**
     * Which spoke of the inlaid diagram this point belongs to, or -1.
     * Only points between 3 and 7.6 from the centre are part of a spoke.
     */
    private static int spokeOf(int dx, int dz, double d) {
        // The spokes use the same angles as the pillars. along > 0 keeps only the half-line toward
        // the pillar, and |across| < 0.55 makes the line one block wide. Where spokes overlap, the
        // lowest k wins.
        if (d < 3.0 || d > 7.6) return -1;
        for (int k = 0; k < 9; k++) {
            double a = Math.toRadians(k * 40 - 90);
            double along = dx * Math.cos(a) + dz * Math.sin(a);
            double across = -dx * Math.sin(a) + dz * Math.cos(a);
            if (along > 0 && Math.abs(across) < 0.55) return k;
        }
        return -1;
    }
}
