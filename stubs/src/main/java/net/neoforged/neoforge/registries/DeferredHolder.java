// Stand-in for the loader's DeferredHolder: a holder for a registry entry that exists once its registry has been filled.
package net.neoforged.neoforge.registries;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
	protected final ResourceKey<R> key;
	private Holder<R> holder;

	protected DeferredHolder(ResourceKey<R> key) {
		this.key = Objects.requireNonNull(key);
	}

	public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, Identifier id) {
		return create(ResourceKey.create(registryKey, id));
	}

	public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
		return new DeferredHolder<>(key);
	}

	/** The registry this holder's key belongs to, found in BuiltInRegistries.REGISTRY (null if there is none). */
	@SuppressWarnings("unchecked")
	protected Registry<R> getRegistry() {
		return (Registry<R>) BuiltInRegistries.REGISTRY.getValue(key.registry());
	}

	/** Binds to the registry's holder for the key once the entry exists. */
	protected final void bind(boolean throwOnMissingRegistry) {
		if (holder != null) return;
		Registry<R> registry = getRegistry();
		if (registry == null) {
			if (throwOnMissingRegistry) throw new IllegalStateException("Registry not present for " + this + ": " + key.registry());
			return;
		}
		holder = registry.get(key).map(h -> (Holder<R>) h).orElse(null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public T get() {
		bind(true);
		if (holder == null) throw new NullPointerException("Trying to access unbound value: " + key);
		return (T) holder.value();
	}

	public R value() {
		return get();
	}

	public boolean isBound() {
		bind(false);
		return holder != null;
	}

	public Identifier getId() {
		return key.identifier();
	}

	public ResourceKey<R> getKey() {
		return key;
	}

	public boolean is(Identifier id) {
		return id.equals(key.identifier());
	}

	public boolean is(ResourceKey<R> resourceKey) {
		return resourceKey.equals(key) || resourceKey.identifier().equals(key.identifier()) && resourceKey.registry().equals(key.registry());
	}

	public boolean is(TagKey<R> tag) {
		return isBound() && holder.is(tag);
	}

	public boolean is(Holder<R> other) {
		return other.unwrapKey().map(this::is).orElse(false) || isBound() && other.value() == holder.value();
	}

	public Optional<ResourceKey<R>> unwrapKey() {
		return Optional.of(key);
	}

	public String getRegisteredName() {
		return key.identifier().toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		return obj instanceof Holder<?> h && h.unwrapKey().map(key::equals).orElse(false);
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public String toString() {
		return "DeferredHolder{" + key + "}";
	}
}
