/*
 * Declares an ordinary item with no added properties or behaviour.
 */
package com.gallatix.macabre.item;

import net.minecraft.world.item.Item;

public class RepulsivecubeItem extends Item {
	public RepulsivecubeItem(Item.Properties properties) {
		super(properties);
	}
}
