// Stand-in for the game's DataComponentType (a typed key for an item stack component).
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class DataComponentType<T> {
	private final Codec<T> codec;

	private DataComponentType(Codec<T> codec) {
		this.codec = codec;
	}

	public static <T> Builder<T> builder() {
		return new Builder<>();
	}

	/** The codec used to save the component, or null when it is not saved. */
	public Codec<T> codec() {
		return codec;
	}

	public Codec<T> codecOrThrow() {
		if (codec == null) throw new IllegalStateException("Component " + name() + " is not persistent");
		return codec;
	}

	public boolean isTransient() {
		return codec == null;
	}

	/** The id it is registered under in BuiltInRegistries.DATA_COMPONENT_TYPE ("minecraft:damage"). */
	public String name() {
		Identifier id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this);
		return id != null ? id.toString() : "unregistered";
	}

	@Override
	public String toString() {
		return name();
	}

	public static class Builder<T> {
		private Codec<T> codec;

		public Builder<T> persistent(Codec<T> codec) {
			this.codec = codec;
			return this;
		}

		public Builder<T> networkSynchronized(Object streamCodec) {
			return this;
		}

		public Builder<T> cacheEncoding() {
			return this;
		}

		public DataComponentType<T> build() {
			return new DataComponentType<>(codec);
		}
	}
}
