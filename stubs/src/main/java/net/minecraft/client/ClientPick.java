// Stand-in for the game's crosshair picking (GameRenderer.pick): what the local player looks at.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Finds what the viewer looks at with fixed reaches, 4.5 for blocks and 3.0 for entities, where
 * the game reads the player's interaction-range attributes.
 */
final class ClientPick {
	static final double BLOCK_REACH = 4.5;
	static final double ENTITY_REACH = 3.0;
	private static final double STEP = 0.02;

	private ClientPick() {
	}

	/** The nearest block within block reach or entity within entity reach along the viewer's look; a block miss when none. */
	static HitResult pick(Level level, Entity viewer, Entity except, float partialTick) {
		Vec3 eye = viewer.getEyePosition(partialTick);
		Vec3 look = viewer.getViewVector(partialTick);
		BlockHitResult block = pickBlock(level, eye, look, BLOCK_REACH);
		double blockDist = block.getType() == HitResult.Type.MISS ? Double.MAX_VALUE : block.getLocation().distanceTo(eye);
		Vec3 end = eye.add(look.scale(ENTITY_REACH));
		AABB search = new AABB(eye.x, eye.y, eye.z, end.x, end.y, end.z).inflate(1.0);
		Entity best = null;
		Vec3 bestAt = null;
		double bestDist = Math.min(ENTITY_REACH, blockDist);
		for (Entity e : level.getEntities(except, search, en -> en != viewer && en.isPickable())) {
			AABB box = e.getBoundingBox();
			var at = box.contains(eye) ? java.util.Optional.of(eye) : box.clip(eye, end);
			if (at.isEmpty()) continue;
			double d = at.get().distanceTo(eye);
			if (d < bestDist) {
				bestDist = d;
				best = e;
				bestAt = at.get();
			}
		}
		if (best != null) return new EntityHitResult(best, bestAt);
		return block;
	}

	/** Walks the ray in small steps; the first point inside a block's collision shape is the hit, on the face it came through. */
	static BlockHitResult pickBlock(Level level, Vec3 eye, Vec3 look, double reach) {
		BlockPos prev = BlockPos.containing(eye.x, eye.y, eye.z);
		int steps = (int) Math.ceil(reach / STEP);
		for (int i = 1; i <= steps; i++) {
			Vec3 p = eye.add(look.scale(i * STEP));
			BlockPos pos = BlockPos.containing(p.x, p.y, p.z);
			// Tests the collision shape's bounding box at 0.02-block steps. Blocks without a
			// collision shape are passed through, and a hit can land up to a step deep; the game
			// clips exactly against each block's outline shape.
			VoxelShape shape = level.getBlockState(pos).getCollisionShape(level, pos);
			if (!shape.isEmpty() && inside(shape, pos, p)) {
				return new BlockHitResult(p, face(prev, pos, look), pos, false);
			}
			prev = pos;
		}
		Vec3 end = eye.add(look.scale(reach));
		return BlockHitResult.miss(end, Direction.getApproximateNearest(look.x, look.y, look.z).getOpposite(), BlockPos.containing(end.x, end.y, end.z));
	}

	private static boolean inside(VoxelShape shape, BlockPos pos, Vec3 p) {
		double x = p.x - pos.getX(), y = p.y - pos.getY(), z = p.z - pos.getZ();
		return x >= shape.min(Direction.Axis.X) && x <= shape.max(Direction.Axis.X) && y >= shape.min(Direction.Axis.Y) && y <= shape.max(Direction.Axis.Y)
				&& z >= shape.min(Direction.Axis.Z) && z <= shape.max(Direction.Axis.Z);
	}

	private static Direction face(BlockPos from, BlockPos to, Vec3 look) {
		if (from.getY() != to.getY()) return to.getY() > from.getY() ? Direction.DOWN : Direction.UP;
		if (from.getX() != to.getX()) return to.getX() > from.getX() ? Direction.WEST : Direction.EAST;
		if (from.getZ() != to.getZ()) return to.getZ() > from.getZ() ? Direction.NORTH : Direction.SOUTH;
		return Direction.getApproximateNearest(look.x, look.y, look.z).getOpposite();
	}
}
