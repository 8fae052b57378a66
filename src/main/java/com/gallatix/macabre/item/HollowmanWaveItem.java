/*
 * Registers a plain item that uses the given properties unchanged.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;

public class HollowmanWaveItem extends Item {
	public HollowmanWaveItem(Item.Properties properties) {
		super(properties);
	}
}
