/*
 * Registers a plain item that uses the given properties unchanged.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;

public class ScalperJawItem extends Item {
	public ScalperJawItem(Item.Properties properties) {
		super(properties);
	}
}
