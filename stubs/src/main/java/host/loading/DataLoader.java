// Stand-in for the loader's data loading: fills data-driven registries from data/<ns>/<registry>/*.json and binds tags from data/<ns>/tags/<registry>/*.json.
package host.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import host.DataFiles;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.storage.loot.LootTable;

public final class DataLoader {
	/** Element codecs of the data-driven registries, in load order (registry id -> codec). */
	private static final Map<Identifier, Codec<?>> DATA_CODECS = new LinkedHashMap<>();
	private static final List<String> ERRORS = new ArrayList<>();
	private static RegistryAccess.Simple registryAccess;

	static {
		// in the order they refer to each other: features, then the biomes listing them, then structures naming biomes
		registerDataCodec(Registries.CONFIGURED_FEATURE, net.minecraft.world.level.levelgen.feature.ConfiguredFeature.DIRECT_CODEC);
		registerDataCodec(Registries.PLACED_FEATURE, net.minecraft.world.level.levelgen.placement.PlacedFeature.DIRECT_CODEC);
		registerDataCodec(Registries.BIOME, Biome.DIRECT_CODEC.codec());
		registerDataCodec(Registries.STRUCTURE, net.minecraft.world.level.levelgen.structure.Structure.DIRECT_CODEC);
		registerDataCodec(Registries.STRUCTURE_SET, net.minecraft.world.level.levelgen.structure.StructureSet.DIRECT_CODEC);
		registerDataCodec(Registries.NOISE_SETTINGS, net.minecraft.world.level.levelgen.NoiseGeneratorSettings.DIRECT_CODEC);
		registerDataCodec(Registries.LOOT_TABLE, LootTable.DIRECT_CODEC);
		registerDataCodec(Registries.DAMAGE_TYPE, DamageType.DIRECT_CODEC);
		registerDataCodec(Registries.RECIPE, net.minecraft.world.item.crafting.Recipe.CODEC);
	}

	private DataLoader() {
	}

	/** Declares how entries of a data-driven registry decode; its files are read when the registry access is built. */
	public static synchronized <T> void registerDataCodec(ResourceKey<? extends Registry<T>> key, Codec<T> codec) {
		DATA_CODECS.put(key.identifier(), codec);
	}

	/** Problems met while reading data (unknown tag entries, undecodable files). */
	public static List<String> errors() {
		return Collections.unmodifiableList(ERRORS);
	}

	/** The data-driven registries filled from the data files, with their tags bound; built on first use. */
	public static synchronized RegistryAccess.Simple registryAccess() {
		if (registryAccess == null) {
			RegistryAccess.Simple access = new RegistryAccess.Simple();
			List<Registry<?>> dataRegistries = new ArrayList<>();
			for (ResourceKey<? extends Registry<?>> key : registryKeys()) {
				if (BuiltInRegistries.REGISTRY.getValue(key.identifier()) == null) dataRegistries.add(access.registryOrCreate(key));
			}
			for (Map.Entry<Identifier, Codec<?>> e : DATA_CODECS.entrySet()) fill(access, e.getKey(), e.getValue());
			addVanilla(access);
			for (Registry<?> r : dataRegistries) loadTags(r);
			registryAccess = access;
		}
		return registryAccess;
	}

	/** Every registry key the game declares in Registries. */
	@SuppressWarnings("unchecked")
	private static List<ResourceKey<? extends Registry<?>>> registryKeys() {
		List<ResourceKey<? extends Registry<?>>> keys = new ArrayList<>();
		for (java.lang.reflect.Field f : Registries.class.getFields()) {
			if (f.getType() != ResourceKey.class || !java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
			try {
				keys.add((ResourceKey<? extends Registry<?>>) f.get(null));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return keys;
	}

	/** The vanilla entries the stand-in needs when no data file gives them. */
	private static void addVanilla(RegistryAccess.Simple access) {
		Registry<Biome> biomes = access.registryOrCreate(Registries.BIOME);
		// Plains is built here from fixed values, whereas the game reads its biomes from the
		// built-in data pack.
		if (!biomes.containsKey(Biomes.PLAINS)) Registry.register(biomes, Biomes.PLAINS, new Biome(true, 0.8F, 0.4F));
		Registry<WorldClock> clocks = access.registryOrCreate(Registries.WORLD_CLOCK);
		if (!clocks.containsKey(WorldClocks.OVERWORLD)) Registry.register(clocks, WorldClocks.OVERWORLD, WorldClock.DEFAULT);
		DamageTypes.bootstrap(access.registryOrCreate(Registries.DAMAGE_TYPE));
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static <T> void fill(RegistryAccess.Simple access, Identifier registryId, Codec<T> codec) {
		Registry<T> registry = access.registryOrCreate((ResourceKey) ResourceKey.createRegistryKey(registryId));
		for (Map.Entry<Identifier, String> f : DataFiles.read(elementsDir(registryId)).entrySet()) {
			if (registry.containsKey(f.getKey())) continue;
			var result = codec.parse(JsonOps.INSTANCE, JsonParser.parseString(f.getValue()));
			// A file that does not decode is only added to ERRORS and skipped here, and the other
			// entries still load; the game's registry loading instead fails as a whole when any
			// registry file has errors.
			if (result.isError()) {
				ERRORS.add(registryId + " " + f.getKey() + ": " + result.message());
				continue;
			}
			Registry.register(registry, f.getKey(), result.getOrThrow());
		}
	}

	/** Binds the tags of every built-in registry (the loader calls this after registration). */
	public static void loadBuiltInTags() {
		for (Registry<?> registry : BuiltInRegistries.REGISTRY) loadTags(registry);
	}

	/** Binds data/<ns>/tags/<registry>/<path>.json into the registry, adding to what the tag already holds unless "replace" is true. */
	private static <T> void loadTags(Registry<T> registry) {
		Map<Identifier, String> files = DataFiles.read(tagsDir(registry.key().identifier()));
		if (files.isEmpty()) return;
		Map<Identifier, JsonObject> json = new LinkedHashMap<>();
		files.forEach((id, text) -> json.put(id, JsonParser.parseString(text).getAsJsonObject()));
		Map<Identifier, Set<Holder<T>>> resolved = new LinkedHashMap<>();
		for (Identifier id : json.keySet()) resolve(registry, id, json, resolved, new LinkedHashSet<>());
		for (Map.Entry<Identifier, Set<Holder<T>>> e : resolved.entrySet()) {
			registry.bindTag(TagKey.create(registry.key(), e.getKey()), new ArrayList<>(e.getValue()));
		}
	}

	private static <T> Set<Holder<T>> resolve(Registry<T> registry, Identifier id, Map<Identifier, JsonObject> json, Map<Identifier, Set<Holder<T>>> resolved, Set<Identifier> visiting) {
		Set<Holder<T>> done = resolved.get(id);
		if (done != null) return done;
		TagKey<T> key = TagKey.create(registry.key(), id);
		JsonObject file = json.get(id);
		Set<Holder<T>> out = new LinkedHashSet<>();
		boolean replace = file != null && file.has("replace") && file.get("replace").getAsBoolean();
		if (!replace) registry.get(key).ifPresent(set -> set.forEach(out::add));
		if (file == null) return out;
		if (!visiting.add(id)) {
			ERRORS.add("Tag " + id + " of " + registry.key().identifier() + " includes itself");
			return out;
		}
		for (JsonElement v : file.getAsJsonArray("values")) {
			String ref;
			boolean required = true;
			if (v.isJsonObject()) {
				ref = v.getAsJsonObject().get("id").getAsString();
				if (v.getAsJsonObject().has("required")) required = v.getAsJsonObject().get("required").getAsBoolean();
			} else {
				ref = v.getAsString();
			}
			if (ref.startsWith("#")) {
				out.addAll(resolve(registry, Identifier.parse(ref.substring(1)), json, resolved, visiting));
			} else {
				Identifier element = Identifier.parse(ref);
				var holder = registry.get(element);
				if (holder.isPresent()) out.add(holder.get());
				else if (required) ERRORS.add("Tag " + id + " of " + registry.key().identifier() + " names unknown entry " + element);
			}
		}
		visiting.remove(id);
		resolved.put(id, out);
		return out;
	}

	/** data/<ns>/<dir>: the registry path for minecraft registries, else "<namespace>/<path>". */
	static String elementsDir(Identifier registryId) {
		return registryId.getNamespace().equals("minecraft") ? registryId.getPath() : registryId.getNamespace() + "/" + registryId.getPath();
	}

	static String tagsDir(Identifier registryId) {
		return "tags/" + elementsDir(registryId);
	}
}
