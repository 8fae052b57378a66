// Stand-in for the game's Merchant (something that trades with one player at a time).
package net.minecraft.world.item.trading;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Merchant {
	void setTradingPlayer(Player player);

	Player getTradingPlayer();

	MerchantOffers getOffers();

	void overrideOffers(MerchantOffers offers);

	void notifyTrade(MerchantOffer offer);

	void notifyTradeUpdated(ItemStack stack);

	int getVillagerXp();

	void overrideXp(int xp);

	boolean showProgressBar();

	SoundEvent getNotifyTradeSound();

	boolean isClientSide();

	boolean stillValid(Player player);

	default boolean canRestock() {
		return false;
	}
}
