// Stand-in for the game's PlacementModifier and its plain kinds (count, rarity_filter, in_square, heightmap, random_offset, height_range, biome), chosen in data by "type".
package net.minecraft.world.level.levelgen.placement;

import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.Heightmap;

public interface PlacementModifier {
	/** The positions one input position becomes (none, itself, moved or several). */
	Stream<BlockPos> getPositions(WorldGenLevel level, PlacedFeature feature, RandomSource random, BlockPos pos);

	MapCodec<? extends PlacementModifier> codec();

	/** An int or {"type": "minecraft:uniform", "min_inclusive", "max_inclusive"} (the game's IntProvider, the two plain kinds). */
	record IntRange(int min, int max) {
		/**
		 * Any "type" string is read as uniform here and a min above max is not refused (nextInt
		 * then gets a bound below one), whereas the game rejects that range and knows other int
		 * providers such as clamped.
		 */
		static final Codec<IntRange> CODEC = Codec.either(Codec.INT, RecordCodecBuilder.<IntRange>create(i -> i.group(
				Codec.STRING.fieldOf("type").forGetter(r -> "minecraft:uniform"),
				Codec.INT.fieldOf("min_inclusive").forGetter(IntRange::min),
				Codec.INT.fieldOf("max_inclusive").forGetter(IntRange::max)).apply(i, (t, a, b) -> new IntRange(a, b))))
				.xmap(e -> e.map(v -> new IntRange(v, v), r -> r), r -> r.min == r.max ? com.mojang.datafixers.util.Either.left(r.min) : com.mojang.datafixers.util.Either.right(r));

		int sample(RandomSource random) {
			return min + random.nextInt(max - min + 1);
		}
	}

	record Count(IntRange count) implements PlacementModifier {
		/**
		 * The game limits count to 0 through 256; no limit is checked here.
		 */
		static final MapCodec<Count> CODEC = IntRange.CODEC.fieldOf("count").xmap(Count::new, Count::count);

		public Stream<BlockPos> getPositions(WorldGenLevel level, PlacedFeature feature, RandomSource random, BlockPos pos) {
			return IntStream.range(0, count.sample(random)).mapToObj(i -> pos);
		}

		public MapCodec<Count> codec() {
			return CODEC;
		}
	}

	/** Keeps the position once in {@code chance} times. */
	record RarityFilter(int chance) implements PlacementModifier {
		/**
		 * The game requires a positive chance; here a chance of zero keeps every position and a
		 * negative one keeps none.
		 */
		static final MapCodec<RarityFilter> CODEC = Codec.INT.fieldOf("chance").xmap(RarityFilter::new, RarityFilter::chance);

		public Stream<BlockPos> getPositions(WorldGenLevel level, PlacedFeature feature, RandomSource random, BlockPos pos) {
			return random.nextFloat() < 1.0F / chance ? Stream.of(pos) : Stream.empty();
		}

		public MapCodec<RarityFilter> codec() {
			return CODEC;
		}
	}

	/** Moves the position to a random column of its chunk. */
	record InSquare() implements PlacementModifier {
		static final MapCodec<InSquare> CODEC = MapCodec.unit(new InSquare());

		public Stream<BlockPos> getPositions(WorldGenLevel level, PlacedFeature feature, RandomSource random, BlockPos pos) {
			return Stream.of(new BlockPos(pos.getX() + random.nextInt(16), pos.getY(), pos.getZ() + random.nextInt(16)));
		}

		public MapCodec<InSquare> codec() {
			return CODEC;
		}
	}

	/** Moves the position to the column's height by a heightmap; none where the column is empty. */
	record HeightmapPlacement(Heightmap.Types heightmap) implements PlacementModifier {
		/**
		 * An unknown heightmap name throws from Enum.valueOf while decoding here, where the game
		 * gives a decode error.
		 */
		static final MapCodec<HeightmapPlacement> CODEC = Codec.STRING.xmap(Heightmap.Types::valueOf, Heightmap.Types::name).fieldOf("heightmap").xmap(HeightmapPlacement::new, HeightmapPlacement::heightmap);

		public Stream<BlockPos> getPositions(WorldGenLevel level, PlacedFeature feature, RandomSource random, BlockPos pos) {
			int y = level.getHeight(heightmap, pos.getX(), pos.getZ());
			return y > level.getMinY() ? Stream.of(pos.atY(y)) : Stream.empty();
		}

		public MapCodec<HeightmapPlacement> codec() {
			return CODEC;
		}
	}

	/** Moves the position by a random offset in each direction. */
	record RandomOffset(IntRange xzSpread, IntRange ySpread) implements PlacementModifier {
		/**
		 * The game limits both spreads to -16 through 16; nothing is checked here.
		 */
		static final MapCodec<RandomOffset> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
				IntRange.CODEC.fieldOf("xz_spread").forGetter(RandomOffset::xzSpread),
				IntRange.CODEC.fieldOf("y_spread").forGetter(RandomOffset::ySpread)).apply(i, RandomOffset::new));

		public Stream<BlockPos> getPositions(WorldGenLevel level, PlacedFeature feature, RandomSource random, BlockPos pos) {
			return Stream.of(pos.offset(xzSpread.sample(random), ySpread.sample(random), xzSpread.sample(random)));
		}

		public MapCodec<RandomOffset> codec() {
			return CODEC;
		}
	}

	/** A random y in a range: {"height": {"type": "minecraft:uniform", "min_inclusive": {"absolute": y}, "max_inclusive": {"absolute": y}}}. */
	record HeightRange(int min, int max) implements PlacementModifier {
		private static final Codec<Integer> ANCHOR = Codec.INT.fieldOf("absolute").codec();
		/**
		 * Only "absolute" anchors are read and any "type" counts as uniform, while the game also
		 * takes above_bottom and below_top anchors and other distributions such as trapezoid.
		 */
		static final MapCodec<HeightRange> CODEC = RecordCodecBuilder.<HeightRange>create(i -> i.group(
				Codec.STRING.fieldOf("type").forGetter(r -> "minecraft:uniform"),
				ANCHOR.fieldOf("min_inclusive").forGetter(HeightRange::min),
				ANCHOR.fieldOf("max_inclusive").forGetter(HeightRange::max)).apply(i, (t, a, b) -> new HeightRange(a, b))).fieldOf("height");

		public Stream<BlockPos> getPositions(WorldGenLevel level, PlacedFeature feature, RandomSource random, BlockPos pos) {
			return Stream.of(pos.atY(min + random.nextInt(max - min + 1)));
		}

		public MapCodec<HeightRange> codec() {
			return CODEC;
		}
	}

	/** Keeps the position only where the biome there lists the feature being placed. */
	record BiomeFilter() implements PlacementModifier {
		static final MapCodec<BiomeFilter> CODEC = MapCodec.unit(new BiomeFilter());

		public Stream<BlockPos> getPositions(WorldGenLevel level, PlacedFeature feature, RandomSource random, BlockPos pos) {
			for (var step : level.getBiome(pos).value().features())
				for (Holder<PlacedFeature> h : step)
					if (h.value() == feature)
						return Stream.of(pos);
			return Stream.empty();
		}

		public MapCodec<BiomeFilter> codec() {
			return CODEC;
		}
	}

	Map<String, MapCodec<? extends PlacementModifier>> TYPES = Map.of("minecraft:count", Count.CODEC, "minecraft:rarity_filter", RarityFilter.CODEC,
			"minecraft:in_square", InSquare.CODEC, "minecraft:heightmap", HeightmapPlacement.CODEC, "minecraft:height_range", HeightRange.CODEC,
			"minecraft:random_offset", RandomOffset.CODEC,
			"minecraft:biome", BiomeFilter.CODEC);

	Codec<PlacementModifier> CODEC = Codec.STRING.flatXmap(s -> TYPES.containsKey(s) ? DataResult.success(s) : DataResult.error(() -> "Unknown placement modifier " + s), DataResult::success)
			.dispatch("type", m -> TYPES.entrySet().stream().filter(e -> e.getValue() == m.codec()).findFirst().orElseThrow().getKey(), TYPES::get);
}
