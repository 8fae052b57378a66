// Stand-in for the loader's CommonHooks: the loader's helpers that post game events on behalf of game code.
package net.neoforged.neoforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.level.block.CropGrowEvent;

public class CommonHooks {
	/** Posts a block-break event for the player; it comes back canceled if a listener (or a spectator's game mode) refuses the break. */
	public static BreakBlockEvent fireBlockBreak(Level level, GameType gameType, ServerPlayer player, BlockPos pos, BlockState state) {
		BreakBlockEvent event = new BreakBlockEvent(level, pos, state, player);
		if (gameType == GameType.SPECTATOR) event.setCanceled(true);
		NeoForge.EVENT_BUS.post(event);
		return event;
	}

	/** Asks the listeners whether a crop may grow now; with no answer the crop's own rule (def) decides. */
	public static boolean canCropGrow(Level level, BlockPos pos, BlockState state, boolean def) {
		CropGrowEvent.Pre.Result result = NeoForge.EVENT_BUS.post(new CropGrowEvent.Pre(level, pos, state)).getResult();
		return result == CropGrowEvent.Pre.Result.GROW || result == CropGrowEvent.Pre.Result.DEFAULT && def;
	}

	/** Tells the listeners a crop grew: its state before, and what the level holds now. */
	public static void fireCropGrowPost(Level level, BlockPos pos, BlockState original) {
		NeoForge.EVENT_BUS.post(new CropGrowEvent.Post(level, pos, original, level.getBlockState(pos)));
	}
}
