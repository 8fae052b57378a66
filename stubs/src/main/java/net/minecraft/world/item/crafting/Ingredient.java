// Stand-in for the game's Ingredient: the items a recipe accepts, written as an item id, a "#" item tag, or a list of these.
package net.minecraft.world.item.crafting;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;

public record Ingredient(List<String> values) implements Predicate<ItemStack> {
	public static final Codec<Ingredient> CODEC = Codec.either(Codec.STRING, Codec.STRING.listOf())
			.xmap(e -> new Ingredient(e.map(List::of, l -> l)), i -> Either.right(i.values()));

	@Override
	public boolean test(ItemStack stack) {
		for (String v : values)
			if (v.startsWith("#") ? stack.is(TagKey.create(Registries.ITEM, Identifier.parse(v.substring(1))))
					: Identifier.parse(v).equals(BuiltInRegistries.ITEM.getKey(stack.getItem())))
				return true;
		return false;
	}
}
