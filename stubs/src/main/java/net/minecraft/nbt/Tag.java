// Stand-in for the game's NBT Tag (one value of the named binary tag tree).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Optional;

public interface Tag {
	byte TAG_END = 0;
	byte TAG_BYTE = 1;
	byte TAG_SHORT = 2;
	byte TAG_INT = 3;
	byte TAG_LONG = 4;
	byte TAG_FLOAT = 5;
	byte TAG_DOUBLE = 6;
	byte TAG_BYTE_ARRAY = 7;
	byte TAG_STRING = 8;
	byte TAG_LIST = 9;
	byte TAG_COMPOUND = 10;
	byte TAG_INT_ARRAY = 11;
	byte TAG_LONG_ARRAY = 12;

	byte getId();

	Tag copy();

	void write(DataOutput out) throws IOException;

	default Optional<String> asString() {
		return Optional.empty();
	}

	default Optional<Number> asNumber() {
		return Optional.empty();
	}

	default Optional<Byte> asByte() {
		return asNumber().map(Number::byteValue);
	}

	default Optional<Short> asShort() {
		return asNumber().map(Number::shortValue);
	}

	default Optional<Integer> asInt() {
		return asNumber().map(Number::intValue);
	}

	default Optional<Long> asLong() {
		return asNumber().map(Number::longValue);
	}

	default Optional<Float> asFloat() {
		return asNumber().map(Number::floatValue);
	}

	default Optional<Double> asDouble() {
		return asNumber().map(Number::doubleValue);
	}

	default Optional<Boolean> asBoolean() {
		return asByte().map(b -> b != 0);
	}

	default Optional<CompoundTag> asCompound() {
		return Optional.empty();
	}

	default Optional<ListTag> asList() {
		return Optional.empty();
	}

	/** Reads the payload of a tag of the given type. */
	static Tag read(byte type, DataInput in, int depth) throws IOException {
		// Only the nesting depth is limited here. The game's reader also charges each read against
		// a byte quota, so here array and list lengths are used exactly as read.
		if (depth > 512)
			throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
		switch (type) {
			case TAG_END:
				return EndTag.INSTANCE;
			case TAG_BYTE:
				return ByteTag.valueOf(in.readByte());
			case TAG_SHORT:
				return ShortTag.valueOf(in.readShort());
			case TAG_INT:
				return IntTag.valueOf(in.readInt());
			case TAG_LONG:
				return LongTag.valueOf(in.readLong());
			case TAG_FLOAT:
				return FloatTag.valueOf(in.readFloat());
			case TAG_DOUBLE:
				return DoubleTag.valueOf(in.readDouble());
			case TAG_BYTE_ARRAY: {
				byte[] a = new byte[in.readInt()];
				in.readFully(a);
				return new ByteArrayTag(a);
			}
			case TAG_STRING:
				return StringTag.valueOf(in.readUTF());
			case TAG_LIST: {
				byte elementType = in.readByte();
				// An element type of TAG_END with a nonzero length is accepted and yields EndTag
				// elements; the game rejects it as a list with no type.
				int n = in.readInt();
				ListTag l = new ListTag();
				for (int i = 0; i < n; i++) {
					Tag t = read(elementType, in, depth + 1);
					// a mixed list was written with each non-compound element wrapped as {"": element}
					if (t instanceof CompoundTag c && c.size() == 1 && c.contains(""))
						t = c.get("");
					l.add(t);
				}
				return l;
			}
			case TAG_COMPOUND: {
				CompoundTag c = new CompoundTag();
				byte t;
				while ((t = in.readByte()) != TAG_END) {
					String key = in.readUTF();
					c.put(key, read(t, in, depth + 1));
				}
				return c;
			}
			case TAG_INT_ARRAY: {
				int[] a = new int[in.readInt()];
				for (int i = 0; i < a.length; i++)
					a[i] = in.readInt();
				return new IntArrayTag(a);
			}
			case TAG_LONG_ARRAY: {
				long[] a = new long[in.readInt()];
				for (int i = 0; i < a.length; i++)
					a[i] = in.readLong();
				return new LongArrayTag(a);
			}
			default:
				throw new IOException("Invalid tag id " + type);
		}
	}
}
