// Stand-in for the game's Containers (dropping a container's stacks into the world as item entities).
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
	private Containers() {
	}

	public static void dropContents(Level level, BlockPos pos, Container container) {
		for (int i = 0; i < container.getContainerSize(); i++) {
			dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), container.getItem(i));
		}
	}

	/** Spawns the stack at the block's centre, at most one max stack per entity; the stack is emptied. */
	public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
		while (!stack.isEmpty()) {
			ItemStack part = stack.split(Math.max(1, stack.getMaxStackSize()));
			level.addFreshEntity(new ItemEntity(level, Math.floor(x) + 0.5, Math.floor(y) + 0.5, Math.floor(z) + 0.5, part));
		}
	}
}
