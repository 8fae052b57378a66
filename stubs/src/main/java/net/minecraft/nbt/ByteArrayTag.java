// Stand-in for the game's ByteArrayTag (an array of bytes).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class ByteArrayTag implements Tag {
	private byte[] value;

	public ByteArrayTag(byte[] value) {
		this.value = value;
	}

	public byte[] getAsArray() {
		return value;
	}

	public int size() {
		return value.length;
	}

	@Override
	public byte getId() {
		return TAG_BYTE_ARRAY;
	}

	@Override
	public Tag copy() {
		return new ByteArrayTag(Arrays.copyOf(value, value.length));
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeInt(value.length);
		out.write(value);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ByteArrayTag t && Arrays.equals(t.value, value);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(value);
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder("[B;");
		// Prints each byte with no B suffix, unlike the game's SNBT text, which gives [B;1B,2B].
		for (int i = 0; i < value.length; i++)
			b.append(i > 0 ? "," : "").append(value[i]);
		return b.append(']').toString();
	}
}
