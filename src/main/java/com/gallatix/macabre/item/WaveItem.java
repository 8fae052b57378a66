/*
 * A plain item with nothing of its own beyond the properties passed in.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;

public class WaveItem extends Item {
	public WaveItem(Item.Properties properties) {
		super(properties);
	}
}
