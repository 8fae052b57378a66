/*
 * Plain item whose settings come only from the properties passed in.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;

public class BigSackItem extends Item {
	public BigSackItem(Item.Properties properties) {
		super(properties);
	}
}
