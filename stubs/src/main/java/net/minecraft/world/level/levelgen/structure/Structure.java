// Stand-in for the game's Structure: finds where it starts in a chunk and builds its pieces; generate() places them chunk by chunk.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.core.registries.codec.RegistryCodecs;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public abstract class Structure {
	/** The settings every structure file carries: the biomes it may start in and its generation step. */
	public record StructureSettings(HolderSet<Biome> biomes, GenerationStep.Decoration step) {
	}

	/** What findGenerationPoint sees for one chunk. */
	public record GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, RandomState randomState, WorldgenRandom random, long seed, ChunkPos chunkPos, LevelHeightAccessor heightAccessor) {
		public GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, RandomState randomState, long seed, ChunkPos chunkPos, LevelHeightAccessor heightAccessor) {
			this(registryAccess, chunkGenerator, randomState, makeRandom(seed, chunkPos), seed, chunkPos, heightAccessor);
		}

		private static WorldgenRandom makeRandom(long seed, ChunkPos pos) {
			WorldgenRandom r = new WorldgenRandom(RandomSource.create(0L));
			r.setLargeFeatureSeed(seed, pos.x(), pos.z());
			return r;
		}
	}

	/** Where a structure starts and how it fills its pieces. */
	public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
		public StructurePiecesBuilder getPiecesBuilder() {
			StructurePiecesBuilder b = new StructurePiecesBuilder();
			generator.accept(b);
			return b;
		}
	}

	/** A structure file: "type" names the registered structure type, whose codec reads the rest (biomes, step and its own fields). */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static final com.mojang.serialization.Codec<Structure> DIRECT_CODEC = net.minecraft.core.registries.BuiltInRegistries.STRUCTURE_TYPE.byNameCodec()
			.dispatch("type", Structure::type, t -> (com.mojang.serialization.MapCodec) t.codec());

	protected final StructureSettings settings;

	protected Structure(StructureSettings settings) {
		this.settings = settings;
	}

	protected static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(RecordCodecBuilder.Instance<S> instance) {
		return RecordCodecBuilder.mapCodec((RecordCodecBuilder.Instance<StructureSettings> i) -> i.group(
				RegistryCodecs.holderSet(Registries.BIOME).fieldOf("biomes").forGetter(StructureSettings::biomes),
				GenerationStep.Decoration.CODEC.optionalFieldOf("step", GenerationStep.Decoration.SURFACE_STRUCTURES).forGetter(StructureSettings::step))
				.apply(i, StructureSettings::new)).forGetter((S s) -> s.settings);
	}

	public HolderSet<Biome> biomes() {
		return settings.biomes();
	}

	public GenerationStep.Decoration step() {
		return settings.step();
	}

	public abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

	public abstract StructureType<?> type();

	/**
	 * Tries to start the structure in the chunk and, if it starts, places every piece in each chunk its box touches
	 * (as the game's per-chunk post-processing would). Returns the placed pieces (empty when it did not start).
	 */
	public List<StructurePiece> generate(ServerLevel level, ChunkPos chunk) {
		ChunkGenerator generator = level.getChunkSource().getGenerator();
		RandomState state = new RandomState(level.getSeed());
		GenerationContext ctx = new GenerationContext(level.registryAccess(), generator, state, level.getSeed(), chunk, level);
		Optional<GenerationStub> stub = findGenerationPoint(ctx);
		if (stub.isEmpty())
			return List.of();
		List<StructurePiece> pieces = stub.get().getPiecesBuilder().getPieces();
		StructureManager manager = new StructureManager(level);
		for (StructurePiece piece : pieces) {
			BoundingBox box = piece.getBoundingBox();
			for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++)
				for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++) {
					ChunkPos cp = new ChunkPos(cx, cz);
					BoundingBox chunkBox = new BoundingBox(cp.getMinBlockX(), level.getMinY(), cp.getMinBlockZ(), cp.getMaxBlockX(), level.getMaxY(), cp.getMaxBlockZ());
					WorldgenRandom r = new WorldgenRandom(RandomSource.create(0L));
					r.setDecorationSeed(level.getSeed(), cp.getMinBlockX(), cp.getMinBlockZ());
					piece.postProcess(level, manager, generator, r, chunkBox, cp, stub.get().position());
					level.getChunk(cx, cz).addReferenceForStructure(this, chunk.toLong());
				}
		}
		return pieces;
	}
}
