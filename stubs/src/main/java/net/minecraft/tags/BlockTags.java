// Stand-in for the game's BlockTags (keys of vanilla block tags; contents come from data/<ns>/tags/block/*.json).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
	public static final TagKey<Block> LEAVES = create("leaves");
	public static final TagKey<Block> FLOWERS = create("flowers");
	public static final TagKey<Block> CROPS = create("crops");
	public static final TagKey<Block> CAMPFIRES = create("campfires");
	public static final TagKey<Block> CANDLES = create("candles");
	public static final TagKey<Block> INCORRECT_FOR_STONE_TOOL = create("incorrect_for_stone_tool");
	public static final TagKey<Block> INCORRECT_FOR_IRON_TOOL = create("incorrect_for_iron_tool");
	public static final TagKey<Block> INCORRECT_FOR_NETHERITE_TOOL = create("incorrect_for_netherite_tool");

	private BlockTags() {
	}

	private static TagKey<Block> create(String name) {
		return TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
	}

	/** A block tag with any id (the loader's form). */
	public static TagKey<Block> create(Identifier id) {
		return TagKey.create(Registries.BLOCK, id);
	}
}
