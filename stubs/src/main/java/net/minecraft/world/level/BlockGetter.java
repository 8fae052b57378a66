// Stand-in for the game's BlockGetter.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter extends LevelHeightAccessor {
	BlockState getBlockState(BlockPos pos);

	BlockEntity getBlockEntity(BlockPos pos);

	default FluidState getFluidState(BlockPos pos) {
		return getBlockState(pos).getFluidState();
	}

	/**
	 * Walks the ray cell by cell from its start and returns the nearest hit on a block's (or fluid's) shape,
	 * or a miss at the end point.
	 */
	default BlockHitResult clip(ClipContext ctx) {
		Vec3 from = ctx.getFrom(), to = ctx.getTo();
		if (from.equals(to))
			return BlockHitResult.miss(to, Direction.getApproximateNearest(0, 1, 0), BlockPos.containing(to));
		double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
		int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
		int endX = (int) Math.floor(to.x), endY = (int) Math.floor(to.y), endZ = (int) Math.floor(to.z);
		int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
		double tdx = sx == 0 ? Double.MAX_VALUE : sx / dx, tdy = sy == 0 ? Double.MAX_VALUE : sy / dy, tdz = sz == 0 ? Double.MAX_VALUE : sz / dz;
		double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? 1.0 - (from.x - x) : from.x - x);
		double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? 1.0 - (from.y - y) : from.y - y);
		double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? 1.0 - (from.z - z) : from.z - z);
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
		// After 4096 cells the walk stops and a miss at the end point is returned, even if a block
		// lies further along; the game's ray walk has no such cap.
		for (int guard = 0; guard < 4096; guard++) {
			p.set(x, y, z);
			BlockHitResult hit = clipCell(ctx, p.immutable(), from, to);
			if (hit != null)
				return hit;
			if (x == endX && y == endY && z == endZ)
				break;
			if (tx > 1.0 && ty > 1.0 && tz > 1.0)
				break;
			if (tx < ty && tx < tz) {
				x += sx;
				tx += tdx;
			} else if (ty < tz) {
				y += sy;
				ty += tdy;
			} else {
				z += sz;
				tz += tdz;
			}
		}
		Vec3 d = from.subtract(to);
		return BlockHitResult.miss(to, Direction.getApproximateNearest(d.x, d.y, d.z), BlockPos.containing(to));
	}

	private BlockHitResult clipCell(ClipContext ctx, BlockPos pos, Vec3 from, Vec3 to) {
		BlockState state = getBlockState(pos);
		BlockHitResult best = null;
		double bestD = Double.MAX_VALUE;
		java.util.List<AABB> boxes = new java.util.ArrayList<>(ctx.getBlockShape(state, this, pos).toAabbs());
		boxes.addAll(ctx.getFluidShape(getFluidState(pos), this, pos).toAabbs());
		for (AABB local : boxes) {
			AABB box = local.move(pos.getX(), pos.getY(), pos.getZ());
			var at = box.clip(from, to);
			if (at.isEmpty())
				continue;
			double d = at.get().distanceToSqr(from);
			if (d < bestD) {
				bestD = d;
				best = new BlockHitResult(at.get(), faceOf(box, at.get()), pos, box.contains(from));
			}
		}
		return best;
	}

	private static Direction faceOf(AABB box, Vec3 at) {
		double e = 1.0E-7;
		if (Math.abs(at.x - box.minX) < e) return Direction.WEST;
		if (Math.abs(at.x - box.maxX) < e) return Direction.EAST;
		if (Math.abs(at.y - box.minY) < e) return Direction.DOWN;
		if (Math.abs(at.y - box.maxY) < e) return Direction.UP;
		if (Math.abs(at.z - box.minZ) < e) return Direction.NORTH;
		return Direction.SOUTH;
	}

	default int getLightEmission(BlockPos pos) {
		return getBlockState(pos).getLightEmission();
	}
}
