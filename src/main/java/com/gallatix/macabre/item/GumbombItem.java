/*
 * Registers a plain item that uses the caller's properties unchanged.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;

public class GumbombItem extends Item {
	public GumbombItem(Item.Properties properties) {
		super(properties);
	}
}
