// Stand-in for the game's ByteTag (one byte value).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Optional;

public final class ByteTag implements NumericTag {
	private final byte value;

	public ByteTag(byte value) {
		this.value = value;
	}

	public static final ByteTag ZERO = new ByteTag((byte) 0);
	public static final ByteTag ONE = new ByteTag((byte) 1);

	public static ByteTag valueOf(byte value) {
		// Returns a new tag on each call here; the game hands out one cached tag per byte value.
		return new ByteTag(value);
	}

	public static ByteTag valueOf(boolean value) {
		return value ? ONE : ZERO;
	}

	public byte value() {
		return value;
	}

	@Override
	public byte getId() {
		return TAG_BYTE;
	}

	@Override
	public Tag copy() {
		return this;
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeByte(value);
	}

	@Override
	public Optional<Number> asNumber() {
		return Optional.of(value);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ByteTag t && t.value == value;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(value);
	}

	@Override
	public String toString() {
		return value + "b";
	}
}
