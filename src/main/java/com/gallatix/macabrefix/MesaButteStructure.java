/*
 * Places one butte as a structure. `findGenerationPoint` checks the chunk-middle column and gives
 * up unless the world-surface and ocean-floor heights agree (so no water covers it) and the
 * surface is above sea level. It then stubs a single `Piece` one block above the surface, with a
 * seed drawn from the context random. The piece saves its center, scale and seed to NBT. In
 * `postProcess` it reruns `MesaButteFeature.generate` from a `RandomSource` rebuilt from that
 * seed, clipped to the chunk's box, so each chunk redraws the same rolls and writes only its own
 * slice.
 */
package com.gallatix.macabrefix;

import com.mojang.serialization.Codec;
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
 * A single butte placed as a structure. The piece regenerates the butte from its seed, clipped
 * to each chunk's box. Spawns only where the chunk middle is dry land above sea level.
 */
public class MesaButteStructure extends Structure {
	/**
	 * The codec accepts scale only between 0.5 and 4.0.
	 */
	public static final MapCodec<MesaButteStructure> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			MesaButteStructure.settingsCodec(i),
			Codec.doubleRange((double) 0.5F, (double) 4.0F).fieldOf("scale").forGetter(s -> s.scale))
			.apply(i, MesaButteStructure::new));

	private final double scale;

	public MesaButteStructure(Structure.StructureSettings settings, double scale) {
		super(settings);
		this.scale = scale;
	}

	@Override
	public Optional<Structure.GenerationStub> findGenerationPoint(Structure.GenerationContext ctx) {
		int x = ctx.chunkPos().getMiddleBlockX();
		int z = ctx.chunkPos().getMiddleBlockZ();
		ChunkGenerator gen = ctx.chunkGenerator();
		int surface = gen.getFirstOccupiedHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, ctx.heightAccessor(), ctx.randomState());
		int floor = gen.getFirstOccupiedHeight(x, z, Heightmap.Types.OCEAN_FLOOR_WG, ctx.heightAccessor(), ctx.randomState());
		// If surface differs from floor, a fluid column sits above the floor.
		if (surface != floor || surface <= gen.getSeaLevel()) return Optional.empty();
		BlockPos pos = new BlockPos(x, surface + 1, z);
		return Optional.of(new Structure.GenerationStub(pos,
				builder -> builder.addPiece(new Piece(pos, scale, ctx.random().nextLong()))));
	}

	@Override
	public StructureType<?> type() {
		return MacabreStructures.MESA_BUTTE_TYPE;
	}

	public static class Piece extends StructurePiece {
		private final int cx, cy, cz;
		private final double scale;
		private final long seed;

		public Piece(BlockPos center, double scale, long seed) {
			super(MacabreStructures.MESA_BUTTE_PIECE, 0, bounds(center, scale));
			this.cx = center.getX();
			this.cy = center.getY();
			this.cz = center.getZ();
			this.scale = scale;
			this.seed = seed;
		}

		/**
		 * Keys missing from the tag fall back to zero.
		 */
		public Piece(CompoundTag tag) {
			super(MacabreStructures.MESA_BUTTE_PIECE, tag);
			this.cx = tag.getIntOr("CX", 0);
			this.cy = tag.getIntOr("CY", 0);
			this.cz = tag.getIntOr("CZ", 0);
			this.scale = tag.getDoubleOr("Scale", 0.0);
			this.seed = tag.getLongOr("Seed", 0L);
		}

		/**
		 * The box must cover every block `generate` can write. The width allows a 9·scale radius
		 * plus the largest skirt flare, 6·min(scale, 1.5)·0.8, plus 2 spare; at scale 1 that is
		 * ceil(13.8)+2 = 16. The height allows the tallest body, 43·scale, plus 2, and 57 below
		 * covers the anchor's depth of 56 under the first layer.
		 */
		private static BoundingBox bounds(BlockPos c, double scale) {
			// body up to cy+height, anchor skirt down to ~cy-56
			int w = (int) Math.ceil(9.0 * scale + 6.0 * Math.min(scale, 1.5) * 0.8) + 2;
			int h = (int) Math.ceil(43.0 * scale) + 2;
			return new BoundingBox(c.getX() - w, c.getY() - 57, c.getZ() - w,
					c.getX() + w, c.getY() + h, c.getZ() + w);
		}

		@Override
		protected void addAdditionalSaveData(StructurePieceSerializationContext ctx, CompoundTag tag) {
			tag.putInt("CX", cx);
			tag.putInt("CY", cy);
			tag.putInt("CZ", cz);
			tag.putDouble("Scale", scale);
			tag.putLong("Seed", seed);
		}

		@Override
		public void postProcess(WorldGenLevel level, StructureManager sm, ChunkGenerator cg,
								RandomSource rand, BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
			// The `rand` parameter is ignored; a fresh source built from the stored seed makes
			// every chunk draw the same sequence. This holds because `generate` draws its rolls
			// before any clip test, so clipping never shifts later rolls.
			MesaButteFeature.generate(level, new BlockPos(cx, cy, cz), RandomSource.create(seed), scale, box);
		}
	}
}
