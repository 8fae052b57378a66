// Stand-in for the game's Items (vanilla items, registered into BuiltInRegistries.ITEM when this class loads).
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;
import net.minecraft.world.item.equipment.ArmorMaterials;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Registers a few vanilla items into BuiltInRegistries.ITEM under the minecraft namespace, in
 * field order, when the class initialises; block items take their block's registry path, and the
 * swords and shears tags are bound to fixed lists. The game registers every vanilla item and fills
 * these tags from data-pack tag files instead.
 */
public final class Items {
	public static final Item AIR = registerItem("air", Item::new, new Item.Properties());
	public static final Item SNOWBALL = registerItem("snowball", Item::new, new Item.Properties().stacksTo(16));
	public static final Item ARROW = registerItem("arrow");
	public static final Item SHEARS = registerItem("shears", ShearsItem::new, new Item.Properties().durability(238));
	public static final Item DIRT = registerBlock(Blocks.DIRT);
	public static final Item TORCH = registerBlock(Blocks.TORCH);
	public static final Item HOPPER = registerBlock(Blocks.HOPPER);
	public static final Item COAL = registerItem("coal");
	public static final Item BUCKET = registerItem("bucket", Item::new, new Item.Properties().stacksTo(16));
	public static final Item DIAMOND = registerItem("diamond");
	public static final Item IRON_INGOT = registerItem("iron_ingot");
	public static final Item LAPIS_LAZULI = registerItem("lapis_lazuli");
	public static final Item BONE = registerItem("bone");
	public static final Item IRON_SWORD = registerItem("iron_sword", Item::new, new Item.Properties().sword(ToolMaterial.IRON, 3.0F, -2.4F));
	public static final Item DIAMOND_SWORD = registerItem("diamond_sword", Item::new, new Item.Properties().sword(ToolMaterial.DIAMOND, 3.0F, -2.4F));
	public static final Item NETHERITE_SWORD = registerItem("netherite_sword", Item::new, new Item.Properties().sword(ToolMaterial.NETHERITE, 3.0F, -2.4F).fireResistant());
	public static final Item IRON_CHESTPLATE = registerItem("iron_chestplate", Item::new, new Item.Properties().humanoidArmor(ArmorMaterials.IRON, ArmorType.CHESTPLATE));
	public static final Item BREAD = registerItem("bread", Item::new, new Item.Properties().food(new FoodProperties.Builder().nutrition(5).saturationModifier(0.6F).build()));
	public static final Item SPLASH_POTION = registerItem("splash_potion", Item::new, new Item.Properties().stacksTo(1).component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY));
	public static final Item ROTTEN_FLESH = registerItem("rotten_flesh", Item::new, new Item.Properties().food(
			new FoodProperties.Builder().nutrition(4).saturationModifier(0.1F).build(),
			Consumables.defaultFood().onConsume(new ApplyStatusEffectsConsumeEffect(new MobEffectInstance(MobEffects.HUNGER, 600, 0), 0.8F)).build()));

	static {
		// the game's item tags of these items (data/minecraft/tags/item, data/c/tags/item)
		BuiltInRegistries.ITEM.bindTag(net.minecraft.tags.ItemTags.SWORDS, java.util.List.of(IRON_SWORD.builtInRegistryHolder(), DIAMOND_SWORD.builtInRegistryHolder(), NETHERITE_SWORD.builtInRegistryHolder()));
		BuiltInRegistries.ITEM.bindTag(net.neoforged.neoforge.common.Tags.Items.TOOLS_SHEAR, java.util.List.of(SHEARS.builtInRegistryHolder()));
	}

	private Items() {
	}

	public static Item registerItem(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
		Identifier id = Identifier.withDefaultNamespace(name);
		Item item = factory.apply(properties.setId(ResourceKey.create(Registries.ITEM, id)));
		return Registry.register(BuiltInRegistries.ITEM, id, item);
	}

	public static Item registerBlock(Block block) {
		Identifier id = BuiltInRegistries.BLOCK.getKey(block);
		return registerItem(id.getPath(), p -> new BlockItem(block, p), new Item.Properties().useBlockDescriptionPrefix());
	}

	public static Item registerItem(String name) {
		return registerItem(name, Item::new, new Item.Properties());
	}
}
