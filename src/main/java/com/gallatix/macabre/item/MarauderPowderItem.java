/*
 * Declares an ordinary item that uses the given properties unchanged.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;

public class MarauderPowderItem extends Item {
	public MarauderPowderItem(Item.Properties properties) {
		super(properties);
	}
}
