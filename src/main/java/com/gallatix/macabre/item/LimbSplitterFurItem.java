/*
 * Declares an ordinary item that uses the caller's properties as they are.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;

public class LimbSplitterFurItem extends Item {
	public LimbSplitterFurItem(Item.Properties properties) {
		super(properties);
	}
}
