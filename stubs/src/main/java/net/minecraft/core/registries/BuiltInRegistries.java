// Stand-in for the game's BuiltInRegistries (one registry per code-defined game registry, plus REGISTRY of them all).
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.MappedRegistry;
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.core.component.DataComponentType;

public final class BuiltInRegistries {
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static final MappedRegistry<Registry<?>> REGISTRY = new MappedRegistry<>((ResourceKey) ResourceKey.createRegistryKey(Registry.ROOT_REGISTRY_NAME));
	public static final MappedRegistry<SoundEvent> SOUND_EVENT = add(new MappedRegistry<>(Registries.SOUND_EVENT));
	public static final MappedRegistry<Fluid> FLUID = add(new MappedRegistry<>(Registries.FLUID, Identifier.withDefaultNamespace("empty")));
	public static final MappedRegistry<MobEffect> MOB_EFFECT = add(new MappedRegistry<>(Registries.MOB_EFFECT));
	public static final MappedRegistry<Block> BLOCK = add(new MappedRegistry<>(Registries.BLOCK, Identifier.withDefaultNamespace("air")));
	public static final MappedRegistry<EntityType<?>> ENTITY_TYPE = add(new MappedRegistry<>(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("pig")));
	public static final MappedRegistry<Item> ITEM = add(new MappedRegistry<>(Registries.ITEM, Identifier.withDefaultNamespace("air")));
	public static final MappedRegistry<ParticleType<?>> PARTICLE_TYPE = add(new MappedRegistry<>(Registries.PARTICLE_TYPE));
	public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = add(new MappedRegistry<>(Registries.BLOCK_ENTITY_TYPE));
	public static final MappedRegistry<MenuType<?>> MENU = add(new MappedRegistry<>(Registries.MENU));
	public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = add(new MappedRegistry<>(Registries.CREATIVE_MODE_TAB));
	public static final MappedRegistry<Attribute> ATTRIBUTE = add(new MappedRegistry<>(Registries.ATTRIBUTE));
	public static final MappedRegistry<DataComponentType<?>> DATA_COMPONENT_TYPE = add(new MappedRegistry<>(Registries.DATA_COMPONENT_TYPE));
	public static final MappedRegistry<StructureType<?>> STRUCTURE_TYPE = add(new MappedRegistry<>(Registries.STRUCTURE_TYPE));
	public static final MappedRegistry<StructurePieceType> STRUCTURE_PIECE = add(new MappedRegistry<>(Registries.STRUCTURE_PIECE));
	public static final MappedRegistry<RecipeSerializer<?>> RECIPE_SERIALIZER = add(new MappedRegistry<>(Registries.RECIPE_SERIALIZER));
	public static final MappedRegistry<RecipeType<?>> RECIPE_TYPE = add(new MappedRegistry<>(Registries.RECIPE_TYPE));
	public static final MappedRegistry<MapCodec<? extends Feature>> FEATURE = add(new MappedRegistry<>(Registries.FEATURE_TYPE));

	private BuiltInRegistries() {
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static <T, R extends Registry<T>> R add(R registry) {
		REGISTRY.register((ResourceKey) ResourceKey.create((ResourceKey) REGISTRY.key(), registry.key().identifier()), registry);
		return registry;
	}

	/** The built-in registry with this key, or null. */
	@SuppressWarnings("unchecked")
	public static <T> Registry<T> get(ResourceKey<? extends Registry<T>> key) {
		return (Registry<T>) REGISTRY.getValue(key.identifier());
	}
}
