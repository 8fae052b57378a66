// Stand-in for the game's CompoundTag (named tags by key).
package net.minecraft.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

public final class CompoundTag implements Tag {
	public static final Codec<CompoundTag> CODEC = Codec.PASSTHROUGH.comapFlatMap(d -> {
		Tag t = d.convert(NbtOps.INSTANCE).getValue();
		return t instanceof CompoundTag c ? DataResult.success(c == d.getValue() ? c.copy() : c) : DataResult.error(() -> "Not a compound tag: " + t);
	}, c -> new com.mojang.serialization.Dynamic<>(NbtOps.INSTANCE, c.copy()));
	private final Map<String, Tag> tags;

	public CompoundTag() {
		// Keys keep their insertion order here, and write and toString follow it; the game backs a
		// compound with a HashMap, whose order is not fixed.
		this(new LinkedHashMap<>());
	}

	CompoundTag(Map<String, Tag> tags) {
		this.tags = tags;
	}

	@Override
	public byte getId() {
		return TAG_COMPOUND;
	}

	@Override
	public void write(DataOutput out) throws IOException {
		for (Map.Entry<String, Tag> e : tags.entrySet()) {
			out.writeByte(e.getValue().getId());
			out.writeUTF(e.getKey());
			e.getValue().write(out);
		}
		out.writeByte(TAG_END);
	}

	@Override
	public Optional<CompoundTag> asCompound() {
		return Optional.of(this);
	}

	public Set<String> keySet() {
		return tags.keySet();
	}

	public Set<String> getAllKeys() {
		return tags.keySet();
	}

	public Set<Map.Entry<String, Tag>> entrySet() {
		return tags.entrySet();
	}

	public int size() {
		return tags.size();
	}

	public boolean isEmpty() {
		return tags.isEmpty();
	}

	public Tag put(String key, Tag value) {
		if (value == null)
			throw new IllegalArgumentException("Invalid null NBT value with key " + key);
		return tags.put(key, value);
	}

	public void putByte(String key, byte v) {
		tags.put(key, ByteTag.valueOf(v));
	}

	public void putShort(String key, short v) {
		tags.put(key, ShortTag.valueOf(v));
	}

	public void putInt(String key, int v) {
		tags.put(key, IntTag.valueOf(v));
	}

	public void putLong(String key, long v) {
		tags.put(key, LongTag.valueOf(v));
	}

	public void putFloat(String key, float v) {
		tags.put(key, FloatTag.valueOf(v));
	}

	public void putDouble(String key, double v) {
		tags.put(key, DoubleTag.valueOf(v));
	}

	public void putString(String key, String v) {
		tags.put(key, StringTag.valueOf(v));
	}

	public void putBoolean(String key, boolean v) {
		tags.put(key, ByteTag.valueOf(v));
	}

	public void putByteArray(String key, byte[] v) {
		tags.put(key, new ByteArrayTag(v));
	}

	public void putIntArray(String key, int[] v) {
		tags.put(key, new IntArrayTag(v));
	}

	public void putLongArray(String key, long[] v) {
		tags.put(key, new LongArrayTag(v));
	}

	public Tag get(String key) {
		return tags.get(key);
	}

	public boolean contains(String key) {
		return tags.containsKey(key);
	}

	public Tag remove(String key) {
		return tags.remove(key);
	}

	private <T> Optional<T> as(String key, Function<Tag, Optional<T>> f) {
		Tag t = tags.get(key);
		return t == null ? Optional.empty() : f.apply(t);
	}

	public Optional<Byte> getByte(String key) {
		return as(key, Tag::asByte);
	}

	public byte getByteOr(String key, byte def) {
		return getByte(key).orElse(def);
	}

	public Optional<Short> getShort(String key) {
		return as(key, Tag::asShort);
	}

	public short getShortOr(String key, short def) {
		return getShort(key).orElse(def);
	}

	public Optional<Integer> getInt(String key) {
		return as(key, Tag::asInt);
	}

	public int getIntOr(String key, int def) {
		return getInt(key).orElse(def);
	}

	public Optional<Long> getLong(String key) {
		return as(key, Tag::asLong);
	}

	public long getLongOr(String key, long def) {
		return getLong(key).orElse(def);
	}

	public Optional<Float> getFloat(String key) {
		return as(key, Tag::asFloat);
	}

	public float getFloatOr(String key, float def) {
		return getFloat(key).orElse(def);
	}

	public Optional<Double> getDouble(String key) {
		return as(key, Tag::asDouble);
	}

	public double getDoubleOr(String key, double def) {
		return getDouble(key).orElse(def);
	}

	public Optional<Boolean> getBoolean(String key) {
		return as(key, Tag::asBoolean);
	}

	public boolean getBooleanOr(String key, boolean def) {
		return getBoolean(key).orElse(def);
	}

	public Optional<String> getString(String key) {
		return as(key, Tag::asString);
	}

	public String getStringOr(String key, String def) {
		return getString(key).orElse(def);
	}

	public Optional<CompoundTag> getCompound(String key) {
		return as(key, Tag::asCompound);
	}

	public CompoundTag getCompoundOrEmpty(String key) {
		return getCompound(key).orElseGet(CompoundTag::new);
	}

	public Optional<ListTag> getList(String key) {
		return as(key, Tag::asList);
	}

	public ListTag getListOrEmpty(String key) {
		return getList(key).orElseGet(ListTag::new);
	}

	public Optional<int[]> getIntArray(String key) {
		return tags.get(key) instanceof IntArrayTag t ? Optional.of(t.getAsArray()) : Optional.empty();
	}

	public Optional<long[]> getLongArray(String key) {
		return tags.get(key) instanceof LongArrayTag t ? Optional.of(t.getAsArray()) : Optional.empty();
	}

	public Optional<byte[]> getByteArray(String key) {
		return tags.get(key) instanceof ByteArrayTag t ? Optional.of(t.getAsArray()) : Optional.empty();
	}

	/** Decodes the value at key with the codec (empty when absent or malformed). */
	public <T> Optional<T> read(String key, Codec<T> codec) {
		return read(key, codec, NbtOps.INSTANCE);
	}

	public <T> Optional<T> read(String key, Codec<T> codec, DynamicOps<Tag> ops) {
		Tag t = tags.get(key);
		return t == null ? Optional.empty() : codec.parse(ops, t).result();
	}

	public <T> Optional<T> read(MapCodec<T> codec) {
		return codec.codec().parse(NbtOps.INSTANCE, this).result();
	}

	public <T> void store(String key, Codec<T> codec, T value) {
		store(key, codec, NbtOps.INSTANCE, value);
	}

	public <T> void store(String key, Codec<T> codec, DynamicOps<Tag> ops, T value) {
		// If encoding fails, this stub leaves the compound unchanged and reports nothing, whereas
		// the game throws.
		codec.encodeStart(ops, value).ifSuccess(t -> tags.put(key, t));
	}

	public <T> void storeNullable(String key, Codec<T> codec, T value) {
		if (value != null)
			store(key, codec, value);
	}

	public <T> void store(MapCodec<T> codec, T value) {
		codec.codec().encode(value, NbtOps.INSTANCE, this).ifSuccess(t -> {
			if (t instanceof CompoundTag c && c != this)
				merge(c);
		});
	}

	public CompoundTag merge(CompoundTag other) {
		for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
			Tag v = e.getValue();
			if (v instanceof CompoundTag oc && tags.get(e.getKey()) instanceof CompoundTag mine)
				mine.merge(oc);
			else
				tags.put(e.getKey(), v.copy());
		}
		return this;
	}

	@Override
	public CompoundTag copy() {
		Map<String, Tag> m = new LinkedHashMap<>();
		tags.forEach((k, v) -> m.put(k, v.copy()));
		return new CompoundTag(m);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CompoundTag c && c.tags.equals(tags);
	}

	@Override
	public int hashCode() {
		return tags.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder("{");
		for (Map.Entry<String, Tag> e : tags.entrySet()) {
			if (b.length() > 1)
				b.append(',');
			String k = e.getKey();
			b.append(k.matches("[A-Za-z0-9._+-]+") ? k : StringTag.valueOf(k).toString()).append(':').append(e.getValue());
		}
		return b.append('}').toString();
	}
}
