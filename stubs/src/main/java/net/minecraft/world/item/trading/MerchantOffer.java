// Stand-in for the game's MerchantOffer (one trade: costs, result, uses left).
package net.minecraft.world.item.trading;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
	private final ItemCost baseCostA;
	private final Optional<ItemCost> costB;
	private final ItemStack result;
	private int uses;
	private final int maxUses;
	private final int xp;
	private final float priceMultiplier;
	/**
	 * Nothing in this stub changes it, so it stays 0 and getCostA adds no demand surcharge; the
	 * game's offer raises it through updateDemand.
	 */
	private int demand;
	private int specialPriceDiff;

	public MerchantOffer(ItemCost costA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
		this(costA, Optional.empty(), result, maxUses, xp, priceMultiplier);
	}

	public MerchantOffer(ItemCost costA, Optional<ItemCost> costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
		this.baseCostA = costA;
		this.costB = costB;
		this.result = result;
		this.maxUses = maxUses;
		this.xp = xp;
		this.priceMultiplier = priceMultiplier;
	}

	public ItemCost getItemCostA() {
		return baseCostA;
	}

	public Optional<ItemCost> getItemCostB() {
		return costB;
	}

	/** The first cost with demand and special price applied. */
	public ItemStack getCostA() {
		int count = baseCostA.count();
		int adjusted = Math.max(0, (int) Math.floor(count * demand * priceMultiplier));
		int total = Math.max(1, Math.min(count + adjusted + specialPriceDiff, baseCostA.item().getDefaultMaxStackSize()));
		return new ItemStack(baseCostA.item(), total);
	}

	public ItemStack getCostB() {
		return costB.map(ItemCost::itemStack).orElse(ItemStack.EMPTY);
	}

	public ItemStack getResult() {
		return result;
	}

	public ItemStack assemble() {
		return result.copy();
	}

	public int getUses() {
		return uses;
	}

	public int getMaxUses() {
		return maxUses;
	}

	public int getXp() {
		return xp;
	}

	public float getPriceMultiplier() {
		return priceMultiplier;
	}

	public void increaseUses() {
		uses++;
	}

	public void resetUses() {
		uses = 0;
	}

	public boolean isOutOfStock() {
		return uses >= maxUses;
	}

	public void setSpecialPriceDiff(int diff) {
		this.specialPriceDiff = diff;
	}

	/** True when the two payment stacks cover both costs. */
	public boolean satisfiedBy(ItemStack paymentA, ItemStack paymentB) {
		ItemStack costA = getCostA();
		if (!baseCostA.test(paymentA) || paymentA.getCount() < costA.getCount()) return false;
		if (costB.isEmpty()) return paymentB.isEmpty();
		return costB.get().test(paymentB) && paymentB.getCount() >= costB.get().count();
	}

	/** Takes the costs out of the payment stacks; false when they do not cover it. */
	public boolean take(ItemStack paymentA, ItemStack paymentB) {
		if (!satisfiedBy(paymentA, paymentB)) return false;
		paymentA.shrink(getCostA().getCount());
		if (costB.isPresent()) paymentB.shrink(costB.get().count());
		return true;
	}
}
