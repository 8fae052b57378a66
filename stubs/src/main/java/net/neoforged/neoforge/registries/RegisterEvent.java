// Stand-in for the loader's RegisterEvent: fired on the mod bus once per registry; listeners add their entries to that registry.
package net.neoforged.neoforge.registries;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
	private final ResourceKey<? extends Registry<?>> registryKey;
	private final Registry<?> registry;

	public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) {
		this.registryKey = registryKey;
		this.registry = registry;
	}

	public ResourceKey<? extends Registry<?>> getRegistryKey() {
		return registryKey;
	}

	public Registry<?> getRegistry() {
		return registry;
	}

	/** The registry of this event if it is the one asked for, else null. */
	@SuppressWarnings("unchecked")
	public <T> Registry<T> getRegistry(ResourceKey<? extends Registry<T>> key) {
		return isFor(key) ? (Registry<T>) registry : null;
	}

	private boolean isFor(ResourceKey<? extends Registry<?>> key) {
		return registryKey.identifier().equals(key.identifier());
	}

	/** Registers one entry if this event is for the given registry. */
	public <T> void register(ResourceKey<? extends Registry<T>> key, Identifier name, Supplier<T> valueSupplier) {
		Registry<T> r = getRegistry(key);
		if (r != null) Registry.register(r, name, valueSupplier.get());
	}

	/** Runs the consumer with a helper that registers into this event's registry, if it is the given one. */
	public <T> void register(ResourceKey<? extends Registry<T>> key, Consumer<RegisterHelper<T>> consumer) {
		Registry<T> r = getRegistry(key);
		if (r != null) consumer.accept((name, value) -> Registry.register(r, name, value));
	}

	@FunctionalInterface
	public interface RegisterHelper<T> {
		void register(Identifier name, T value);

		default void register(ResourceKey<T> key, T value) {
			register(key.identifier(), value);
		}
	}
}
