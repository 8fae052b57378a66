// Stand-in for the loader's NeoForgeRegistries: the loader's own registries, kept in BuiltInRegistries.REGISTRY beside the game's.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.fluids.FluidType;

public class NeoForgeRegistries {
	public static final Registry<MapCodec<? extends IGlobalLootModifier>> GLOBAL_LOOT_MODIFIER_SERIALIZERS = make(Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);
	public static final Registry<MapCodec<? extends BiomeModifier>> BIOME_MODIFIER_SERIALIZERS = make(Keys.BIOME_MODIFIER_SERIALIZERS);
	public static final Registry<FluidType> FLUID_TYPES = make(Keys.FLUID_TYPES);
	public static final Registry<AttachmentType<?>> ATTACHMENT_TYPES = make(Keys.ATTACHMENT_TYPES);

	@SuppressWarnings("unchecked")
	private static <T> Registry<T> make(ResourceKey<Registry<T>> key) {
		// The loader builds these registries with its RegistryBuilder; this stub makes plain
		// MappedRegistry instances and puts them into BuiltInRegistries.REGISTRY when the class
		// loads, reusing any registry already there under the same id.
		Registry<T> existing = (Registry<T>) BuiltInRegistries.REGISTRY.getValue(key.identifier());
		if (existing != null) return existing;
		MappedRegistry<T> registry = new MappedRegistry<>(key);
		Registry.register((Registry<Registry<?>>) (Registry<?>) BuiltInRegistries.REGISTRY, key.identifier(), registry);
		return registry;
	}

	/** Makes sure the registries above exist (the loader calls this before firing RegisterEvent). */
	public static void init() {
	}

	public static final class Keys {
		public static final ResourceKey<Registry<MapCodec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS = key("global_loot_modifier_serializers");
		public static final ResourceKey<Registry<MapCodec<? extends BiomeModifier>>> BIOME_MODIFIER_SERIALIZERS = key("biome_modifier_serializers");
		public static final ResourceKey<Registry<FluidType>> FLUID_TYPES = key("fluid_type");
		public static final ResourceKey<Registry<AttachmentType<?>>> ATTACHMENT_TYPES = key("attachment_types");

		private static <T> ResourceKey<Registry<T>> key(String name) {
			return ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("neoforge", name));
		}
	}
}
