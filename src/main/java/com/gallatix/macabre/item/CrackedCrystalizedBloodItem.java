/*
 * Registers a plain item that adds nothing beyond the supplied properties.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;

public class CrackedCrystalizedBloodItem extends Item {
	public CrackedCrystalizedBloodItem(Item.Properties properties) {
		super(properties);
	}
}
