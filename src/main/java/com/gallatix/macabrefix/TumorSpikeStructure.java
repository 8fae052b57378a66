/*
 * Picks the spot and size for a tumor spike. In each chunk it anchors at the middle block at the
 * height given by the worldgen ocean-floor heightmap. The stub's builder then draws a size from
 * min_size to max_size and a seed from the context random, and passes both to a single
 * TumorSpikePiece.
 */
package com.gallatix.macabrefix;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/** A tumor spike placed on the ocean floor at the middle of the chunk. */
public class TumorSpikeStructure extends Structure {
    /**
     * Each size bound is limited to 4..120 on its own; their order relative to each other is not
     * checked here.
     */
    public static final MapCodec<TumorSpikeStructure> CODEC = RecordCodecBuilder.mapCodec(i ->
            i.group(Structure.settingsCodec(i),
                            Codec.intRange(4, 120).fieldOf("min_size").forGetter(s -> s.minSize),
                            Codec.intRange(4, 120).fieldOf("max_size").forGetter(s -> s.maxSize))
                    .apply(i, TumorSpikeStructure::new));
    private final int minSize;
    private final int maxSize;

    public TumorSpikeStructure(Structure.StructureSettings settings, int minSize, int maxSize) {
        super(settings);
        this.minSize = minSize;
        this.maxSize = maxSize;
    }

    @Override
    public Optional<Structure.GenerationStub> findGenerationPoint(Structure.GenerationContext ctx) {
        int x = ctx.chunkPos().getMiddleBlockX();
        int z = ctx.chunkPos().getMiddleBlockZ();
        // The ocean-floor heightmap skips water, so under the sea the base sits on the sea bed.
        int y = ctx.chunkGenerator().getFirstOccupiedHeight(x, z, Heightmap.Types.OCEAN_FLOOR_WG, ctx.heightAccessor(), ctx.randomState());
        BlockPos pos = new BlockPos(x, y, z);
        return Optional.of(new Structure.GenerationStub(pos, b -> {
            WorldgenRandom r = ctx.random();
            // span is kept at least 1 so nextInt always gets a positive bound; min 10 and max 30
            // give span 21 and sizes 10 to 30, while min 30 and max 10 always give 30.
            int span = Math.max(1, this.maxSize - this.minSize + 1);
            int size = this.minSize + r.nextInt(span);
            b.addPiece(new TumorSpikePiece(pos, size, r.nextLong()));
        }));
    }

    @Override
    public StructureType<?> type() {
        return MacabreStructures.TUMOR_SPIKE_TYPE;
    }
}
