/*
 * Runs at lowest priority, after the other break handlers. Leaves and vines touching the broken
 * log become seeds for a flood fill over the connected cluster of leaves and vines. Any cluster
 * block with no other listed log within six blocks is removed. The block lists hold suppliers that
 * are resolved on every check.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabre.MacabreMod;
import com.gallatix.macabre.init.MacabreModBlocks;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

/**
 * When a Macabre log is broken on the server, removes the connected leaves and vines that no
 * longer have another log nearby: vines at once, leaves after a random delay.
 */
@EventBusSubscriber(modid = "macabre")
public final class LeafDecayFix {
	/**
	 * Caps the cluster size, so a huge canopy stops the flood fill after 8192 blocks.
	 */
	private static final int MAX = 8192;
	/**
	 * Half-width of the cube searched for another log. A radius of 6 gives 13x13x13, or 2197
	 * positions, for each cluster block.
	 */
	private static final int SUPPORT_RADIUS = 6;

	/**
	 * These blocks trigger the cleanup when broken, and they also count as support that keeps
	 * nearby leaves in place.
	 */
	private static final List<Supplier<? extends Block>> LOGS = List.of(
			MacabreModBlocks.SOAKED_LOG, MacabreModBlocks.SOAKED_WOOD,
			MacabreModBlocks.TEETHING_LOG, MacabreModBlocks.TEETHING_WOOD,
			MacabreModBlocks.WASTED_LOG, MacabreModBlocks.WASTED_WOOD,
			MacabreModBlocks.DRIED_LOG, MacabreModBlocks.DRIED_WOOD,
			MacabreModBlocks.DEAD_LOG, MacabreModBlocks.MEDIUM_DEAD_LOG,
			MacabreModBlocks.SLIM_DEAD_LOG, MacabreModBlocks.CRACKING_BONE);

	private static final List<Supplier<? extends Block>> LEAVES = List.of(
			MacabreModBlocks.DRIED_LEAVES, MacabreModBlocks.TEETHING_LEAVES,
			MacabreModBlocks.WASTED_LEAVES, MacabreModBlocks.SOAKED_LEAVES,
			MacabreModBlocks.LOSE_SKIN, MacabreModBlocks.TENDRILS_NOANIM);

	private static final List<Supplier<? extends Block>> VINES = List.of(
			MacabreModBlocks.SOAKED_VINES, MacabreModBlocks.LEAF_VEINS, MacabreModBlocks.LEAF_VEINSEND);

	private LeafDecayFix() {}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onBlockBreak(BreakBlockEvent event) {
		// With lowest priority, this check means cleanup only runs for breaks that no other
		// handler cancelled.
		if (event.isCanceled()) return;
		if (!(event.getLevel() instanceof ServerLevel level) || !isLog(event.getState())) return;

		BlockPos broken = event.getPos();

		List<BlockPos> seeds = new ArrayList<>();
		// Seeds are the leaves and vines in a 17x41x17 box that touch a face of the broken log.
		for (BlockPos pos : BlockPos.betweenClosed(broken.offset(-8, -8, -8), broken.offset(8, 32, 8))) {
			// Of the whole box, only the six face neighbours pass the distance test. Positions in
			// unloaded chunks are skipped.
			if (pos.distManhattan(broken) == 1 && level.hasChunkAt(pos) && isLeafOrVine(level.getBlockState(pos)))
				seeds.add(pos.immutable());
		}
		for (BlockPos pos : connectedCluster(level, broken, seeds)) {
			// Blocks still within reach of another log stay, so leaves shared with a neighbouring
			// tree survive.
			if (hasSupportLog(level, pos, broken)) continue;
			BlockState state = level.getBlockState(pos);
			if (isVine(state)) {
				level.removeBlock(pos, false);
			} else if (isLeaf(state)) {
				// The delay is 2 to 121. The queued task checks the block again, so a position
				// that was replaced or already cleared is left alone.
				BlockPos target = pos.immutable();
				// Leaves are removed after a random delay so they decay gradually.
				MacabreMod.queueServerWork(
						2 + level.getRandom().nextInt(120),
						() -> { if (isLeaf(level.getBlockState(target))) level.removeBlock(target, false); });
			}
		}
	}

	/**
	 * Breadth-first fill over face-adjacent leaves and vines, starting from the seeds. A position
	 * is accepted only once, and only inside inBounds of the broken log and in a loaded chunk.
	 * Neighbours are queued even if already seen, and the found check drops duplicates when they
	 * are dequeued. The fill stops when the queue empties or MAX blocks have been found.
	 */
	private static Set<BlockPos> connectedCluster(ServerLevel level, BlockPos origin, List<BlockPos> seeds) {
		Set<BlockPos> found = new HashSet<>();
		ArrayDeque<BlockPos> queue = new ArrayDeque<>(seeds);
		while (!queue.isEmpty() && found.size() < MAX) {
			BlockPos pos = queue.removeFirst();
			if (!found.contains(pos) && inBounds(origin, pos) && level.hasChunkAt(pos)
					&& isLeafOrVine(level.getBlockState(pos))) {
				found.add(pos);
				for (Direction d : Direction.values()) queue.add(pos.relative(d));
			}
		}
		return found;
	}

	/**
	 * Returns on the first listed log found in the cube. The broken position is excluded so the
	 * log being broken never counts as its own support.
	 */
	private static boolean hasSupportLog(ServerLevel level, BlockPos node, BlockPos broken) {
		for (BlockPos pos : BlockPos.betweenClosed(node.offset(-SUPPORT_RADIUS, -SUPPORT_RADIUS, -SUPPORT_RADIUS),
				node.offset(SUPPORT_RADIUS, SUPPORT_RADIUS, SUPPORT_RADIUS))) {
			if (!pos.equals(broken) && level.hasChunkAt(pos) && isLog(level.getBlockState(pos)))
				return true;
		}
		return false;
	}

	/**
	 * The box spans 24 blocks each way horizontally and runs from 12 below to 40 above the broken
	 * log; for example, a leaf 41 blocks up is outside it.
	 */
	private static boolean inBounds(BlockPos c, BlockPos p) {
		return Math.abs(c.getX() - p.getX()) <= 24 && p.getY() >= c.getY() - 12
				&& p.getY() <= c.getY() + 40 && Math.abs(c.getZ() - p.getZ()) <= 24;
	}

	private static boolean isLog(BlockState state) {
		return supplied(state, LOGS);
	}

	private static boolean isLeaf(BlockState state) {
		return supplied(state, LEAVES);
	}

	private static boolean isVine(BlockState state) {
		return supplied(state, VINES);
	}

	private static boolean isLeafOrVine(BlockState state) {
		return isLeaf(state) || isVine(state);
	}

	/**
	 * Compares block identity against each supplier's current value, so every state of a listed
	 * block matches.
	 */
	private static boolean supplied(BlockState state, List<Supplier<? extends Block>> blocks) {
		Block block = state.getBlock();
		for (Supplier<? extends Block> s : blocks) {
			if (block == s.get()) return true;
		}
		return false;
	}
}
