/*
 * Single-stack epic item that runs a procedure on each right-click.
 */
package com.gallatix.macabre.item;

import com.gallatix.macabre.procedures.BaalPackRightclickedProcedure;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

public class BaalPackItem extends Item {
	public BaalPackItem(Item.Properties properties) {
		super(properties.stacksTo(1).rarity(Rarity.EPIC));
	}

	@Override
	public InteractionResult use(Level world, Player entity, InteractionHand hand) {
		// The base use result is kept and returned as is; the procedure only receives the level,
		// the player and the player's position.
		InteractionResult ar = super.use(world, entity, hand);
		BaalPackRightclickedProcedure.execute(world, entity.getX(), entity.getY(), entity.getZ(), entity);
		return ar;
	}
}
