/*
 * Registers a plain item with no added properties or behaviour.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;

public class LungsItem extends Item {
	public LungsItem(Item.Properties properties) {
		super(properties);
	}
}
