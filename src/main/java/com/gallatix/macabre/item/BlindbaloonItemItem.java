/*
 * Plain item whose settings come only from the properties passed in.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;

public class BlindbaloonItemItem extends Item {
	public BlindbaloonItemItem(Item.Properties properties) {
		super(properties);
	}
}
