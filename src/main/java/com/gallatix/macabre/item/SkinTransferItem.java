/*
 * Plain item with no behaviour beyond the properties it receives.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;

public class SkinTransferItem extends Item {
	public SkinTransferItem(Item.Properties properties) {
		super(properties);
	}
}
