/*
 * Registers a plain item that passes its properties straight through.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;

public class RootofinfestationItem extends Item {
	public RootofinfestationItem(Item.Properties properties) {
		super(properties);
	}
}
