/*
 * Places a fold crater in every chunk that the structure's placement offers. The start is the
 * chunk's middle column at the world-gen surface height, and the single FoldCraterPiece gets a
 * seed drawn from the generation random.
 */
package com.gallatix.macabrefix;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/** A fold crater carved into the surface at the middle of the chunk (one FoldCraterPiece). */
public class FoldCraterStructure extends Structure {
    public static final MapCodec<FoldCraterStructure> CODEC = RecordCodecBuilder.mapCodec(i ->
            i.group(Structure.settingsCodec(i)).apply(i, FoldCraterStructure::new));

    public FoldCraterStructure(Structure.StructureSettings settings) {
        super(settings);
    }

    @Override
    public Optional<Structure.GenerationStub> findGenerationPoint(Structure.GenerationContext ctx) {
        int x = ctx.chunkPos().getMiddleBlockX();
        int z = ctx.chunkPos().getMiddleBlockZ();
        int y = ctx.chunkGenerator().getFirstOccupiedHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, ctx.heightAccessor(), ctx.randomState());
        BlockPos pos = new BlockPos(x, y, z);
        // Never returns empty, so no terrain or biome check here can reject a chunk; the same pos
        // is both the stub position and the piece's anchor.
        return Optional.of(new Structure.GenerationStub(pos, b -> b.addPiece(new FoldCraterPiece(pos, ctx.random().nextLong()))));
    }

    @Override
    public StructureType<?> type() {
        return MacabreStructures.FOLD_CRATER_TYPE;
    }
}
