// Stand-in for the game's MultiPlayerGameMode: the client's actions, passed to the host's player.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class MultiPlayerGameMode {
	private final Minecraft minecraft;
	private final Player serverPlayer;
	private final List<int[]> buttonClicks = new ArrayList<>();

	public MultiPlayerGameMode(Minecraft minecraft, Player serverPlayer) {
		this.minecraft = minecraft;
		this.serverPlayer = serverPlayer;
	}

	/** A click on a menu button: the server player's open menu handles it. */
	public void handleInventoryButtonClick(int containerId, int buttonId) {
		this.buttonClicks.add(new int[] {containerId, buttonId});
		AbstractContainerMenu menu = this.serverPlayer.containerMenu;
		if (menu != null && menu.containerId == containerId && menu.clickMenuButton(this.serverPlayer, buttonId)) menu.broadcastChanges();
	}

	/** Right-click on an entity: the server player interacts (the game sends the packet first), then the client posts PlayerInteractEvent.EntityInteract for its own player. */
	public InteractionResult interact(Player player, Entity target, InteractionHand hand) {
		InteractionResult server = this.serverPlayer.interactOn(target, hand);
		PlayerInteractEvent.EntityInteract event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, hand, target));
		return event.isCanceled() ? event.getCancellationResult() : server;
	}

	/** Right-click with the held item: client-side PlayerInteractEvent.RightClickItem and, unless cancelled, the item's use with the client player; the server player's use runs either way (the game sends the packet regardless). */
	public InteractionResult useItem(Player player, InteractionHand hand) {
		PlayerInteractEvent.RightClickItem event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand));
		if (!event.isCanceled()) {
			ItemStack held = player.getItemInHand(hand);
			if (!held.isEmpty()) held.use(player.level(), player, hand);
		}
		if (this.serverPlayer instanceof ServerPlayer sp) return sp.gameMode.useItem(sp, sp.level(), sp.getItemInHand(hand), hand);
		return event.isCanceled() ? event.getCancellationResult() : InteractionResult.PASS;
	}

	/** Right-click on a block: client-side PlayerInteractEvent.RightClickBlock, then the server player's use on the block (sent either way, as in the game). */
	public InteractionResult useItemOn(Player player, InteractionHand hand, BlockHitResult hit) {
		PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hit.getBlockPos(), hit));
		if (this.serverPlayer instanceof ServerPlayer sp) return sp.gameMode.useItemOn(sp, sp.level(), sp.getItemInHand(hand), hand, hit);
		return event.isCanceled() ? event.getCancellationResult() : InteractionResult.PASS;
	}

	/** False in creative and spectator mode, where the HUD hides hearts. */
	public boolean canHurtPlayer() {
		return !this.serverPlayer.isCreative() && !this.serverPlayer.isSpectator();
	}

	public boolean hasInfiniteItems() {
		return this.serverPlayer.hasInfiniteMaterials();
	}

	public List<int[]> buttonClicks() {
		return this.buttonClicks;
	}
}
