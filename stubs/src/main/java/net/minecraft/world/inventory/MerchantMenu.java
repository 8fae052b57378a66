// Stand-in for the game's MerchantMenu (the trading screen's menu: two payment slots, a result slot, the player's inventory).
package net.minecraft.world.inventory;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu extends AbstractContainerMenu {
	private final Merchant trader;
	private final MerchantContainer tradeContainer;
	private int merchantLevel;
	private boolean showProgressBar;

	/** The client's side: a merchant that only holds the offers the server sends. */
	public MerchantMenu(int containerId, Inventory inventory) {
		this(containerId, inventory, new OffersOnlyMerchant(inventory.player));
	}

	public MerchantMenu(int containerId, Inventory inventory, Merchant trader) {
		super(MenuType.MERCHANT, containerId);
		this.trader = trader;
		this.tradeContainer = new MerchantContainer(trader);
		addSlot(new Slot(tradeContainer, 0, 136, 37));
		addSlot(new Slot(tradeContainer, 1, 162, 37));
		addSlot(new ResultSlot(tradeContainer, 2, 220, 37));
		for (int r = 0; r < 3; r++)
			for (int c = 0; c < 9; c++) addSlot(new Slot(inventory, c + (r + 1) * 9, 108 + c * 18, 84 + r * 18));
		for (int c = 0; c < 9; c++) addSlot(new Slot(inventory, c, 108 + c * 18, 142));
	}

	public MerchantOffers getOffers() {
		return trader.getOffers();
	}

	public Merchant getTrader() {
		return trader;
	}

	public void setSelectionHint(int index) {
		tradeContainer.setSelectionHint(index);
	}

	public void setMerchantLevel(int level) {
		this.merchantLevel = level;
	}

	public int getTraderLevel() {
		return merchantLevel;
	}

	public void setShowProgressBar(boolean show) {
		this.showProgressBar = show;
	}

	public boolean showProgressBar() {
		return showProgressBar;
	}

	@Override
	public boolean stillValid(Player player) {
		return trader.stillValid(player);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = slots.get(index);
		if (!slot.hasItem()) return ItemStack.EMPTY;
		ItemStack stack = slot.getItem();
		ItemStack result = stack.copy();
		// The game shifts inventory stacks only between the main rows and the hotbar, never into
		// the payment slots as here, and it plays the trade sound when the result is
		// shift-clicked.
		boolean moved = index < 3 ? moveItemStackTo(stack, 3, slots.size(), true) : moveItemStackTo(stack, 0, 2, false);
		if (!moved) return ItemStack.EMPTY;
		if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
		else slot.setChanged();
		if (index == 2) slot.onTake(player, result);
		return result;
	}

	@Override
	public void removed(Player player) {
		super.removed(player);
		trader.setTradingPlayer(null);
		// The game returns the payment items only on the server side, and drops them for a dead or
		// disconnected player; this stub returns them on both sides.
		for (int i = 0; i < 2; i++) {
			ItemStack stack = tradeContainer.removeItemNoUpdate(i);
			if (!stack.isEmpty() && !player.getInventory().add(stack)) player.drop(stack, false);
		}
		tradeContainer.removeItemNoUpdate(2);
	}

	/** Sets the offers shown (the client side receives them from the server). */
	public void setOffers(MerchantOffers offers) {
		trader.overrideOffers(offers);
	}

	private static final class OffersOnlyMerchant implements Merchant {
		private final Player player;
		private MerchantOffers offers = new MerchantOffers();
		private int xp;

		OffersOnlyMerchant(Player player) {
			this.player = player;
		}

		@Override
		public void setTradingPlayer(Player player) {
		}

		@Override
		public Player getTradingPlayer() {
			return player;
		}

		@Override
		public MerchantOffers getOffers() {
			return offers;
		}

		@Override
		public void overrideOffers(MerchantOffers offers) {
			this.offers = offers;
		}

		@Override
		public void notifyTrade(MerchantOffer offer) {
			offer.increaseUses();
		}

		@Override
		public void notifyTradeUpdated(ItemStack stack) {
		}

		@Override
		public int getVillagerXp() {
			return xp;
		}

		@Override
		public void overrideXp(int xp) {
			this.xp = xp;
		}

		@Override
		public boolean showProgressBar() {
			return true;
		}

		@Override
		public SoundEvent getNotifyTradeSound() {
			return SoundEvents.VILLAGER_YES;
		}

		@Override
		public boolean isClientSide() {
			return true;
		}

		@Override
		public boolean stillValid(Player player) {
			return this.player == player;
		}
	}

	/** The result slot: taking from it pays the active offer and tells the merchant. */
	private final class ResultSlot extends Slot {
		ResultSlot(MerchantContainer container, int slot, int x, int y) {
			super(container, slot, x, y);
		}

		@Override
		public boolean mayPlace(ItemStack stack) {
			return false;
		}

		@Override
		public void onTake(Player player, ItemStack stack) {
			MerchantOffer offer = tradeContainer.getActiveOffer();
			if (offer != null) {
				ItemStack a = tradeContainer.getItem(0);
				ItemStack b = tradeContainer.getItem(1);
				// The game's result slot also awards the trade stat and adds the offer's xp to the
				// merchant; this stub only pays and notifies.
				if (offer.take(a, b) || offer.take(b, a)) {
					trader.notifyTrade(offer);
					tradeContainer.setItem(0, a.isEmpty() ? ItemStack.EMPTY : a);
					tradeContainer.setItem(1, b.isEmpty() ? ItemStack.EMPTY : b);
				}
			}
			super.onTake(player, stack);
		}
	}
}
