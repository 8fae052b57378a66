// Stand-in for the game's LongArrayTag (an array of longs).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class LongArrayTag implements Tag {
	private long[] value;

	public LongArrayTag(long[] value) {
		this.value = value;
	}

	public long[] getAsArray() {
		return value;
	}

	public int size() {
		return value.length;
	}

	@Override
	public byte getId() {
		return TAG_LONG_ARRAY;
	}

	@Override
	public Tag copy() {
		return new LongArrayTag(Arrays.copyOf(value, value.length));
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeInt(value.length);
		for (long v : value)
			out.writeLong(v);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LongArrayTag t && Arrays.equals(t.value, value);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(value);
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder("[L;");
		// Prints each long with no L suffix, unlike the game's SNBT text, which gives [L;1L,2L].
		for (int i = 0; i < value.length; i++)
			b.append(i > 0 ? "," : "").append(value[i]);
		return b.append(']').toString();
	}
}
