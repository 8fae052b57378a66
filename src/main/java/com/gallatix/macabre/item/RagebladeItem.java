/*
 * Defines a netherite-tier, fire-resistant sword that runs a procedure on right-click. Its stats
 * come from a private material. use keeps the default result and passes the world, the player's
 * position, the player and the held stack to RagebladeRightclickedProcedure.
 */
package com.gallatix.macabre.item;

import com.gallatix.macabre.procedures.RagebladeRightclickedProcedure;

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

public class RagebladeItem extends Item {
	/**
	 * The material gives 3286 uses, netherite-tier drop limits, no damage bonus and enchantability
	 * 60.
	 */
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(
			BlockTags.INCORRECT_FOR_NETHERITE_TOOL,
			3286,
			24.0F,
			0.0F,
			60,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:rageblade_repair_items"))
	);

	public RagebladeItem(Item.Properties properties) {
		// A damage modifier of 11 on a base of 1 gives 12 damage; a speed of 4.0 − 2.0 gives 2.0
		// attacks per second. fireResistant is chained after sword.
		super(properties.sword(TOOL_MATERIAL, 11.0F, -2.0F).fireResistant());
	}

	@Override
	public InteractionResult use(Level world, Player entity, InteractionHand hand) {
		// The default result is captured first and returned unchanged after the procedure.
		InteractionResult ar = super.use(world, entity, hand);
		// The held stack is looked up through the hand argument. The procedure runs on whichever
		// side calls use, client or server.
		RagebladeRightclickedProcedure.execute(world, entity.getX(), entity.getY(), entity.getZ(), entity, entity.getItemInHand(hand));
		return ar;
	}
}
