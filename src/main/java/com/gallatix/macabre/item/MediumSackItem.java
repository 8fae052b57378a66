/*
 * Registers a plain item that uses the caller's properties unchanged.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;

public class MediumSackItem extends Item {
	public MediumSackItem(Item.Properties properties) {
		super(properties);
	}
}
