/*
 * Plain item with no behavior beyond the properties passed in.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;

public class SolidAcid2Item extends Item {
	public SolidAcid2Item(Properties properties) {
		super(properties);
	}
}
