// Stand-in for the game's TagKey (a registry key plus a tag id).
package net.minecraft.tags;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
	public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
		// Builds a new key on each call. The game interns keys, so equal ones there are one
		// instance; here the record's equals still matches them.
		return new TagKey<>(registry, location);
	}

	public static <T> Codec<TagKey<T>> codec(ResourceKey<? extends Registry<T>> registry) {
		return Identifier.CODEC.xmap(id -> create(registry, id), TagKey::location);
	}

	public static <T> Codec<TagKey<T>> hashedCodec(ResourceKey<? extends Registry<T>> registry) {
		return Codec.STRING.comapFlatMap(s -> s.startsWith("#") ? Identifier.read(s.substring(1)).map(id -> create(registry, id)) : DataResult.error(() -> "Not a tag id: " + s), t -> "#" + t.location);
	}

	public boolean isFor(ResourceKey<? extends Registry<?>> registryKey) {
		return registry == registryKey;
	}

	@Override
	public String toString() {
		return "TagKey[" + registry.identifier() + " / " + location + "]";
	}
}
