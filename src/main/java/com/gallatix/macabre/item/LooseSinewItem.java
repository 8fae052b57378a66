/*
 * Declares an ordinary item that passes its properties straight through.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;

public class LooseSinewItem extends Item {
	public LooseSinewItem(Item.Properties properties) {
		super(properties);
	}
}
