/*
 * Builds a rock formation as a map from packed block positions to block states, computes it once
 * per piece from its stored seed, and copies it into the world one chunk box at a time. geometry()
 * draws a shape type from the seeded random and traces arches or a horn by stamping spheres along
 * a curve. soilCap then dresses the top of each column. Every rebuild uses the same seed and
 * fields, so a piece reloaded from save data places the same blocks, and the order of random draws
 * is part of the shape.
 */
package com.gallatix.macabrefix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * Rock arch structure piece: a full arch, a half arch or a curled ram horn of
 * hard_stone, with smaller arches on top of large full arches, a soil cap on
 * the top surface and optional vegetation and trees on it. The geometry is
 * built once from the seed and placed chunk by chunk.
 */
public class ArchPiece extends StructurePiece {
	/**
	 * Center, arch size, heading in radians and random seed. These fields and treesOnCap are
	 * everything saved, and they are enough to rebuild the shape.
	 */
	private final int cx, cy, cz, size;
	private final double dir;
	private final long seed;
	private final boolean treesOnCap;
	/**
	 * Lazily built cache. It is null until the first postProcess and stays null while required
	 * blocks are missing.
	 */
	private Map<Long, BlockState> geometry;

	public ArchPiece(BlockPos center, int size, double dir, long seed, boolean treesOnCap) {
		super(MacabreStructures.ARCH_PIECE, 0, bb(center, size));
		this.cx = center.getX();
		this.cy = center.getY();
		this.cz = center.getZ();
		this.size = size;
		this.dir = dir;
		this.seed = seed;
		this.treesOnCap = treesOnCap;
	}

	/**
	 * Rebuilds a piece from save data. Missing keys read as zero or false.
	 */
	public ArchPiece(CompoundTag tag) {
		super(MacabreStructures.ARCH_PIECE, tag);
		this.cx = tag.getIntOr("CX", 0);
		this.cy = tag.getIntOr("CY", 0);
		this.cz = tag.getIntOr("CZ", 0);
		this.size = tag.getIntOr("Size", 0);
		this.dir = tag.getDoubleOr("Dir", 0);
		this.seed = tag.getLongOr("Seed", 0);
		this.treesOnCap = tag.getBooleanOr("Trees", false);
	}

	private static BoundingBox bb(BlockPos c, int size) {
		// Example: size 10 gives w 28 and h 36. The box spans 28 blocks each way in x and z, from
		// 55 below the center to 36 above it.
		int w = 2 * size + 8;
		int h = 2 * size + 16;
		return new BoundingBox(c.getX() - w, c.getY() - 55, c.getZ() - w,
				c.getX() + w, c.getY() + h, c.getZ() + w);
	}

	@Override
	protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
		tag.putInt("CX", cx);
		tag.putInt("CY", cy);
		tag.putInt("CZ", cz);
		tag.putInt("Size", size);
		tag.putDouble("Dir", dir);
		tag.putLong("Seed", seed);
		tag.putBoolean("Trees", treesOnCap);
	}

	@Override
	public void postProcess(WorldGenLevel level, StructureManager sm, ChunkGenerator cg,
			RandomSource rand, BoundingBox box, ChunkPos chunkPos, BlockPos pos) {
		// Each chunk call reuses the cached map. A null map means core blocks are unregistered,
		// and nothing is placed.
		Map<Long, BlockState> geo = geometry();
		if (geo == null)
			return;
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
		for (Map.Entry<Long, BlockState> e : geo.entrySet()) {
			long k = e.getKey();
			p.set(BlockPos.getX(k), BlockPos.getY(k), BlockPos.getZ(k));
			// Only positions inside this chunk's box are written, so each block is set by the
			// chunk that contains it. The whole map is scanned on every call.
			if (box.isInside(p))
				level.setBlock(p, e.getValue(), Block.UPDATE_CLIENTS);
		}
	}

	private Map<Long, BlockState> geometry() {
		if (geometry != null)
			return geometry;
		BlockState rock = st("hard_stone");
		BlockState damp = st("damp_dirt");
		BlockState mortem = st("mortem_dirt");
		BlockState growth = st("mortem_growth");
		BlockState[] veg = states("mortem_strings", "mortem_hairs", "post_mortem_hairs",
				"post_mortem_strings", "mortem_tails");
		// Missing vegetation is dropped from veg and missing growth disables growth columns, but
		// missing rock or soil aborts the whole shape.
		if (rock == null || damp == null || mortem == null)
			return null;

		Map<Long, BlockState> m = new HashMap<>();
		RandomSource r = RandomSource.create(seed);
		double dx = Math.cos(dir), dz = Math.sin(dir);
		// Below 0.10 gives a ram horn (10%), 0.10 up to 0.28 a half arch (18%), and anything else
		// a full arch (72%).
		double kind = r.nextDouble();
		if (kind < 0.10) {
			ramHorn(m, rock, cx, cy, cz, dx, dz, size, r);
		} else {
			boolean half = kind < 0.28;
			arch(m, rock, cx, cy, cz, dx, dz, size, half, r);
			// Large full arches get one or two smaller arches on top.
			if (!half && size >= 18) {
				// One or two extra arches, each skipped with a 40% chance. Each is size 4 to 8 and
				// runs parallel or perpendicular to the parent.
				int n = 1 + r.nextInt(2);
				double peak = size * 1.5;
				for (int i = 0; i < n; i++) {
					if (r.nextDouble() < 0.40)
						continue;
					int ss = 4 + r.nextInt(5);
					double sdir = r.nextBoolean() ? dir : dir + Math.PI / 2;
					// The offset lies between -size/2 and size/2 along the parent's direction.
					double offAlong = (r.nextDouble() - 0.5) * size;
					// point on the parent's top curve
					double ratio = Math.max(-1.0, Math.min(1.0, offAlong / size));
					double ax = cx + dx * offAlong, az = cz + dz * offAlong;
					// The parent's centerline height at this offset is peak times sin(theta) with
					// cos(theta) equal to ratio, which is peak*sqrt(1-ratio²), scaled by 0.9.
					// Example: size 20 and offAlong 5 give ratio 0.25 and 30*0.968*0.9 ≈ 26.1, so
					// ay is cy+26.
					int ay = (int) (cy + peak * Math.sqrt(Math.max(0.0, 1.0 - ratio * ratio)) * 0.90);
					arch(m, rock, (int) ax, ay, (int) az, Math.cos(sdir), Math.sin(sdir), ss,
							r.nextDouble() < 0.30, r);
				}
			}
		}
		// Runs last so it sees every rock block, including the smaller arches.
		soilCap(m, damp, mortem, veg, growth, r);
		geometry = m;
		return m;
	}

	/** A thick arch centered on ox,oy,oz along (dx, dz), running from the foot at
	 *  +size over the apex to the foot at -size, thickest at the feet. A half arch
	 *  stops part way and tapers toward its end. */
	private void arch(Map<Long, BlockState> m, BlockState rock, int ox, int oy, int oz,
			double dx, double dz, int size, boolean half, RandomSource r) {
		double halfSpan = size;
		double peak = size * 1.5;
		// Example: size 20 gives thickness 3.2 and baseFat 1.2. The radius is then 7.04 at the
		// feet, where h is 0, and 3.2 at the apex, where h is 1.
		double thickness = Math.max(2.0, size * 0.16);
		double baseFat = Math.min(1.8, 0.6 + size * 0.03);
		// a full arch sweeps pi; a half arch stops between 0.55 and 0.73 pi
		double thetaMax = half ? (0.55 + r.nextDouble() * 0.18) * Math.PI : Math.PI;
		// Takes at least 20 samples, otherwise seven per size unit, so size 20 gives 141 spheres.
		int steps = Math.max(20, size * 7);
		for (int i = 0; i <= steps; i++) {
			double t = i / (double) steps;
			double theta = thetaMax * t;
			double along = halfSpan * Math.cos(theta);
			double up = peak * Math.sin(theta);
			double h = up / peak;
			double th = thickness * (1.0 + baseFat * (1.0 - h));
			if (half) {
				// A half arch's radius falls to 15% at its end (t=1). It is then jittered by 0.85
				// to 1.15 and floored at 0.6, which sphere turns into a single block.
				th *= 1.0 - 0.85 * t * t;
				th *= 0.85 + r.nextDouble() * 0.30;
				th = Math.max(0.6, th);
			}
			sphere(m, rock, ox + dx * along, oy + up, oz + dz * along, th);
		}
	}

	/** A curling horn: rises, then spirals inward while thinning toward the tip. */
	private void ramHorn(Map<Long, BlockState> m, BlockState rock, int ox, int oy, int oz,
			double dx, double dz, int size, RandomSource r) {
		int steps = Math.max(20, size * 7);
		double thickness = Math.max(2.0, size * 0.18);
		double baseFat = Math.min(1.8, 0.8 + size * 0.03);
		for (int i = 0; i <= steps; i++) {
			double t = i / (double) steps;
			double theta = t * Math.PI * 1.85;
			// Sweeps 1.85 pi while the radius of the curl shrinks to 45% of size, so the path
			// spirals inward.
			double curl = size * (1.0 - 0.55 * t);
			double along = curl * Math.cos(theta);
			// Height climbs along a quarter sine to 1.4*size at theta pi/2 and then holds. A
			// linear rise of 0.45*size is added on top, so the tip ends 1.85*size above the
			// origin.
			double up = size * 1.4 * Math.sin(Math.min(theta, Math.PI / 2)) + size * 0.45 * t;
			double th = Math.max(1.0, thickness * (1.0 + baseFat * (1.0 - t)) * (1.0 - 0.45 * t));
			sphere(m, rock, ox + dx * along, oy + up, oz + dz * along, th);
		}
	}

	/** Covers the topmost block of every column with mortem dirt, damp dirt below it,
	 *  and randomly places trees, growth columns or vegetation on top. */
	private void soilCap(Map<Long, BlockState> m, BlockState damp, BlockState mortem,
			BlockState[] veg, BlockState growth, RandomSource r) {
		// Highest rock y per column, computed before any soil or decoration is added.
		Map<Long, Integer> top = new HashMap<>();
		for (long k : m.keySet()) {
			int x = BlockPos.getX(k), y = BlockPos.getY(k), z = BlockPos.getZ(k);
			long ck = col(x, z);
			Integer cur = top.get(ck);
			if (cur == null || y > cur)
				top.put(ck, y);
		}
		for (Map.Entry<Long, Integer> e : top.entrySet()) {
			// Decodes col(): the low 32 bits give x, and the arithmetic shift restores z with its
			// sign.
			int x = (int) (e.getKey() & 0xffffffffL), z = (int) (e.getKey() >> 32);
			int ty = e.getValue();
			// Skips a column whose block above the top is already in the map. Since top held each
			// column's highest block, that block can only come from blocks added earlier in this
			// loop.
			if (m.containsKey(BlockPos.asLong(x, ty + 1, z)))
				continue;
			// put overwrites rock, so the top becomes mortem dirt. Up to three blocks below turn
			// to damp dirt only where rock exists, so gaps stay empty.
			m.put(BlockPos.asLong(x, ty, z), mortem);
			for (int k = 1; k <= 3; k++) {
				long dk = BlockPos.asLong(x, ty - k, z);
				if (m.containsKey(dk))
					m.put(dk, damp);
			}
			// Trees appear only when treesOnCap is set, in 2% of columns. Otherwise half the
			// columns are decorated: a quarter of those get a growth column 3 to 13 tall, and the
			// rest get one random vegetation block. With treesOnCap false the tree roll is never
			// drawn, which shifts every later random value.
			if (treesOnCap && r.nextDouble() < 0.02) {
				gnarlyTree(m, x, ty + 1, z, r);
			} else if (r.nextDouble() < 0.5) {
				if (growth != null && r.nextDouble() < 0.25) {
					int gh = 3 + r.nextInt(11);
					for (int g = 0; g < gh; g++)
						m.put(BlockPos.asLong(x, ty + 1 + g, z), growth);
				} else if (veg.length > 0) {
					m.put(BlockPos.asLong(x, ty + 1, z), veg[r.nextInt(veg.length)]);
				}
			}
		}
	}

	/** A chorus-style tree on top of the cap; never replaces existing blocks. */
	private void gnarlyTree(Map<Long, BlockState> m, int bx, int by, int bz, RandomSource r) {
		int trunkLen = 5 + r.nextInt(6);
		ChorusTree.grow((x, y, z, state) -> m.putIfAbsent(BlockPos.asLong(x, y, z), state),
				bx, by, bz, trunkLen, r);
	}

	private void sphere(Map<Long, BlockState> m, BlockState s, double cx, double cy, double cz, double radius) {
		// Checks a cube of half-width ceil(radius) and keeps offsets within radius of the floored
		// center. putIfAbsent means the first state written wins where spheres overlap. A radius
		// of 0.6 gives only the center block.
		int rr = (int) Math.ceil(radius);
		for (int x = -rr; x <= rr; x++)
			for (int y = -rr; y <= rr; y++)
				for (int z = -rr; z <= rr; z++) {
					if (x * x + y * y + z * z > radius * radius)
						continue;
					m.putIfAbsent(BlockPos.asLong((int) Math.floor(cx) + x, (int) Math.floor(cy) + y,
							(int) Math.floor(cz) + z), s);
				}
	}

	private static long col(int x, int z) {
		// Packs x into the low 32 bits and z into the high 32 bits. The mask keeps a negative x
		// from spilling into z's bits.
		return (x & 0xffffffffL) | ((z & 0xffffffffL) << 32);
	}

	private BlockState st(String path) {
		// Returns null when the block is not registered under the macabre namespace.
		Block b = BuiltInRegistries.BLOCK.getOptional(Identifier.fromNamespaceAndPath("macabre", path)).orElse(null);
		return b == null ? null : b.defaultBlockState();
	}

	private BlockState[] states(String... paths) {
		List<BlockState> list = new ArrayList<>();
		for (String s : paths) {
			BlockState st = st(s);
			if (st != null)
				list.add(st);
		}
		// Unregistered names are skipped, so the array may be empty. soilCap checks the length
		// before picking from it.
		return list.toArray(new BlockState[0]);
	}
}
