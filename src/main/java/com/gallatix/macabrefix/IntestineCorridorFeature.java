/*
 * World-gen feature that digs a winding, slowly sinking tunnel lined with intestine blocks. place
 * walks a point forward along a heading that turns a little at random on each step. At each point,
 * crossSection carves a hollow square slice whose wall blocks face the direction chosen by
 * nearestHoriz. The walk stops early when it nears the world floor or leaves the three-chunk-wide
 * box around the origin chunk.
 */
package com.gallatix.macabrefix;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

public class IntestineCorridorFeature implements Feature {
	/**
	 * A unit codec carries no data and always decodes to this same instance.
	 */
	private final MapCodec<IntestineCorridorFeature> codec = MapCodec.unit(this);

	@Override
	public MapCodec<IntestineCorridorFeature> codec() {
		return this.codec;
	}

	public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand, BlockPos o) {
		Block intestineB = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("macabre", "intestine"));
		// Gives up when the block is not registered; the check covers both a null lookup and a
		// lookup that resolves to air.
		if (intestineB == null || intestineB.defaultBlockState().isAir())
			return false;
		int floorLimit = level.getMinY() + 12;

		double cx = o.getX(), cy = o.getY() - 2, cz = o.getZ();
		double ang = rand.nextDouble() * Math.PI * 2;
		// The walk lasts 28 to 55 steps.
		int length = 28 + rand.nextInt(28);
		boolean placed = false;
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();

		// The corridor stays inside the chunks directly around the origin chunk.
		int minX = ((o.getX() >> 4) - 1) << 4;
		// Example: origin x 40 is in chunk 2, which gives minX 16 and maxX 63.
		int maxX = (((o.getX() >> 4) + 2) << 4) - 1;
		int minZ = ((o.getZ() >> 4) - 1) << 4;
		int maxZ = (((o.getZ() >> 4) + 2) << 4) - 1;

		for (int t = 0; t < length; t++) {
			// The heading turns by at most 0.175 radians either way on each step.
			ang += (rand.nextDouble() - 0.5) * 0.35;
			cx += Math.cos(ang);
			cz += Math.sin(ang);
			// The sine term rises and falls over about 25 steps, and the -0.15 makes the path sink
			// on average.
			cy += Math.sin(t * 0.25) * 0.6 - 0.15; 

			if (cy <= floorLimit + 3)
				break;

			// The 5-block margin keeps the whole slice inside the box, since the slice reaches up
			// to 5 blocks to the side, walls included.
			if (cx - 5 < minX || cx + 5 > maxX) break;
			if (cz - 5 < minZ || cz + 5 > maxZ) break;

			Direction dir = nearestHoriz(ang);
			crossSection(level, p, (int) Math.round(cx), (int) Math.round(cy), (int) Math.round(cz), dir, intestineB);
			placed = true;
		}
		return placed;
	}

	private void crossSection(WorldGenLevel level, BlockPos.MutableBlockPos p, int x, int y, int z, Direction dir, Block intestineB) {
		Direction perp = dir.getClockWise();
		BlockState wall = intestineB.defaultBlockState().setValue(MacabreBehaviorBlocks.IntestineBlock.FACING, dir);
		// u runs toward the clockwise side of dir and v runs upward. The 6x6 slice is therefore
		// not centred on the path point: it reaches 4 blocks right and up from it and 1 block left
		// and down.
		for (int u = -1; u <= 4; u++) { 
			for (int v = -1; v <= 4; v++) {
				int px = x + perp.getStepX() * u; int pz = z + perp.getStepZ() * u; int py = y + v;
				p.set(px, py, pz);
				// These outer ring cells always become wall, whatever was there before.
				boolean border = u == -1 || u == 4 || v == -1 || v == 4; 
				if (border) {
					level.setBlock(p, wall, Block.UPDATE_CLIENTS);
				} else if (!level.getBlockState(p).isAir()) {
					// Interior cells that hold any non-air block become cave air, including walls
					// left by the previous slice. Cells that are already air are left untouched.
					level.setBlock(p, Blocks.CAVE_AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
				}
			}
		}
	}

	/**
	 * Snaps a heading to the horizontal direction on its dominant axis; ties go to east or west.
	 */
	private static Direction nearestHoriz(double ang) {
		double x = Math.cos(ang), z = Math.sin(ang);
		if (Math.abs(x) >= Math.abs(z))
			return x >= 0 ? Direction.EAST : Direction.WEST;
		return z >= 0 ? Direction.SOUTH : Direction.NORTH;
	}
}
