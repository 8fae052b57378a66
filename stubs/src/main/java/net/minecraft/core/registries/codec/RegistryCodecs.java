// Stand-in for the game's RegistryCodecs (codecs for holder sets: "#tag", one id, or a list of ids).
package net.minecraft.core.registries.codec;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public final class RegistryCodecs {
	private RegistryCodecs() {
	}

	public static <E> Codec<HolderSet<E>> holderSet(ResourceKey<? extends Registry<E>> registryKey) {
		return new Codec<>() {
			@SuppressWarnings("unchecked")
			private <T> HolderLookup<E> lookup(DynamicOps<T> ops) {
				if (ops instanceof RegistryOps<T> r)
					return r.lookupProvider().lookupOrThrow(registryKey);
				return (Registry<E>) MappedRegistry.byKey(registryKey.identifier());
			}

			@Override
			public <T> DataResult<Pair<HolderSet<E>, T>> decode(DynamicOps<T> ops, T input) {
				HolderLookup<E> lookup = lookup(ops);
				if (lookup == null)
					return DataResult.error(() -> "No registry " + registryKey.identifier());
				DataResult<String> single = ops.getStringValue(input);
				if (single.isSuccess()) {
					String s = single.getOrThrow();
					if (s.startsWith("#")) {
						TagKey<E> tag = TagKey.create(registryKey, Identifier.parse(s.substring(1)));
						HolderSet<E> set = lookup.get(tag).<HolderSet<E>>map(n -> n).orElseGet(() -> new HolderSet.Named<>(tag, List::of));
						return DataResult.success(Pair.of(set, ops.empty()));
					}
					return element(lookup, s).map(h -> Pair.of(HolderSet.direct(h), ops.empty()));
				}
				return ops.getStream(input).flatMap(stream -> {
					List<Holder<E>> out = new ArrayList<>();
					for (T t : stream.toList()) {
						DataResult<Holder<E>> h = ops.getStringValue(t).flatMap(s -> element(lookup, s));
						if (h.isError())
							return DataResult.error(h::message);
						out.add(h.getOrThrow());
					}
					return DataResult.success(Pair.of(HolderSet.direct(out), ops.empty()));
				});
			}

			private DataResult<Holder<E>> element(HolderLookup<E> lookup, String id) {
				Identifier i = Identifier.tryParse(id);
				if (i == null)
					return DataResult.error(() -> "Not a valid id: " + id);
				return lookup.get(ResourceKey.create(registryKey, i)).<DataResult<Holder<E>>>map(DataResult::success)
						.orElseGet(() -> DataResult.error(() -> "Missing element " + id + " in " + registryKey.identifier()));
			}

			@Override
			public <T> DataResult<T> encode(HolderSet<E> input, DynamicOps<T> ops, T prefix) {
				if (input.unwrapKey().isPresent())
					return DataResult.success(ops.createString("#" + input.unwrapKey().get().location()));
				List<T> out = new ArrayList<>();
				for (Holder<E> h : input) {
					if (h.unwrapKey().isEmpty())
						return DataResult.error(() -> "Unregistered holder in set: " + h);
					out.add(ops.createString(h.unwrapKey().get().identifier().toString()));
				}
				return DataResult.success(ops.createList(out.stream()));
			}
		};
	}
}
