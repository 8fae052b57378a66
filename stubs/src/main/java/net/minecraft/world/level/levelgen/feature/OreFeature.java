// Stand-in for the game's OreFeature: a vein of replaced blocks around the origin.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

/**
 * A random walk of up to maxVeinSize cells from the origin; each cell whose block a replacement
 * targets gets that replacement, except that a cell touching air is skipped with the discard chance.
 */
public class OreFeature implements Feature<OreFeature> {
	public static final MapCodec<OreFeature> CODEC = makeCodec(OreFeature::new);
	protected final List<BlockReplacement> targets;
	protected final int maxVeinSize;
	protected final float discardChanceOnAirExposure;

	public OreFeature(List<BlockReplacement> targets, int maxVeinSize, float discardChanceOnAirExposure) {
		this.targets = targets;
		this.maxVeinSize = maxVeinSize;
		this.discardChanceOnAirExposure = discardChanceOnAirExposure;
	}

	protected static <T extends OreFeature> MapCodec<T> makeCodec(Function3<List<BlockReplacement>, Integer, Float, T> constructor) {
		// The discard chance is read as any float here, while the game's ore configuration only
		// accepts values from 0 to 1.
		return RecordCodecBuilder.mapCodec(i -> i.group(
				BlockReplacement.CODEC.listOf().fieldOf("targets").forGetter((T f) -> f.targets),
				Codec.intRange(0, 64).fieldOf("size").forGetter((T f) -> f.maxVeinSize),
				Codec.FLOAT.fieldOf("discard_chance_on_air_exposure").forGetter((T f) -> f.discardChanceOnAirExposure)).apply(i, constructor));
	}

	public List<BlockReplacement> targets() {
		return targets;
	}

	@Override
	public MapCodec<OreFeature> codec() {
		return CODEC;
	}

	@Override
	public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
		// The game's OreFeature instead fills overlapping spheres spaced along a random line
		// through the origin, so vein shapes and the random numbers drawn differ from the game's.
		boolean placed = false;
		BlockPos.MutableBlockPos pos = origin.mutable();
		for (int n = 0; n < maxVeinSize; n++) {
			BlockState existing = level.getBlockState(pos);
			for (BlockReplacement r : targets) {
				if (r.test(existing)) {
					if (!(exposedToAir(level, pos) && random.nextFloat() < discardChanceOnAirExposure)) {
						level.setBlock(pos.immutable(), r.state(), 2);
						placed = true;
					}
					break;
				}
			}
			pos.move(Direction.values()[random.nextInt(6)]);
		}
		return placed;
	}

	private static boolean exposedToAir(WorldGenLevel level, BlockPos pos) {
		for (Direction d : Direction.values())
			if (level.getBlockState(pos.relative(d)).isAir())
				return true;
		return false;
	}
}
