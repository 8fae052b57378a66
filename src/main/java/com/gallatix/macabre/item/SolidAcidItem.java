/*
 * Plain item with no behavior beyond the properties passed in.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;

public class SolidAcidItem extends Item {
	public SolidAcidItem(Properties properties) {
		super(properties);
	}
}
