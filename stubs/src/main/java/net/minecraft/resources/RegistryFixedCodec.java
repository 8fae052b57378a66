// Stand-in for the game's RegistryFixedCodec: a registry element named by its id, read as the registry's holder.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;

public final class RegistryFixedCodec {
	private RegistryFixedCodec() {
	}

	@SuppressWarnings("unchecked")
	public static <E> Codec<Holder<E>> create(ResourceKey<? extends Registry<E>> registryKey) {
		// Finds the registry globally and ignores the ops; the game's codec must reach it through
		// RegistryOps.
		return Identifier.CODEC.comapFlatMap(id -> {
			Registry<E> registry = (Registry<E>) MappedRegistry.byKey(registryKey.identifier());
			if (registry == null)
				return DataResult.error(() -> "No registry " + registryKey.identifier());
			return registry.get(ResourceKey.create(registryKey, id)).<DataResult<Holder<E>>>map(DataResult::success)
					.orElseGet(() -> DataResult.error(() -> "Missing element " + id + " in " + registryKey.identifier()));
		}, h -> h.unwrapKey().map(ResourceKey::identifier).orElseThrow(() -> new IllegalStateException("Unregistered holder " + h)));
	}
}
