// Stand-in for the game's IntTag (one int value).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Optional;

public final class IntTag implements NumericTag {
	private final int value;

	public IntTag(int value) {
		this.value = value;
	}

	public static IntTag valueOf(int value) {
		// Returns a new tag on each call here; the game reuses cached tags for small values.
		return new IntTag(value);
	}

	public int value() {
		return value;
	}

	@Override
	public byte getId() {
		return TAG_INT;
	}

	@Override
	public Tag copy() {
		return this;
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeInt(value);
	}

	@Override
	public Optional<Number> asNumber() {
		return Optional.of(value);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof IntTag t && t.value == value;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(value);
	}

	@Override
	public String toString() {
		return value + "";
	}
}
