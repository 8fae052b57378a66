// Stand-in for the game's Path (the route a mob's navigation follows; here the straight line to its target).
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

public final class Path {
	private final BlockPos target;

	public Path(BlockPos target) {
		this.target = target;
	}

	public BlockPos getTarget() {
		return target;
	}
}
