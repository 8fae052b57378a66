// Stand-in for the game's NbtOps (DynamicOps over the NBT tags).
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

@SuppressWarnings("unchecked")
public class NbtOps implements DynamicOps<Tag> {
	public static final NbtOps INSTANCE = new NbtOps();

	protected NbtOps() {
	}

	@Override
	public Tag empty() {
		return EndTag.INSTANCE;
	}

	@Override
	public Tag createNumeric(Number n) {
		return DoubleTag.valueOf(n.doubleValue());
	}

	@Override
	public Tag createByte(byte v) {
		return ByteTag.valueOf(v);
	}

	@Override
	public Tag createShort(short v) {
		return ShortTag.valueOf(v);
	}

	@Override
	public Tag createInt(int v) {
		return IntTag.valueOf(v);
	}

	@Override
	public Tag createLong(long v) {
		return LongTag.valueOf(v);
	}

	@Override
	public Tag createFloat(float v) {
		return FloatTag.valueOf(v);
	}

	@Override
	public Tag createDouble(double v) {
		return DoubleTag.valueOf(v);
	}

	@Override
	public Tag createBoolean(boolean v) {
		return ByteTag.valueOf(v);
	}

	@Override
	public Tag createString(String s) {
		return StringTag.valueOf(s);
	}

	@Override
	public Tag createList(Stream<Tag> values) {
		return new ListTag(new ArrayList<>(values.toList()));
	}

	@Override
	public Tag createMap(Stream<Pair<Tag, Tag>> entries) {
		CompoundTag c = new CompoundTag();
		entries.forEach(p -> c.put(p.getFirst().asString().orElseThrow(() -> new IllegalArgumentException("Map key is not a string: " + p.getFirst())), p.getSecond()));
		return c;
	}

	@Override
	public Tag createIntList(IntStream s) {
		return new IntArrayTag(s.toArray());
	}

	@Override
	public Tag createLongList(LongStream s) {
		return new LongArrayTag(s.toArray());
	}

	@Override
	public Tag createByteList(ByteBuffer b) {
		byte[] a = new byte[b.remaining()];
		b.duplicate().get(a);
		return new ByteArrayTag(a);
	}

	@Override
	public DataResult<Number> getNumberValue(Tag input) {
		return input.asNumber().map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Not a number: " + input));
	}

	@Override
	public DataResult<String> getStringValue(Tag input) {
		return input instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + input);
	}

	@Override
	public DataResult<Stream<Tag>> getStream(Tag input) {
		if (input instanceof ListTag l)
			return DataResult.success(new ArrayList<>(l).stream());
		if (input instanceof IntArrayTag a)
			return DataResult.success(IntStream.of(a.getAsArray()).mapToObj(IntTag::valueOf));
		if (input instanceof LongArrayTag a)
			return DataResult.success(LongStream.of(a.getAsArray()).mapToObj(LongTag::valueOf));
		if (input instanceof ByteArrayTag a) {
			List<Tag> l = new ArrayList<>();
			for (byte b : a.getAsArray())
				l.add(ByteTag.valueOf(b));
			return DataResult.success(l.stream());
		}
		return DataResult.error(() -> "Not a list: " + input);
	}

	@Override
	public DataResult<IntStream> getIntStream(Tag input) {
		return input instanceof IntArrayTag a ? DataResult.success(IntStream.of(a.getAsArray())) : DynamicOps.super.getIntStream(input);
	}

	@Override
	public DataResult<LongStream> getLongStream(Tag input) {
		return input instanceof LongArrayTag a ? DataResult.success(LongStream.of(a.getAsArray())) : DynamicOps.super.getLongStream(input);
	}

	@Override
	public DataResult<ByteBuffer> getByteBuffer(Tag input) {
		return input instanceof ByteArrayTag a ? DataResult.success(ByteBuffer.wrap(a.getAsArray())) : DynamicOps.super.getByteBuffer(input);
	}

	@Override
	public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
		if (input instanceof CompoundTag c) {
			List<Pair<Tag, Tag>> l = new ArrayList<>();
			for (Map.Entry<String, Tag> e : c.entrySet())
				l.add(Pair.of(StringTag.valueOf(e.getKey()), e.getValue()));
			return DataResult.success(l.stream());
		}
		return DataResult.error(() -> "Not a map: " + input);
	}

	@Override
	public Tag remove(Tag input, String key) {
		if (input instanceof CompoundTag c) {
			CompoundTag copy = c.copy();
			copy.remove(key);
			return copy;
		}
		return input;
	}

	/** Keeps the typed arrays as typed lists in the other format. */
	@Override
	public <U> U convertTo(DynamicOps<U> out, Tag input) {
		if (out == this)
			return (U) input;
		if (input instanceof IntArrayTag a)
			return out.createIntList(IntStream.of(a.getAsArray()));
		if (input instanceof LongArrayTag a)
			return out.createLongList(LongStream.of(a.getAsArray()));
		if (input instanceof ByteArrayTag a)
			return out.createByteList(ByteBuffer.wrap(a.getAsArray()));
		if (input instanceof CompoundTag c)
			return out.createMap(c.entrySet().stream().map(e -> Pair.of(out.createString(e.getKey()), convertTo(out, e.getValue()))));
		if (input instanceof ListTag l)
			return out.createList(new ArrayList<>(l).stream().map(t -> convertTo(out, t)));
		return DynamicOps.super.convertTo(out, input);
	}

	@Override
	public String toString() {
		return "NBT";
	}
}
