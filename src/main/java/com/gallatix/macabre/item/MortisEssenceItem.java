/*
 * Registers a plain item that passes its properties through unchanged.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;

public class MortisEssenceItem extends Item {
	public MortisEssenceItem(Item.Properties properties) {
		super(properties);
	}
}
