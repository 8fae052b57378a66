// Stand-in for the game's BlockItemTags (paired block and item tags sharing one id).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public record BlockItemTags(TagKey<Block> block, TagKey<Item> item) {
	public static final BlockItemTags SAPLINGS = create("saplings");

	private static BlockItemTags create(String name) {
		Identifier id = Identifier.withDefaultNamespace(name);
		return new BlockItemTags(TagKey.create(Registries.BLOCK, id), TagKey.create(Registries.ITEM, id));
	}
}
