package com.gallatix.macabrefix;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class MesaButteFeature implements Feature {
	private final MapCodec<MesaButteFeature> codec = MapCodec.unit(this);
	private final double scale;

	@Override
	public MapCodec<MesaButteFeature> codec() {
		return codec;
	}

	public MesaButteFeature(double scale) {
		this.scale = scale;
	}

	@Override
	public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
		// The tower needs a sturdy top face directly under its first layer.
		if (!level.getBlockState(origin.below()).isFaceSturdy(level, origin.below(), Direction.UP)) return false;
		return generate(level, origin, random, scale, null);
	}

	/** Generation shared by the standalone feature and MesaButteStructure. The tower grows
	 *  from the xz of `origin` upward (origin.y = first layer's y); when `clip` is non-null every
	 *  write is confined to it. Every fourth row is bumped one stratum up so the walls read
	 *  banded; the skirt footprint is then anchored downward. Returns false if any of the
	 *  stone blocks is missing from the registry, true otherwise. */
	static boolean generate(WorldGenLevel level, BlockPos origin, RandomSource rand, double scale, BoundingBox clip) {
		BlockState soaked = state("soaked_stone");
		BlockState wet = state("wet_stone");
		BlockState moist = state("moist_stone");
		BlockState dry = state("dry_stone");
		// Returns before any write, so a missing block leaves the world untouched.
		if (soaked == null || wet == null || moist == null || dry == null) return false;
		BlockState[] strata = {soaked, wet, moist, dry};

		// 24 to 43 rows at scale 1; at scale 2 the range is 48 to 86.
		int height = (int) Math.round((24 + rand.nextInt(20)) * scale);
		double baseR = (6.0 + rand.nextDouble() * 3.0) * scale;
		// The skirt height stops growing above scale 1.5. Example: scale 2 gives round(4..6 × 1.5)
		// = 6 to 9.
		int skirtH = (int) Math.round((4 + rand.nextInt(3)) * Math.min(scale, 1.5));
		int bandPhase = rand.nextInt(4);
		int ox = origin.getX(), oy = origin.getY(), oz = origin.getZ();
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();

		// Body, bottom up: the skirt flares below skirtH, above it the radius tapers slightly.
		for (int y = 0; y < height; y++) {
			double frac = (double) y / height;
			// The skirt widens by 0.8 per row below skirtH. The bottom row gets baseR +
			// 0.8·skirtH, and the top row is about baseR − 1.5.
			double r = y < skirtH ? baseR + (skirtH - y) * 0.8 : baseR - frac * 1.5;
			// The last two rows skip the rough edge, so the summit is a full disc.
			boolean cap = y >= height - 2; // flattened summit
			disc(level, strataAt(strata, frac, y, bandPhase), p, ox, oy + y, oz, r, rand, !cap, clip);
		}
		// Anchor the skirt footprint downward (bounded depth), wet stone every fourth row.
		anchorDown(level, (x, y, z) -> ((y + bandPhase) % 4 == 0 ? wet : soaked),
				p, ox, oy, oz, baseR + skirtH * 0.8, 56, clip);

		return true;
	}

	private static BlockState strataAt(BlockState[] strata, double frac, int y, int bandPhase) {
		// Height fractions map to strata as follows: below 0.3 soaked, below 0.55 wet, below 0.8
		// moist, otherwise dry.
		int zone = frac < 0.3 ? 0 : frac < 0.55 ? 1 : frac < 0.8 ? 2 : 3;
		// Dry rows are never bumped, because no stratum lies above them.
		if ((y + bandPhase) % 4 == 0 && zone < 3) zone++; // band row: use the next stratum up
		return strata[zone];
	}

	/** Fill a disc; with roughEdge the outer ring keeps only about 70% of its blocks. */
	private static void disc(WorldGenLevel level, BlockState block, BlockPos.MutableBlockPos p,
			int ox, int oy, int oz, double r, RandomSource rand, boolean roughEdge, BoundingBox clip) {
		// Clamping keeps at least the centre block.
		if (r < 0.5) r = 0.5;
		int ri = (int) Math.ceil(r);
		double r2 = r * r;
		double inner2 = (r - 1.0) * (r - 1.0);
		for (int x = -ri; x <= ri; x++)
			for (int z = -ri; z <= ri; z++) {
				double d2 = x * x + z * z;
				if (d2 > r2) continue;
				// The random draw comes before the clip test, so every clipped call consumes the
				// same sequence and all chunks agree on the shape.
				if (roughEdge && d2 > inner2 && rand.nextFloat() < 0.3f) continue;
				p.set(ox + x, oy, oz + z);
				if (clip == null || clip.isInside(p)) {
					BlockState here = level.getBlockState(p);
					// Existing solid terrain is kept, and the disc fills only around it.
					if (here.isAir() || here.canBeReplaced())
						level.setBlock(p, block, 2);
				}
			}
	}

	static void anchorDown(WorldGenLevel level, BlockPicker picker, BlockPos.MutableBlockPos p,
			int ox, int oy, int oz, double r, int maxDepth) {
		anchorDown(level, picker, p, ox, oy, oz, r, maxDepth, null);
	}

	/** Under each column of a disc footprint, fill replaceable blocks downward until solid
	 *  ground or maxDepth is reached. The block comes from the picker per position. */
	static void anchorDown(WorldGenLevel level, BlockPicker picker, BlockPos.MutableBlockPos p,
			int ox, int oy, int oz, double r, int maxDepth, BoundingBox clip) {
		if (r < 0.5) r = 0.5;
		int ri = (int) Math.ceil(r);
		double r2 = r * r;
		for (int x = -ri; x <= ri; x++)
			for (int z = -ri; z <= ri; z++) {
				if (x * x + z * z > r2) continue;
				// The clip is tested on x and z only. With maxDepth 56 the lowest write is oy −
				// 56, which is inside the piece box ending at cy − 57.
				if (clip != null && (ox + x < clip.minX() || ox + x > clip.maxX()
						|| oz + z < clip.minZ() || oz + z > clip.maxZ())) continue;
				for (int d = 1; d <= maxDepth; d++) {
					p.set(ox + x, oy - d, oz + z);
					BlockState s = level.getBlockState(p);
					// Filling stops at the first block that is neither air nor replaceable.
					if (!s.isAir() && !s.canBeReplaced()) break; // solid ground: anchored here
					level.setBlock(p, picker.at(ox + x, oy - d, oz + z), 2);
				}
			}
	}

	/** Uniform-fill convenience with a single block; rand is unused. */
	static void anchorDown(WorldGenLevel level, BlockState rock, BlockPos.MutableBlockPos p,
			int ox, int oy, int oz, double r, int maxDepth, RandomSource rand) {
		anchorDown(level, (x, y, z) -> rock, p, ox, oy, oz, r, maxDepth);
	}

	public interface BlockPicker {
		BlockState at(int x, int y, int z);
	}

	private static BlockState state(String name) {
		Block b = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("macabre", name));
		return b == null || b.defaultBlockState().isAir() ? null : b.defaultBlockState();
	}
}
