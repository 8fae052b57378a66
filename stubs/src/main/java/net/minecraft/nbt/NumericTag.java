// Stand-in for the game's NumericTag (a tag holding one number).
package net.minecraft.nbt;

public interface NumericTag extends Tag {
	default Number box() {
		return asNumber().orElseThrow();
	}

	default byte byteValue() {
		return box().byteValue();
	}

	default short shortValue() {
		return box().shortValue();
	}

	default int intValue() {
		return box().intValue();
	}

	default long longValue() {
		return box().longValue();
	}

	default float floatValue() {
		return box().floatValue();
	}

	default double doubleValue() {
		return box().doubleValue();
	}
}
