/*
 * Plain item with no behaviour beyond the properties it receives.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;

public class SigilOfDisgustItem extends Item {
	public SigilOfDisgustItem(Item.Properties properties) {
		super(properties);
	}
}
