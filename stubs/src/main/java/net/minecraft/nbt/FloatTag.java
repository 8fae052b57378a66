// Stand-in for the game's FloatTag (one float value).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Optional;

public final class FloatTag implements NumericTag {
	private final float value;

	public FloatTag(float value) {
		this.value = value;
	}

	public static FloatTag valueOf(float value) {
		return new FloatTag(value);
	}

	public float value() {
		return value;
	}

	@Override
	public byte getId() {
		return TAG_FLOAT;
	}

	@Override
	public Tag copy() {
		return this;
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeFloat(value);
	}

	@Override
	public Optional<Number> asNumber() {
		return Optional.of(value);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FloatTag t && t.value == value;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(value);
	}

	@Override
	public String toString() {
		return value + "f";
	}
}
