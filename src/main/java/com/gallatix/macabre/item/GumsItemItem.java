/*
 * Registers a plain item that passes its properties straight through.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;

public class GumsItemItem extends Item {
	public GumsItemItem(Item.Properties properties) {
		super(properties);
	}
}
