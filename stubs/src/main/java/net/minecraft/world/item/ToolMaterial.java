// Stand-in for the game's ToolMaterial (durability, speed, damage bonus and repair items of a tool family).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.level.block.Block;

public record ToolMaterial(TagKey<Block> incorrectBlocksForDrops, int durability, float speed, float attackDamageBonus, int enchantmentValue, TagKey<Item> repairItems) {
	public static final ToolMaterial IRON = new ToolMaterial(blockTag("incorrect_for_iron_tool"), 250, 6.0F, 2.0F, 14, itemTag("iron_tool_materials"));
	public static final ToolMaterial DIAMOND = new ToolMaterial(blockTag("incorrect_for_diamond_tool"), 1561, 8.0F, 3.0F, 10, itemTag("diamond_tool_materials"));
	public static final ToolMaterial NETHERITE = new ToolMaterial(blockTag("incorrect_for_netherite_tool"), 2031, 9.0F, 4.0F, 15, itemTag("netherite_tool_materials"));

	static TagKey<Item> itemTag(String path) {
		return TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace(path));
	}

	static TagKey<Block> blockTag(String path) {
		return TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(path));
	}

	/** Durability, repair items and enchantability, shared by every tool of the material. */
	public Item.Properties applyCommonProperties(Item.Properties properties) {
		return properties.durability(durability).repairable(repairItems).enchantable(enchantmentValue);
	}

	/** A tool that mines the given tag at this material's speed and refuses drops from the incorrect blocks. */
	public Item.Properties applyToolProperties(Item.Properties properties, TagKey<Block> mineable, float attackDamage, float attackSpeed) {
		List<Tool.Rule> rules = new ArrayList<>();
		rules.add(Tool.Rule.deniesDrops(incorrectBlocksForDrops));
		rules.add(Tool.Rule.minesAndDrops(mineable, speed));
		return applyCommonProperties(properties).tool(new Tool(List.copyOf(rules), 1.0F, 1, true))
				.attackValues(attackDamage + attackDamageBonus, attackSpeed, 2);
	}

	public Item.Properties applySwordProperties(Item.Properties properties, float attackDamage, float attackSpeed) {
		// The game's sword also has a cobweb rule, mining and dropping cobwebs at speed 15; this
		// stub has none.
		List<Tool.Rule> rules = List.of(
				Tool.Rule.minesAndDrops(blockTag("sword_instantly_mines"), Float.MAX_VALUE),
				Tool.Rule.overrideSpeed(blockTag("sword_efficient"), 1.5F));
		return applyCommonProperties(properties).tool(new Tool(rules, 1.0F, 2, false))
				.attackValues(attackDamage + attackDamageBonus, attackSpeed, 1);
	}
}
