/*
 * Spawns one rock spire per structure at the chunk's middle column. The column must be dry land
 * above sea level, where the surface and ocean-floor heightmaps agree. The chosen base and a
 * random seed go into a single piece, which saves them to its tag. Each chunk's post-processing
 * then rebuilds the spire through CliffSpireFeature.generate, clipped to that chunk's box, so the
 * slices join into one spire.
 */
package com.gallatix.macabrefix;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * One rock spire per structure, placed at the chunk middle on dry land above sea level. The piece
 * stores the spire's base and seed and rebuilds it clipped to each chunk's box.
 */
public class CliffSpireStructure extends Structure {
    public static final MapCodec<CliffSpireStructure> CODEC =
            RecordCodecBuilder.mapCodec(i -> i.group(settingsCodec(i)).apply(i, CliffSpireStructure::new));

    public CliffSpireStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext ctx) {
        int x = ctx.chunkPos().getMiddleBlockX();
        int z = ctx.chunkPos().getMiddleBlockZ();
        ChunkGenerator gen = ctx.chunkGenerator();
        int surface = gen.getFirstOccupiedHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, ctx.heightAccessor(), ctx.randomState());
        int floor = gen.getFirstOccupiedHeight(x, z, Heightmap.Types.OCEAN_FLOOR_WG, ctx.heightAccessor(), ctx.randomState());
        // The world-surface heightmap counts fluids and the ocean-floor one does not, so any water
        // over the floor makes them differ and rejects the spot.
        if (surface != floor || surface <= gen.getSeaLevel()) return Optional.empty();
        // The base sits one block above the top occupied block, so the column starts in the first
        // free layer.
        BlockPos pos = new BlockPos(x, surface + 1, z);
        // The seed is drawn only once, here, and stored in the piece, so every chunk regenerates
        // an identical spire.
        return Optional.of(new GenerationStub(pos, b -> b.addPiece(new Piece(pos, ctx.random().nextLong()))));
    }

    @Override
    public StructureType<?> type() {
        return MacabreStructures.CLIFF_SPIRE_TYPE;
    }

    public static class Piece extends StructurePiece {
        private final int cx, cy, cz;
        private final long seed;

        /**
         * baseR stays below 19, so the widest loop (vegetation, ceil(baseR)+2) reaches at most 21
         * blocks from the axis. The 24-block half-width and the 205-block top leave margin above a
         * 179-block column plus cap and tree.
         */
        public Piece(BlockPos center, long seed) {
            // Bounding box covers the widest spire with its cap and trees above, and the anchor
            // reaching down below the base.
            super(MacabreStructures.CLIFF_SPIRE_PIECE, 0, new BoundingBox(
                    center.getX() - 24, center.getY() - 57, center.getZ() - 24,
                    center.getX() + 24, center.getY() + 205, center.getZ() + 24));
            this.cx = center.getX();
            this.cy = center.getY();
            this.cz = center.getZ();
            this.seed = seed;
        }

        /**
         * Rebuilds a saved piece; any key missing from the tag reads as 0.
         */
        public Piece(CompoundTag tag) {
            super(MacabreStructures.CLIFF_SPIRE_PIECE, tag);
            this.cx = tag.getIntOr("CX", 0);
            this.cy = tag.getIntOr("CY", 0);
            this.cz = tag.getIntOr("CZ", 0);
            this.seed = tag.getLongOr("Seed", 0L);
        }

        /**
         * These keys must match the ones the tag constructor reads.
         */
        @Override
        protected void addAdditionalSaveData(StructurePieceSerializationContext ctx, CompoundTag tag) {
            tag.putInt("CX", cx);
            tag.putInt("CY", cy);
            tag.putInt("CZ", cz);
            tag.putLong("Seed", seed);
        }

        @Override
        public void postProcess(WorldGenLevel level, StructureManager sm, ChunkGenerator cg, RandomSource rand,
                                BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
            // The chunk's random source is ignored, so the result is the same whatever order the
            // chunks generate in.
            CliffSpireFeature.generate(level, new BlockPos(cx, cy, cz), seed, box);
        }
    }
}
