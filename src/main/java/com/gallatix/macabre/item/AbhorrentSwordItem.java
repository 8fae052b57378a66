/*
 * Sword item on a 4682-durability material that also runs a procedure each time it is
 * right-clicked, on top of the normal item use.
 */
package com.gallatix.macabre.item;

import com.gallatix.macabre.procedures.AbhorrentSwordRightclickedProcedure;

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

public class AbhorrentSwordItem extends Item {
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(
			BlockTags.INCORRECT_FOR_IRON_TOOL,
			4682,
			32.0F,
			0.0F,
			80,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:abhorrent_sword_repair_items"))
	);

	public AbhorrentSwordItem(Item.Properties properties) {
		// Tooltip damage is 1 + 12 + 0 = 13, and speed is 4 − 2.4 = 1.6.
		super(properties.sword(TOOL_MATERIAL, 12.0F, -2.4F));
	}

	@Override
	public InteractionResult use(Level world, Player entity, InteractionHand hand) {
		// The base result is taken first and returned unchanged, so the procedure's effects never
		// change how the game treats the click.
		InteractionResult ar = super.use(world, entity, hand);
		AbhorrentSwordRightclickedProcedure.execute(world, entity.getX(), entity.getY(), entity.getZ(), entity);
		return ar;
	}
}
