/*
 * Plain item that forces epic rarity onto whatever properties it receives.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class AbhorrentItem extends Item {
	public AbhorrentItem(Properties properties) {
		super(properties.rarity(Rarity.EPIC));
	}
}
