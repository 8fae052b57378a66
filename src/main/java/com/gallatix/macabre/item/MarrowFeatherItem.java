/*
 * Registers a plain item that passes the caller's properties through.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;

public class MarrowFeatherItem extends Item {
	public MarrowFeatherItem(Item.Properties properties) {
		super(properties);
	}
}
