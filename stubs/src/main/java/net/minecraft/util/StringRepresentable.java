// Stand-in for the game's StringRepresentable (a value with a stable serialized name).
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.function.Supplier;

public interface StringRepresentable {
	String getSerializedName();

	static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
		return Codec.STRING.comapFlatMap(s -> {
			for (E e : values.get())
				if (e.getSerializedName().equals(s))
					return DataResult.success(e);
			return DataResult.error(() -> "Unknown element name: " + s);
		}, StringRepresentable::getSerializedName);
	}
}
