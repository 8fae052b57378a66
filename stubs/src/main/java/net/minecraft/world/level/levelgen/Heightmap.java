// Stand-in for the game's Heightmap.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Only the types and their block tests exist here, with no stored heights, unlike the game's
 * per-chunk heightmaps.
 */
public class Heightmap {
	private static final Predicate<BlockState> NOT_AIR = s -> !s.isAir();
	private static final Predicate<BlockState> MATERIAL_MOTION_BLOCKING = BlockState::blocksMotion;
	private static final Predicate<BlockState> MOTION_BLOCKING = s -> s.blocksMotion() || !s.getFluidState().isEmpty();

	public enum Types {
		WORLD_SURFACE_WG(NOT_AIR),
		WORLD_SURFACE(NOT_AIR),
		OCEAN_FLOOR_WG(MATERIAL_MOTION_BLOCKING),
		OCEAN_FLOOR(MATERIAL_MOTION_BLOCKING),
		MOTION_BLOCKING(Heightmap.MOTION_BLOCKING),
		MOTION_BLOCKING_NO_LEAVES(s -> Heightmap.MOTION_BLOCKING.test(s) && !(s.getBlock() instanceof LeavesBlock));

		private final Predicate<BlockState> opaque;

		Types(Predicate<BlockState> opaque) {
			this.opaque = opaque;
		}

		public Predicate<BlockState> isOpaque() {
			return opaque;
		}
	}
}
