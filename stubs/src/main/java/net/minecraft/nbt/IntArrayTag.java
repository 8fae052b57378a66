// Stand-in for the game's IntArrayTag (an array of ints).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class IntArrayTag implements Tag {
	private int[] value;

	public IntArrayTag(int[] value) {
		this.value = value;
	}

	public int[] getAsArray() {
		return value;
	}

	public int[] getAsIntArray() {
		return value;
	}

	public int size() {
		return value.length;
	}

	@Override
	public byte getId() {
		return TAG_INT_ARRAY;
	}

	@Override
	public Tag copy() {
		return new IntArrayTag(Arrays.copyOf(value, value.length));
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeInt(value.length);
		for (int v : value)
			out.writeInt(v);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof IntArrayTag t && Arrays.equals(t.value, value);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(value);
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder("[I;");
		for (int i = 0; i < value.length; i++)
			b.append(i > 0 ? "," : "").append(value[i]);
		return b.append(']').toString();
	}
}
