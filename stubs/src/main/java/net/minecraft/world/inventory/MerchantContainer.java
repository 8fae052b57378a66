// Stand-in for the game's MerchantContainer (two payment slots and a result slot worked out from the merchant's offers).
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantContainer extends SimpleContainer {
	private final Merchant merchant;
	private MerchantOffer activeOffer;
	private int selectionHint;
	private boolean updating;

	public MerchantContainer(Merchant merchant) {
		super(3);
		this.merchant = merchant;
	}

	@Override
	public void setChanged() {
		super.setChanged();
		if (!updating) updateSellItem();
	}

	/** Puts the result of the first offer the payment covers (the selected one first) into slot 2. */
	public void updateSellItem() {
		updating = true;
		try {
			ItemStack a = getItem(0);
			ItemStack b = getItem(1);
			if (a.isEmpty()) {
				a = b;
				b = ItemStack.EMPTY;
			}
			activeOffer = null;
			MerchantOffers offers = merchant.getOffers();
			if (!a.isEmpty() && offers != null) {
				// The game's container also tries each offer with the two payment stacks swapped
				// and records the offer's xp; this stub matches the stacks only in slot order.
				if (selectionHint >= 0 && selectionHint < offers.size() && offers.get(selectionHint).satisfiedBy(a, b) && !offers.get(selectionHint).isOutOfStock()) {
					activeOffer = offers.get(selectionHint);
				} else {
					for (MerchantOffer offer : offers) {
						if (!offer.isOutOfStock() && offer.satisfiedBy(a, b)) {
							activeOffer = offer;
							break;
						}
					}
				}
			}
			setItem(2, activeOffer != null ? activeOffer.assemble() : ItemStack.EMPTY);
			merchant.notifyTradeUpdated(getItem(2));
		} finally {
			updating = false;
		}
	}

	public MerchantOffer getActiveOffer() {
		return activeOffer;
	}

	public void setSelectionHint(int hint) {
		this.selectionHint = hint;
		updateSellItem();
	}
}
