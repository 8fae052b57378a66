/*
 * Fire-resistant axe that also runs a right-click procedure. Its stats come from a private tool
 * material. use() first lets the base Item handle the click, then passes the level, the player's
 * position, the player and the stack in the used hand to TheCleaveRightclickedProcedure.
 */
package com.gallatix.macabre.item;

import com.gallatix.macabre.procedures.TheCleaveRightclickedProcedure;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.level.Level;

public class TheCleaveItem extends Item {
	/**
	 * 4682 durability, speed 32, enchantability 80; blocks in the iron-tool incorrect tag drop
	 * nothing.
	 */
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(
			BlockTags.INCORRECT_FOR_IRON_TOOL,
			4682,
			32.0F,
			0.0F,
			80,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:the_cleave_repair_items"))
	);

	public TheCleaveItem(Item.Properties properties) {
		// 14.0F damage and 1 attack per second; fireResistant keeps the dropped item from burning.
		super(properties.axe(TOOL_MATERIAL, 14.0F, -3.0F).fireResistant());
	}

	@Override
	public InteractionResult use(Level world, Player entity, InteractionHand hand) {
		InteractionResult ar = super.use(world, entity, hand);
		// Runs after super.use and leaves its result untouched. No side check is made here, so any
		// split between client and server is up to the procedure.
		TheCleaveRightclickedProcedure.execute(world, entity.getX(), entity.getY(), entity.getZ(), entity, entity.getItemInHand(hand));
		return ar;
	}
}
