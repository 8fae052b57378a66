// Stand-in for the game's NoiseBasedChunkGenerator: ground of the settings' stone under the settings' fluid, its height from the climate's continentalness; chunks get their structures and their biomes' placed features when first generated.
package net.minecraft.world.level.levelgen;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public class NoiseBasedChunkGenerator extends ChunkGenerator {
	/** A structure that started in a chunk: where, and its pieces. */
	public record Start(Holder<Structure> structure, ChunkPos chunk, BlockPos position, List<StructurePiece> pieces) {
		boolean touches(BoundingBox box) {
			for (StructurePiece p : pieces)
				if (p.getBoundingBox().intersects(box))
					return true;
			return false;
		}
	}

	/** How far (in chunks) a structure's pieces may reach from its start chunk, as in the game. */
	private static final int STRUCTURE_REACH = 8;
	/** How deep under the ground's top the surface rule is asked. */
	private static final int SURFACE_DEPTH = 16;
	private final NoiseGeneratorSettings settings;
	private final Climate.Sampler sampler;
	private final long seed;
	private final Map<StructureSet, Map<Long, Optional<Start>>> starts = new ConcurrentHashMap<>();
	private final Set<Long> generated = ConcurrentHashMap.newKeySet();
	private final Set<Long> referenced = ConcurrentHashMap.newKeySet();
	private int generating;

	public NoiseBasedChunkGenerator(BiomeSource biomeSource, NoiseGeneratorSettings settings, long seed) {
		super(biomeSource);
		this.settings = settings;
		this.seed = seed;
		this.sampler = new RandomState(seed).createClimateSampler(null);
	}

	public Climate.Sampler sampler() {
		return sampler;
	}

	@Override
	public int getSeaLevel() {
		return settings.seaLevel();
	}

	/** The top y of the ground: below the sea where the continentalness is low (deeper the lower), rising inland (less where eroded), with a little roughness. */
	public int groundHeight(int x, int z) {
		double c = sampler.noise(3, x, z, 380), e = sampler.noise(4, x, z, 450), rough = sampler.noise(6, x, z, 40) * 3.0;
		int sea = settings.seaLevel();
		double h = c < -0.15 ? sea + (c + 0.15) * 60.0 : sea + (c + 0.15) * 40.0 * (1.0 - 0.5 * e);
		return (int) Math.floor(h + rough);
	}

	/** The top of what the generator fills in the column: the ground, or the fluid's surface over lower ground. */
	public int surfaceY(int x, int z) {
		int h = groundHeight(x, z);
		return settings.defaultFluid().isAir() ? h : Math.max(h, settings.seaLevel());
	}

	/** What a position holds until something is set there: the surface rule's block near the ground's top (down to SURFACE_DEPTH), else the stone. */
	public BlockState baseState(int x, int y, int z) {
		int h = groundHeight(x, z);
		if (y <= h) {
			BlockState surface = h - y < SURFACE_DEPTH && settings.surfaceRule().isPresent()
					? settings.surfaceRule().get().apply(() -> getBiomeSource().getNoiseBiome(x >> 2, h >> 2, z >> 2, sampler), h - y) : null;
			return surface != null ? surface : settings.defaultBlock();
		}
		return y <= settings.seaLevel() ? settings.defaultFluid() : Blocks.AIR.defaultBlockState();
	}

	@Override
	public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
		int h = groundHeight(x, z);
		return (h < settings.seaLevel() && type.isOpaque().test(settings.defaultFluid()) ? settings.seaLevel() : h) + 1;
	}

	// ---- chunks

	/** Generates the chunk unless it was (or a chunk is being generated now: features reach into neighbours without generating them). */
	public void ensureGenerated(ServerLevel level, int chunkX, int chunkZ) {
		if (generating > 0 || !generated.add(ChunkPos.asLong(chunkX, chunkZ)))
			return;
		generating++;
		try {
			generate(level, new ChunkPos(chunkX, chunkZ));
		} finally {
			generating--;
		}
	}

	/** Records in the chunk the starts whose pieces reach into it (the game's structure references step). */
	public void addReferences(ServerLevel level, ChunkPos chunk) {
		if (!referenced.add(chunk.toLong()))
			return;
		LevelChunk access = new LevelChunk(level, chunk.x(), chunk.z());
		for (Start s : startsNear(level, chunk, chunkBox(level, chunk)))
			access.addReferenceForStructure(s.structure().value(), s.chunk().toLong());
	}

	/** Decorates a chunk as the game does: step by step, the pieces of the structures reaching into it, then its biomes' placed features. */
	private void generate(ServerLevel level, ChunkPos chunk) {
		BoundingBox box = chunkBox(level, chunk);
		for (int dx = -1; dx <= 1; dx++)
			for (int dz = -1; dz <= 1; dz++)
				addReferences(level, new ChunkPos(chunk.x() + dx, chunk.z() + dz));
		List<Start> near = startsNear(level, chunk, box);
		// the biomes of the chunk, sampled at its 4x4 cells at the surface
		Map<String, Biome> biomes = new TreeMap<>();
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++) {
				int x = chunk.getMinBlockX() + 2 + 4 * i, z = chunk.getMinBlockZ() + 2 + 4 * j;
				Holder<Biome> b = level.getBiome(new BlockPos(x, surfaceY(x, z), z));
				biomes.putIfAbsent(b.unwrapKey().map(k -> k.identifier().toString()).orElse(b.toString()), b.value());
			}
		WorldgenRandom random = new WorldgenRandom(RandomSource.create(0L));
		long decorationSeed = random.setDecorationSeed(seed, chunk.getMinBlockX(), chunk.getMinBlockZ());
		StructureManager manager = new StructureManager(level);
		BlockPos origin = new BlockPos(chunk.getMinBlockX(), level.getMinY(), chunk.getMinBlockZ());
		GenerationStep.Decoration[] steps = GenerationStep.Decoration.values();
		for (int step = 0; step < steps.length; step++) {
			for (Start s : near) {
				if (s.structure().value().step() != steps[step])
					continue;
				random.setDecorationSeed(seed, chunk.getMinBlockX(), chunk.getMinBlockZ());
				for (StructurePiece piece : s.pieces())
					if (piece.getBoundingBox().intersects(box))
						piece.postProcess(level, manager, this, random, box, chunk, s.position());
			}
			Set<PlacedFeature> features = new LinkedHashSet<>();
			for (Biome b : biomes.values())
				if (step < b.features().size())
					for (Holder<PlacedFeature> f : b.features().get(step))
						features.add(f.value());
			int index = 0;
			for (PlacedFeature f : features) {
				random.setSeed(decorationSeed + index++ + 10000L * step);
				f.place(level, this, random, origin);
			}
		}
	}

	private static BoundingBox chunkBox(ServerLevel level, ChunkPos chunk) {
		return new BoundingBox(chunk.getMinBlockX(), level.getMinY(), chunk.getMinBlockZ(), chunk.getMaxBlockX(), level.getMaxY(), chunk.getMaxBlockZ());
	}

	// ---- structure starts

	private List<Start> startsNear(ServerLevel level, ChunkPos chunk, BoundingBox box) {
		List<Start> out = new ArrayList<>();
		for (StructureSet set : structureSets(level))
			for (Start s : starts(level, set, chunk.x() - STRUCTURE_REACH, chunk.z() - STRUCTURE_REACH, chunk.x() + STRUCTURE_REACH, chunk.z() + STRUCTURE_REACH))
				if (s.touches(box))
					out.add(s);
		return out;
	}

	private static List<StructureSet> structureSets(ServerLevel level) {
		List<StructureSet> sets = new ArrayList<>();
		level.registryAccess().lookupOrThrow(Registries.STRUCTURE_SET).listElements().forEach(h -> sets.add(h.value()));
		return sets;
	}

	/** The starts of a set whose start chunks lie in the chunk rectangle. */
	private List<Start> starts(ServerLevel level, StructureSet set, int minX, int minZ, int maxX, int maxZ) {
		List<Start> out = new ArrayList<>();
		int spacing = set.placement().spacing();
		for (int cx = Math.floorDiv(minX, spacing); cx <= Math.floorDiv(maxX, spacing); cx++)
			for (int cz = Math.floorDiv(minZ, spacing); cz <= Math.floorDiv(maxZ, spacing); cz++) {
				ChunkPos at = set.placement().getPotentialStructureChunk(seed, cx * spacing, cz * spacing);
				if (at.x() < minX || at.x() > maxX || at.z() < minZ || at.z() > maxZ)
					continue;
				Map<Long, Optional<Start>> known = starts.computeIfAbsent(set, k -> new ConcurrentHashMap<>());
				Optional<Start> start = known.get(at.toLong());
				if (start == null)
					known.put(at.toLong(), start = tryStart(level, set, at));
				start.ifPresent(out::add);
			}
		return out;
	}

	/** Picks one of the set's structures by weight and starts it in the chunk if it finds a place there in one of its biomes. */
	private Optional<Start> tryStart(ServerLevel level, StructureSet set, ChunkPos chunk) {
		Structure.GenerationContext ctx = new Structure.GenerationContext(level.registryAccess(), this, new RandomState(seed), seed, chunk, level);
		int total = 0;
		for (StructureSet.StructureSelectionEntry e : set.structures())
			total += e.weight();
		int pick = ctx.random().nextInt(total);
		Holder<Structure> structure = null;
		for (StructureSet.StructureSelectionEntry e : set.structures())
			if ((pick -= e.weight()) < 0 && structure == null)
				structure = e.structure();
		Optional<Structure.GenerationStub> stub = structure.value().findGenerationPoint(ctx);
		if (stub.isEmpty() || !structure.value().biomes().contains(level.getBiome(stub.get().position())))
			return Optional.empty();
		List<StructurePiece> pieces = stub.get().getPiecesBuilder().getPieces();
		return pieces.isEmpty() ? Optional.empty() : Optional.of(new Start(structure, chunk, stub.get().position(), pieces));
	}

	/** The nearest start of one of the structures whose start chunk lies within the radius (in chunks), or null. */
	@Override
	public Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel level, HolderSet<Structure> structures, BlockPos pos, int searchRadius, boolean skipKnownStructures) {
		int cx = pos.getX() >> 4, cz = pos.getZ() >> 4;
		Start best = null;
		double bestDist = Double.MAX_VALUE;
		for (StructureSet set : structureSets(level)) {
			if (set.structures().stream().noneMatch(e -> structures.stream().anyMatch(h -> h.value() == e.structure().value())))
				continue;
			for (Start s : starts(level, set, cx - searchRadius, cz - searchRadius, cx + searchRadius, cz + searchRadius)) {
				double d = s.position().distSqr(pos);
				if (d < bestDist && structures.stream().anyMatch(h -> h.value() == s.structure().value())) {
					bestDist = d;
					best = s;
				}
			}
		}
		return best == null ? null : Pair.of(best.position(), best.structure());
	}
}
