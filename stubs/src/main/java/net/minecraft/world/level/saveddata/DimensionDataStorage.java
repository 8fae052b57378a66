// Stand-in for the game's DimensionDataStorage: saved data by type, kept in memory and written through each type's codec on save().
package net.minecraft.world.level.saveddata;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;

public class DimensionDataStorage {
	private final Map<Identifier, SavedData> cache = new LinkedHashMap<>();
	private final Map<Identifier, SavedDataType<?>> types = new HashMap<>();
	private final Map<Identifier, Tag> saved = new LinkedHashMap<>();
	private final SavedData.Context context;

	public DimensionDataStorage() {
		this(new SavedData.Context(null, 0L));
	}

	public DimensionDataStorage(SavedData.Context context) {
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
		T data = get(type);
		if (data == null) {
			data = type.constructor().apply(context);
			set(type, data);
		}
		return data;
	}

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T get(SavedDataType<T> type) {
		SavedData d = cache.get(type.id());
		if (d == null && saved.containsKey(type.id())) {
			d = type.codec().apply(context).parse(NbtOps.INSTANCE, saved.get(type.id())).result().orElse(null);
			if (d != null)
				cache.put(type.id(), d);
		}
		return (T) d;
	}

	public <T extends SavedData> void set(SavedDataType<T> type, T data) {
		cache.put(type.id(), data);
		types.put(type.id(), type);
	}

	/** Encodes every dirty data through its codec; the encoded tags are what get() reads back after a reload. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void saveAndJoin() {
		for (Map.Entry<Identifier, SavedData> e : cache.entrySet()) {
			SavedDataType type = types.get(e.getKey());
			if (type == null || !e.getValue().isDirty())
				continue;
			Object tag = ((com.mojang.serialization.Codec) type.codec().apply(context)).encodeStart(NbtOps.INSTANCE, e.getValue()).result().orElse(null);
			if (tag != null)
				saved.put(e.getKey(), (Tag) tag);
			e.getValue().setDirty(false);
		}
	}

	/** Forgets the live objects, keeping what was saved. */
	public void clearCache() {
		cache.clear();
	}

	public Map<Identifier, Tag> savedTags() {
		return saved;
	}
}
