// Stand-in for the game's SynchedEntityData (an entity's synced values by accessor id, with dirty tracking).
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class SynchedEntityData {
	private static final Map<Class<?>, Integer> ID_REGISTRY = new HashMap<>();
	private final SyncedDataHolder entity;
	private final DataItem<?>[] itemsById;
	private boolean isDirty;

	private SynchedEntityData(SyncedDataHolder entity, DataItem<?>[] itemsById) {
		this.entity = entity;
		this.itemsById = itemsById;
	}

	/** A new accessor id for the class: one past the highest id of the class or its nearest superclass that has ids. */
	public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> clazz, EntityDataSerializer<T> serializer) {
		int id;
		if (ID_REGISTRY.containsKey(clazz)) {
			id = ID_REGISTRY.get(clazz) + 1;
		} else {
			int parent = -1;
			for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass())
				if (ID_REGISTRY.containsKey(c)) {
					parent = ID_REGISTRY.get(c);
					break;
				}
			id = parent + 1;
		}
		if (id > 254)
			throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
		ID_REGISTRY.put(clazz, id);
		return serializer.createAccessor(id);
	}

	@SuppressWarnings("unchecked")
	private <T> DataItem<T> getItem(EntityDataAccessor<T> accessor) {
		DataItem<?> item = accessor.id() < itemsById.length ? itemsById[accessor.id()] : null;
		if (item == null)
			throw new IllegalArgumentException("Data value id " + accessor.id() + " was not defined for " + entity.getClass().getName());
		return (DataItem<T>) item;
	}

	public <T> T get(EntityDataAccessor<T> accessor) {
		return getItem(accessor).value;
	}

	public <T> void set(EntityDataAccessor<T> accessor, T value) {
		set(accessor, value, false);
	}

	public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
		DataItem<T> item = getItem(accessor);
		if (force || !Objects.equals(value, item.value)) {
			item.value = value;
			item.dirty = true;
			isDirty = true;
			entity.onSyncedDataUpdated(accessor);
		}
	}

	public boolean isDirty() {
		return isDirty;
	}

	/** The changed values since the last call, clearing their dirty flags. */
	public List<DataValue<?>> packDirty() {
		if (!isDirty)
			return null;
		List<DataValue<?>> out = new ArrayList<>();
		for (DataItem<?> item : itemsById)
			if (item != null && item.dirty) {
				item.dirty = false;
				out.add(item.value());
			}
		isDirty = false;
		return out;
	}

	public List<DataValue<?>> getNonDefaultValues() {
		List<DataValue<?>> out = new ArrayList<>();
		for (DataItem<?> item : itemsById)
			if (item != null && !Objects.equals(item.value, item.initialValue))
				out.add(item.value());
		return out.isEmpty() ? null : out;
	}

	@SuppressWarnings("unchecked")
	public void assignValues(List<DataValue<?>> values) {
		for (DataValue<?> v : values) {
			// Here a value is stored without comparing its serializer with the accessor's; the
			// game throws an IllegalStateException when they differ.
			DataItem<Object> item = (DataItem<Object>) itemsById[v.id()];
			item.value = v.value();
			entity.onSyncedDataUpdated(item.accessor);
		}
		entity.onSyncedDataUpdated(values);
	}

	public static class DataItem<T> {
		final EntityDataAccessor<T> accessor;
		final T initialValue;
		T value;
		boolean dirty;

		public DataItem(EntityDataAccessor<T> accessor, T value) {
			this.accessor = accessor;
			this.initialValue = value;
			this.value = value;
		}

		public EntityDataAccessor<T> getAccessor() {
			return accessor;
		}

		public T getValue() {
			return value;
		}

		public boolean isDirty() {
			return dirty;
		}

		public DataValue<T> value() {
			return new DataValue<>(accessor.id(), accessor.serializer(), accessor.serializer().copy(value));
		}
	}

	public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
		@SuppressWarnings("unchecked")
		public void write(RegistryFriendlyByteBuf buf) {
			buf.writeByte(id);
			buf.writeVarInt(EntityDataSerializers.getSerializedId(serializer));
			((StreamCodec<RegistryFriendlyByteBuf, T>) serializer.codec()).encode(buf, value);
		}

		@SuppressWarnings({"unchecked", "rawtypes"})
		public static DataValue<?> read(RegistryFriendlyByteBuf buf, int id) {
			// Here an unknown serializer id gives null and the next call throws a
			// NullPointerException; the game throws a DecoderException instead.
			EntityDataSerializer s = EntityDataSerializers.getSerializer(buf.readVarInt());
			return new DataValue<>(id, s, ((StreamCodec<RegistryFriendlyByteBuf, Object>) s.codec()).decode(buf));
		}
	}

	public static class Builder {
		private final SyncedDataHolder entity;
		private final DataItem<?>[] itemsById;

		public Builder(SyncedDataHolder entity) {
			this.entity = entity;
			// Here there are always 255 slots and gaps are allowed; the game sizes the array to
			// the class's id count, and its build throws if any id is left undefined.
			this.itemsById = new DataItem<?>[255];
		}

		public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
			int id = accessor.id();
			if (itemsById[id] != null)
				throw new IllegalArgumentException("Duplicate id value for " + id + "!");
			itemsById[id] = new DataItem<>(accessor, value);
			return this;
		}

		public SynchedEntityData build() {
			return new SynchedEntityData(entity, itemsById);
		}
	}
}
