// Stand-in for the game's ItemCooldowns (per-item use cooldowns of a player, counted in ticks).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class ItemCooldowns {
	/** cooldown group -> {start tick, end tick} */
	private final Map<Identifier, int[]> cooldowns = new HashMap<>();
	private int tickCount;

	/** The group an item's cooldown is kept under: the item's id. */
	public Identifier getCooldownGroup(ItemStack stack) {
		Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
		return id != null ? id : Identifier.withDefaultNamespace("unregistered");
	}

	public boolean isOnCooldown(ItemStack stack) {
		return getCooldownPercent(stack, 0.0F) > 0.0F;
	}

	public float getCooldownPercent(ItemStack stack, float partialTick) {
		int[] cd = cooldowns.get(getCooldownGroup(stack));
		if (cd == null) return 0.0F;
		float total = cd[1] - cd[0];
		float left = cd[1] - (tickCount + partialTick);
		return total <= 0 ? 0.0F : Math.max(0.0F, Math.min(1.0F, left / total));
	}

	public void tick() {
		tickCount++;
		Iterator<int[]> it = cooldowns.values().iterator();
		while (it.hasNext()) if (it.next()[1] <= tickCount) it.remove();
	}

	public void addCooldown(ItemStack stack, int ticks) {
		addCooldown(getCooldownGroup(stack), ticks);
	}

	/** The older form, keyed by the item itself (its id). */
	public void addCooldown(Item item, int ticks) {
		addCooldown(item.getDefaultInstance(), ticks);
	}

	public void addCooldown(Identifier group, int ticks) {
		cooldowns.put(group, new int[] {tickCount, tickCount + ticks});
	}

	public void removeCooldown(Identifier group) {
		cooldowns.remove(group);
	}
}
