// Stand-in for the game's LongTag (one long value).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Optional;

public final class LongTag implements NumericTag {
	private final long value;

	public LongTag(long value) {
		this.value = value;
	}

	public static LongTag valueOf(long value) {
		// Makes a new tag on every call, while the game reuses cached tags for small values.
		return new LongTag(value);
	}

	public long value() {
		return value;
	}

	@Override
	public byte getId() {
		return TAG_LONG;
	}

	@Override
	public Tag copy() {
		return this;
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeLong(value);
	}

	@Override
	public Optional<Number> asNumber() {
		return Optional.of(value);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LongTag t && t.value == value;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(value);
	}

	@Override
	public String toString() {
		return value + "L";
	}
}
