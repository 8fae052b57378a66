/*
 * Registers a plain item that passes its properties through unchanged.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;

public class KidneysItem extends Item {
	public KidneysItem(Item.Properties properties) {
		super(properties);
	}
}
