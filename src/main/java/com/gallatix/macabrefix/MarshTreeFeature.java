/*
 * Grows a tree with drooping branches. It first descends from `origin` to firm, dry ground and
 * rejects any spot where the 2x2 footprint is not sturdy, fluid-free soil or where fluid lies near
 * the base. It then records trunk, bough and droop positions in a map through `ChorusTree.put`,
 * tagged with role bytes 0, 1 and 2. `ChorusTree.place` receives that map and a placer that writes
 * only within build height, where `ChorusTree.inRegion` accepts the column, and onto air or
 * replaceable blocks without fluid. The method returns whatever `ChorusTree.place` returns.
 */
package com.gallatix.macabrefix;

import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

public class MarshTreeFeature implements Feature {
	private final MapCodec<MarshTreeFeature> codec = MapCodec.unit(this);

	@Override
	public MapCodec<MarshTreeFeature> codec() {
		return codec;
	}

	@Override
	public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand, BlockPos origin) {
		BlockPos.MutableBlockPos g = origin.mutable();
		// The descent takes at most ten steps, so base ends at most ten blocks below origin. If
		// the block under origin is already firm and dry, the loop breaks at once and base equals
		// origin.
		for (int scanned = 0; scanned < 10; scanned++) {
			BlockPos below = g.below();
			BlockState bs = level.getBlockState(below);
			if (bs.isFaceSturdy(level, below, Direction.UP) && bs.getFluidState().isEmpty())
				break; // firm dry ground below: stop descending
			g.move(Direction.DOWN);
		}
		BlockPos base = g.immutable();

		// Ground a 2x2 trunk on firm dry soil with dry space above
		for (int dx = 0; dx <= 1; dx++) {
			for (int dz = 0; dz <= 1; dz++) {
				BlockPos ground = base.offset(dx, -1, dz);
				BlockState gs = level.getBlockState(ground);
				if (!gs.isFaceSturdy(level, ground, Direction.UP) || !gs.getFluidState().isEmpty()) return false;
				if (!level.getBlockState(base.offset(dx, 0, dz)).getFluidState().isEmpty()) return false;
			}
		}
		// Surroundings of the base must stay dry too
		BlockPos.MutableBlockPos w = new BlockPos.MutableBlockPos();
		// The box spans x and z from -3 to 4, which is the 2x2 trunk plus three blocks on every
		// side, and y from -2 to 1. That makes 8·8·4 = 256 lookups, and any fluid among them
		// cancels the tree.
		for (int dx = -3; dx <= 4; dx++)
			for (int dz = -3; dz <= 4; dz++)
				for (int dy = -2; dy <= 1; dy++) {
					w.set(base.getX() + dx, base.getY() + dy, base.getZ() + dz);
					if (!level.getBlockState(w).getFluidState().isEmpty()) return false;
				}

		int ox = base.getX(), oy = base.getY(), oz = base.getZ();
		// The trunk loop runs y from 0 to h inclusive, so each column is h+1 blocks tall; for
		// example h = 6 gives 7 blocks.
		int h = 6 + rand.nextInt(5); // 6–10 tall
		Map<Long, Byte> nodes = new HashMap<>();

		// Trunk: 2x2 column of wood straight up
		int[][] trunk = {{0, 0}, {1, 0}, {0, 1}, {1, 1}};
		for (int[] c : trunk)
			for (int y = 0; y <= h; y++) ChorusTree.put(nodes, ox + c[0], oy + y, oz + c[1], (byte) 0);

		// Branches leaning outward, then hanging from the tip
		int boughs = 5 + rand.nextInt(4);
		for (int i = 0; i < boughs; i++) {
			double ang = rand.nextDouble() * Math.PI * 2.0;
			double vx = Math.cos(ang), vz = Math.sin(ang);
			// Each bough starts from one of the four trunk columns, one or two blocks below the
			// trunk's top level.
			int sx = ox + (rand.nextBoolean() ? 1 : 0), sz = oz + (rand.nextBoolean() ? 1 : 0);
			int sy = oy + h - 1 - rand.nextInt(2);
			int rise = 2 + rand.nextInt(3), reach = 3 + rand.nextInt(3), droop = 4 + rand.nextInt(5);
			double fx = sx, fz = sz;
			int cx = sx, cy = sy, cz = sz;
			// Each step advances a floating position along the unit direction, and `step` walks x
			// and then z one block at a time so diagonal runs form face-connected L corners. Only
			// the first rise steps climb one block; rise can reach 4 while reach can be 3, so
			// climbing is capped by reach. With ang = 0, vx = 1 and vz = 0, so each step moves one
			// block along +x.
			for (int s = 0; s < reach; s++) {
				fx += vx;
				fz += vz;
				cx = step(nodes, cx, cz, (int) Math.round(fx), cy, true, (byte) 1);
				cz = step(nodes, cx, cz, (int) Math.round(fz), cy, false, (byte) 1);
				if (s < rise) ChorusTree.put(nodes, cx, ++cy, cz, (byte) 1);
			}
			// The droop hangs straight down from the tip, starting one block below the last branch
			// height.
			for (int d = 0; d < droop; d++)
				ChorusTree.put(nodes, cx, --cy, cz, (byte) 2);
		}

		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
		// Every call reuses the single mutable `p`.
		ChorusTree.Placer placer = (x, y, z, state) -> {
			p.set(x, y, z);
			if (level.isOutsideBuildHeight(p)) return;
			if (!ChorusTree.inRegion(origin, x, z)) return;
			BlockState here = level.getBlockState(p);
			if ((here.isAir() || here.canBeReplaced()) && here.getFluidState().isEmpty())
				level.setBlock(p, state, 2);
		};
		return ChorusTree.place(placer, nodes);
	}

	/**
	 * Moves one coordinate toward target one block at a time, recording a node for each block, and
	 * returns the coordinate reached. Because cur starts where the rounded float started and the
	 * float moves by at most 1 per step, each call moves at most one block.
	 */
	private int step(Map<Long, Byte> nodes, int cx, int cz, int target, int cy, boolean xAxis, byte role) {
		int cur = xAxis ? cx : cz;
		while (cur < target) {
			cur++;
			if (xAxis) ChorusTree.put(nodes, cur, cy, cz, role);
			else ChorusTree.put(nodes, cx, cy, cur, role);
		}
		while (cur > target) {
			cur--;
			if (xAxis) ChorusTree.put(nodes, cur, cy, cz, role);
			else ChorusTree.put(nodes, cx, cy, cur, role);
		}
		return cur;
	}
}
