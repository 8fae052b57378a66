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

/**
 * Villus stalks on mucosa: 2-4 block stalks (macabre's villus_stalk_bottom / villus_stalk /
 * villus_stalk_top) growing up off the flesh. A stalk is only placed where the column's top
 * block is mucosa with a sturdy upward face, air directly above it, and a clear run of air for
 * the whole stalk height. Nothing is placed if any of the three blocks is missing.
 */
public class VillusStalkFeature implements Feature<VillusStalkFeature> {
	private final MapCodec<VillusStalkFeature> codec = MapCodec.unit(this);
	@Override
	public MapCodec<VillusStalkFeature> codec() {
		return this.codec;
	}

	private static final String GROUND = "macabre:mucosa";

	/**
	 * Returns null for an unknown id and for one that resolves to an air block, so both count as
	 * missing.
	 */
	private static Block block(String id) {
		Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(id));
		return block != null && !block.defaultBlockState().isAir() ? block : null;
	}

	@Override
	public boolean place(WorldGenLevel world, ChunkGenerator generator, RandomSource rand, BlockPos origin) {
		Block stem = block("macabre:villus_stalk_bottom");
		Block coil = block("macabre:villus_stalk");
		Block capBlock = block("macabre:villus_stalk_top");
		// All three stalk parts must resolve, or nothing is placed and the feature reports
		// failure.
		if (stem == null || coil == null || capBlock == null) return false;

		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
		boolean any = false;
		// Twenty independent attempts at columns offset -4..4 on X and Z. Each attempt places at
		// most one stalk, and false is returned only if none succeeded.
		for (int i = 0; i < 20; i++) {
			int x = origin.getX() + rand.nextInt(9) - 4;
			int z = origin.getZ() + rand.nextInt(9) - 4;
			int floor = topSolid(world, p, x, origin.getY(), z);
			// MIN_VALUE means no floor was found in the scanned range.
			if (floor == Integer.MIN_VALUE) continue;
			p.set(x, floor, z);
			var gk = BuiltInRegistries.BLOCK.getKey(world.getBlockState(p).getBlock());
			if (gk == null || !gk.toString().equals(GROUND)) continue;

			// Height is 2..4. A 2-tall stalk is just bottom and top, with no middle piece.
			int tall = 2 + rand.nextInt(3);
			boolean clear = true;
			// The whole height is checked before any block is set, so a stalk is never left
			// half-built.
			for (int k = 1; k <= tall; k++) {
				p.set(x, floor + k, z);
				if (!world.getBlockState(p).isAir()) { clear = false; break; }
			}
			if (!clear) continue;

			for (int k = 1; k <= tall; k++) {
				BlockState s = k == 1 ? stem.defaultBlockState() : (k == tall ? capBlock.defaultBlockState() : coil.defaultBlockState());
				// Flag 2 sends the change to clients without neighbour updates.
				world.setBlock(p.set(x, floor + k, z), s, 2);
			}
			any = true;
		}
		return any;
	}

	// Highest block with a sturdy top face and air above, scanning from startY+6 down to startY-7.
	private int topSolid(WorldGenLevel level, BlockPos.MutableBlockPos p, int x, int startY, int z) {
		for (int y = startY + 6; y > startY - 8; y--) {
			BlockState s = level.getBlockState(p.set(x, y, z));
			if (!s.isAir() && s.isFaceSturdy(level, p, Direction.UP)
					&& level.getBlockState(p.set(x, y + 1, z)).isAir()) return y;
		}
		return Integer.MIN_VALUE;
	}
}
