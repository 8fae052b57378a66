/*
 * Plain item with no behavior beyond the properties passed in.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;

public class CoatedFerrumItem extends Item {
	public CoatedFerrumItem(Properties properties) {
		super(properties);
	}
}
