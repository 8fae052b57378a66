/*
 * Registers a plain item with no behaviour beyond the caller's properties.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;

public class LiverItem extends Item {
	public LiverItem(Item.Properties properties) {
		super(properties);
	}
}
