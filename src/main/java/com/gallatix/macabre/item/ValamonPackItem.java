/*
 * Single-stack, epic-rarity item that runs a procedure on right-click. use() lets the base Item
 * handle the click first, then passes the level, the player's position and the player to
 * ValamonPackRightclickedProcedure.
 */
package com.gallatix.macabre.item;

import com.gallatix.macabre.procedures.ValamonPackRightclickedProcedure;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

public class ValamonPackItem extends Item {
	public ValamonPackItem(Item.Properties properties) {
		super(properties.stacksTo(1).rarity(Rarity.EPIC));
	}

	@Override
	public InteractionResult use(Level world, Player entity, InteractionHand hand) {
		InteractionResult ar = super.use(world, entity, hand);
		// The used stack is not passed on, and the base result is returned unchanged whatever the
		// procedure does.
		ValamonPackRightclickedProcedure.execute(world, entity.getX(), entity.getY(), entity.getZ(), entity);
		return ar;
	}
}
