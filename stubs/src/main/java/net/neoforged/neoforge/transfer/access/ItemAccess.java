// Stand-in for the loader's ItemAccess: where an item stack lives, so an item's storage can write the stack back.
package net.neoforged.neoforge.transfer.access;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface ItemAccess {
	ItemStack getStack();

	/** The stack in a player's inventory slot (40 is the offhand). */
	static ItemAccess forPlayerSlot(Player player, int slot) {
		return new ItemAccess() {
			@Override
			public ItemStack getStack() {
				return player.getInventory().getItem(slot);
			}
		};
	}
}
