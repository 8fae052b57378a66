// Stand-in for the game's MerchantOffers (a merchant's list of trades).
package net.minecraft.world.item.trading;

import java.util.ArrayList;

public class MerchantOffers extends ArrayList<MerchantOffer> {
	public MerchantOffers() {
	}

	public MerchantOffers copy() {
		MerchantOffers copy = new MerchantOffers();
		copy.addAll(this);
		return copy;
	}
}
