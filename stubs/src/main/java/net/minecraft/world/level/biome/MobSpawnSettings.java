// Stand-in for the game's MobSpawnSettings: the mobs a biome spawns naturally, per category (the "spawners" of a biome file).
package net.minecraft.world.level.biome;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.random.Weighted;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/**
 * Only the spawner lists are kept here; the game's settings also carry a creature spawn
 * probability and per-type spawn costs.
 */
public class MobSpawnSettings {
	public static final MobSpawnSettings EMPTY = new MobSpawnSettings(Map.of());

	/** One spawner entry: the type, its weight and the group size. */
	private record Entry(EntityType<?> type, int weight, int minCount, int maxCount) {
		static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
				BuiltInRegistries.ENTITY_TYPE.byNameCodec().fieldOf("type").forGetter(Entry::type),
				Codec.INT.fieldOf("weight").forGetter(Entry::weight),
				Codec.INT.fieldOf("minCount").forGetter(Entry::minCount),
				Codec.INT.fieldOf("maxCount").forGetter(Entry::maxCount)).apply(i, Entry::new));
	}

	/**
	 * An unknown category name throws IllegalArgumentException out of decoding here, where the
	 * game's category codec returns a decode error instead.
	 */
	private static final Codec<MobCategory> CATEGORY_CODEC = Codec.STRING.xmap(MobSpawnSettings::category, MobCategory::getName);

	/** The "spawners" field of a biome file: category name -> list of {type, weight, minCount, maxCount}. */
	public static final MapCodec<MobSpawnSettings> CODEC = Codec.unboundedMap(CATEGORY_CODEC, Entry.CODEC.listOf())
			.optionalFieldOf("spawners", Map.of()).xmap(MobSpawnSettings::fromEntries, MobSpawnSettings::toEntries);

	private final Map<MobCategory, WeightedList<SpawnerData>> spawners;

	private MobSpawnSettings(Map<MobCategory, WeightedList<SpawnerData>> spawners) {
		this.spawners = spawners;
	}

	public WeightedList<SpawnerData> getMobsToSpawn(MobCategory category) {
		return spawners.getOrDefault(category, WeightedList.of());
	}

	private static MobCategory category(String name) {
		for (MobCategory c : MobCategory.values())
			if (c.getName().equals(name)) return c;
		throw new IllegalArgumentException("Unknown mob category: " + name);
	}

	private static MobSpawnSettings fromEntries(Map<MobCategory, List<Entry>> map) {
		if (map.isEmpty()) return EMPTY;
		Map<MobCategory, WeightedList<SpawnerData>> out = new EnumMap<>(MobCategory.class);
		map.forEach((cat, entries) -> {
			WeightedList.Builder<SpawnerData> b = WeightedList.builder();
			for (Entry e : entries) b.add(new SpawnerData(e.type(), e.minCount(), e.maxCount()), e.weight());
			out.put(cat, b.build());
		});
		return new MobSpawnSettings(out);
	}

	private static Map<MobCategory, List<Entry>> toEntries(MobSpawnSettings settings) {
		Map<MobCategory, List<Entry>> out = new EnumMap<>(MobCategory.class);
		settings.spawners.forEach((cat, list) -> out.put(cat, list.unwrap().stream()
				.map(w -> new Entry(w.value().type(), w.weight(), w.value().minCount(), w.value().maxCount())).toList()));
		return out;
	}

	public record SpawnerData(EntityType<?> type, int minCount, int maxCount) {
	}
}
