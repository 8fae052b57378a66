// Stand-in for the game's ShortTag (one short value).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Optional;

public final class ShortTag implements NumericTag {
	private final short value;

	public ShortTag(short value) {
		this.value = value;
	}

	public static ShortTag valueOf(short value) {
		// Makes a new tag on every call, while the game reuses cached tags for small values.
		return new ShortTag(value);
	}

	public short value() {
		return value;
	}

	@Override
	public byte getId() {
		return TAG_SHORT;
	}

	@Override
	public Tag copy() {
		return this;
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeShort(value);
	}

	@Override
	public Optional<Number> asNumber() {
		return Optional.of(value);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ShortTag t && t.value == value;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(value);
	}

	@Override
	public String toString() {
		return value + "s";
	}
}
