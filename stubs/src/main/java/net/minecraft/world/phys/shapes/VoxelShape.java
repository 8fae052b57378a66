// Stand-in for the game's VoxelShape: a union of boxes in block-local coordinates.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
	private final List<AABB> boxes;

	VoxelShape(List<AABB> boxes) {
		// Boxes are kept exactly as given, overlaps included, instead of being merged through a
		// voxel grid as in the game. So toAabbs returns these lists as they are, and or in Shapes
		// just joins them.
		this.boxes = List.copyOf(boxes);
	}

	public boolean isEmpty() {
		return boxes.isEmpty();
	}

	public List<AABB> toAabbs() {
		return boxes;
	}

	public AABB bounds() {
		if (boxes.isEmpty())
			throw new UnsupportedOperationException("No bounds for empty shape.");
		AABB b = boxes.get(0);
		for (AABB o : boxes)
			b = b.minmax(o);
		return b;
	}

	public double min(Direction.Axis axis) {
		if (boxes.isEmpty())
			return Double.POSITIVE_INFINITY;
		AABB b = bounds();
		return switch (axis) {
			case X -> b.minX;
			case Y -> b.minY;
			case Z -> b.minZ;
		};
	}

	public double max(Direction.Axis axis) {
		if (boxes.isEmpty())
			return Double.NEGATIVE_INFINITY;
		AABB b = bounds();
		return switch (axis) {
			case X -> b.maxX;
			case Y -> b.maxY;
			case Z -> b.maxZ;
		};
	}

	/** The highest extent along the axis among the boxes over the point (a, b) of the other two axes. */
	public double max(Direction.Axis axis, double a, double b) {
		double best = Double.NEGATIVE_INFINITY;
		for (AABB o : boxes) {
			boolean in = switch (axis) {
				case X -> a >= o.minY && a <= o.maxY && b >= o.minZ && b <= o.maxZ;
				case Y -> a >= o.minX && a <= o.maxX && b >= o.minZ && b <= o.maxZ;
				case Z -> a >= o.minX && a <= o.maxX && b >= o.minY && b <= o.maxY;
			};
			if (in)
				best = Math.max(best, switch (axis) {
					case X -> o.maxX;
					case Y -> o.maxY;
					case Z -> o.maxZ;
				});
		}
		return best;
	}

	public VoxelShape move(double dx, double dy, double dz) {
		List<AABB> out = new ArrayList<>();
		for (AABB b : boxes)
			out.add(b.move(dx, dy, dz));
		return new VoxelShape(out);
	}

	public boolean isFullBlock() {
		if (isEmpty() || !bounds().equals(new AABB(0, 0, 0, 1, 1, 1)))
			return false;
		for (Direction d : Direction.values())
			if (!coversFace(d))
				return false;
		return true;
	}

	/** True when the face of the unit cell on that side is covered: sampled on a 16x16 grid. */
	public boolean coversFace(Direction face) {
		for (int i = 0; i < 16; i++)
			for (int j = 0; j < 16; j++) {
				double u = (i + 0.5) / 16.0, w = (j + 0.5) / 16.0;
				boolean hit = false;
				for (AABB b : boxes) {
					hit = switch (face) {
						case UP -> b.maxY >= 1.0 && u > b.minX && u < b.maxX && w > b.minZ && w < b.maxZ;
						case DOWN -> b.minY <= 0.0 && u > b.minX && u < b.maxX && w > b.minZ && w < b.maxZ;
						case NORTH -> b.minZ <= 0.0 && u > b.minX && u < b.maxX && w > b.minY && w < b.maxY;
						case SOUTH -> b.maxZ >= 1.0 && u > b.minX && u < b.maxX && w > b.minY && w < b.maxY;
						case WEST -> b.minX <= 0.0 && u > b.minZ && u < b.maxZ && w > b.minY && w < b.maxY;
						case EAST -> b.maxX >= 1.0 && u > b.minZ && u < b.maxZ && w > b.minY && w < b.maxY;
					};
					if (hit)
						break;
				}
				if (!hit)
					return false;
			}
		return true;
	}

	@Override
	public String toString() {
		return "VoxelShape" + boxes;
	}
}
