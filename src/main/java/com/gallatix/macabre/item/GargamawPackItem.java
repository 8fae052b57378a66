/*
 * Defines a unique item that stacks to 1 and shows epic rarity colouring.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class GargamawPackItem extends Item {
	public GargamawPackItem(Item.Properties properties) {
		super(properties.stacksTo(1).rarity(Rarity.EPIC));
	}
}
