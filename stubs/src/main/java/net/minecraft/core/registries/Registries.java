// Stand-in for the game's Registries (the keys of the game's registries).
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.core.component.DataComponentType;

public final class Registries {
	public static final ResourceKey<Registry<Block>> BLOCK = create("block");
	public static final ResourceKey<Registry<Item>> ITEM = create("item");
	public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPE = create("entity_type");
	public static final ResourceKey<Registry<SoundEvent>> SOUND_EVENT = create("sound_event");
	public static final ResourceKey<Registry<MobEffect>> MOB_EFFECT = create("mob_effect");
	public static final ResourceKey<Registry<ParticleType<?>>> PARTICLE_TYPE = create("particle_type");
	public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPE = create("block_entity_type");
	public static final ResourceKey<Registry<MenuType<?>>> MENU = create("menu");
	public static final ResourceKey<Registry<CreativeModeTab>> CREATIVE_MODE_TAB = create("creative_mode_tab");
	public static final ResourceKey<Registry<Attribute>> ATTRIBUTE = create("attribute");
	public static final ResourceKey<Registry<MapCodec<? extends Feature>>> FEATURE_TYPE = create("worldgen/feature");
	public static final ResourceKey<Registry<Biome>> BIOME = create("worldgen/biome");
	public static final ResourceKey<Registry<net.minecraft.world.level.levelgen.feature.ConfiguredFeature>> CONFIGURED_FEATURE = create("worldgen/configured_feature");
	public static final ResourceKey<Registry<PlacedFeature>> PLACED_FEATURE = create("worldgen/placed_feature");
	public static final ResourceKey<Registry<net.minecraft.world.level.levelgen.structure.StructureSet>> STRUCTURE_SET = create("worldgen/structure_set");
	public static final ResourceKey<Registry<net.minecraft.world.level.levelgen.NoiseGeneratorSettings>> NOISE_SETTINGS = create("worldgen/noise_settings");
	public static final ResourceKey<Registry<Level>> DIMENSION = create("dimension");
	public static final ResourceKey<Registry<Fluid>> FLUID = create("fluid");
	public static final ResourceKey<Registry<DataComponentType<?>>> DATA_COMPONENT_TYPE = create("data_component_type");
	public static final ResourceKey<Registry<DamageType>> DAMAGE_TYPE = create("damage_type");
	public static final ResourceKey<Registry<Structure>> STRUCTURE = create("worldgen/structure");
	public static final ResourceKey<Registry<WorldClock>> WORLD_CLOCK = create("world_clock");
	public static final ResourceKey<Registry<StructureType<?>>> STRUCTURE_TYPE = create("worldgen/structure_type");
	public static final ResourceKey<Registry<StructurePieceType>> STRUCTURE_PIECE = create("worldgen/structure_piece");
	public static final ResourceKey<Registry<LootTable>> LOOT_TABLE = create("loot_table");
	public static final ResourceKey<Registry<RecipeSerializer<?>>> RECIPE_SERIALIZER = create("recipe_serializer");
	public static final ResourceKey<Registry<RecipeType<?>>> RECIPE_TYPE = create("recipe_type");
	public static final ResourceKey<Registry<Recipe<?>>> RECIPE = create("recipe");

	private Registries() {
	}

	private static <T> ResourceKey<Registry<T>> create(String name) {
		return ResourceKey.createRegistryKey(Identifier.withDefaultNamespace(name));
	}
}
