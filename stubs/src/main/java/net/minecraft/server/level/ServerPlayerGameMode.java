// Stand-in for the game's ServerPlayerGameMode: the player's actions, posting the loader's interaction events.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

public class ServerPlayerGameMode {
	protected final ServerPlayer player;
	private GameType gameModeForPlayer = GameType.SURVIVAL;
	private GameType previousGameModeForPlayer;

	public ServerPlayerGameMode(ServerPlayer player) {
		this.player = player;
	}

	public GameType getGameModeForPlayer() { return gameModeForPlayer; }
	public GameType getPreviousGameModeForPlayer() { return previousGameModeForPlayer; }
	public boolean isCreative() { return gameModeForPlayer == GameType.CREATIVE; }
	public boolean isSurvival() { return gameModeForPlayer == GameType.SURVIVAL || gameModeForPlayer == GameType.ADVENTURE; }

	/**
	 * Only the abilities change here, whereas the game's version also sends the new mode to every
	 * client's player list.
	 */
	public boolean changeGameModeForPlayer(GameType type) {
		if (type == gameModeForPlayer) return false;
		previousGameModeForPlayer = gameModeForPlayer;
		gameModeForPlayer = type;
		Abilities a = player.getAbilities();
		a.instabuild = type == GameType.CREATIVE;
		a.mayfly = type == GameType.CREATIVE || type == GameType.SPECTATOR;
		a.invulnerable = type == GameType.CREATIVE || type == GameType.SPECTATOR;
		a.mayBuild = type == GameType.SURVIVAL || type == GameType.CREATIVE;
		if (!a.mayfly) a.flying = false;
		if (type == GameType.SPECTATOR) a.flying = true;
		return true;
	}

	/** Right click with the held item (PlayerInteractEvent.RightClickItem, then the item's use). */
	public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
		if (gameModeForPlayer == GameType.SPECTATOR || player.isDeadOrDying()) return InteractionResult.PASS;
		if (player.getCooldowns().isOnCooldown(stack)) return InteractionResult.PASS;
		PlayerInteractEvent.RightClickItem event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand));
		if (event.isCanceled()) return event.getCancellationResult();
		int count = stack.getCount();
		// A successful use's replacement stack is not put into the hand here, unlike the game,
		// which swaps it in.
		InteractionResult result = stack.use(level, player, hand);
		if (isCreative() && stack.getCount() < count) stack.setCount(count);
		return result;
	}

	/** Right click on a block (PlayerInteractEvent.RightClickBlock, the block's use, then the item's useOn). */
	public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
		if (player.isDeadOrDying()) return InteractionResult.PASS;
		BlockPos pos = hit.getBlockPos();
		BlockState state = level.getBlockState(pos);
		PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit));
		if (event.isCanceled()) return event.getCancellationResult();
		// Spectators always get PASS here, whereas the game opens the block's menu, such as a
		// chest's, for them to view.
		if (gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
		boolean bypass = player.isSecondaryUseActive() && (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty());
		if (!bypass) {
			InteractionResult r = state.useItemOn(stack, level, player, hand, hit);
			if (r.consumesAction()) return r;
			if (r == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
				InteractionResult r2 = state.useWithoutItem(level, player, hit);
				if (r2.consumesAction()) return r2;
			}
		}
		if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack)) return InteractionResult.PASS;
		int count = stack.getCount();
		InteractionResult result = stack.useOn(new UseOnContext(player, hand, hit));
		if (isCreative() && stack.getCount() < count) stack.setCount(count);
		return result;
	}

	/** Breaks the block as this player (BreakBlockEvent, drops unless creative or the wrong tool). */
	public boolean destroyBlock(BlockPos pos) {
		Level level = player.level();
		BlockState state = level.getBlockState(pos);
		if (state.isAir() || gameModeForPlayer == GameType.SPECTATOR || player.isDeadOrDying()) return false;
		// Adventure mode never breaks blocks here, even with a held tool allowed to break this
		// block, which the game permits.
		if (gameModeForPlayer == GameType.ADVENTURE) return false;
		PlayerInteractEvent.LeftClickBlock click = NeoForge.EVENT_BUS.post(
				new PlayerInteractEvent.LeftClickBlock(player, pos, net.minecraft.core.Direction.UP, PlayerInteractEvent.LeftClickBlock.Action.START));
		if (click.isCanceled()) return false;
		BreakBlockEvent event = NeoForge.EVENT_BUS.post(new BreakBlockEvent(level, pos, state, player));
		if (event.isCanceled()) return false;
		boolean drop = !isCreative() && (!state.requiresCorrectToolForDrops() || player.getMainHandItem().isCorrectToolForDrops(state));
		// as NeoForge does: the block's onDestroyedByPlayer (which calls playerWillDestroy) removes it, then its drops fall
		net.minecraft.world.level.block.entity.BlockEntity blockEntity = level.getBlockEntity(pos);
		boolean removed = state.getBlock().onDestroyedByPlayer(state, level, pos, player, drop, level.getFluidState(pos));
		if (removed && drop)
			net.minecraft.world.level.block.Block.dropResources(state, level, pos, blockEntity, player, player.getMainHandItem());
		return removed;
	}

	/** Left click on an entity (Player.attack posts AttackEntityEvent). */
	public void attack(net.minecraft.world.entity.Entity target) {
		if (gameModeForPlayer == GameType.SPECTATOR || player.isDeadOrDying()) return;
		player.attack(target);
		player.swing(InteractionHand.MAIN_HAND);
	}

	/** Right click on an entity (Player.interactOn posts PlayerInteractEvent.EntityInteract). */
	public InteractionResult interact(net.minecraft.world.entity.Entity target, InteractionHand hand) {
		if (gameModeForPlayer == GameType.SPECTATOR || player.isDeadOrDying()) return InteractionResult.PASS;
		return player.interactOn(target, hand);
	}
}
