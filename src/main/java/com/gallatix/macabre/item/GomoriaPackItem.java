/*
 * Declares an epic-rarity item limited to stacks of one, with no behaviour.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class GomoriaPackItem extends Item {
	public GomoriaPackItem(Item.Properties properties) {
		super(properties.stacksTo(1).rarity(Rarity.EPIC));
	}
}
