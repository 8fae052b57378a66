// Stand-in for the game's Enchantable component (an item's enchantment value).
package net.minecraft.world.item.enchantment;

public record Enchantable(int value) {
}
