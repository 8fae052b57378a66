// Stand-in for the loader's ItemCapability: a named capability looked up on item stacks by their item.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemCapability<T, C> {
	private static final Map<Identifier, ItemCapability<?, ?>> ALL = new HashMap<>();
	private final Identifier name;
	private final Class<T> typeClass;
	private final Class<C> contextClass;
	private final Map<Item, List<ICapabilityProvider<ItemStack, C, T>>> providers = new HashMap<>();

	private ItemCapability(Identifier name, Class<T> typeClass, Class<C> contextClass) {
		this.name = name;
		this.typeClass = typeClass;
		this.contextClass = contextClass;
	}

	@SuppressWarnings("unchecked")
	public static synchronized <T, C> ItemCapability<T, C> create(Identifier name, Class<T> typeClass, Class<C> contextClass) {
		return (ItemCapability<T, C>) ALL.computeIfAbsent(name, n -> new ItemCapability<>(n, typeClass, contextClass));
	}

	public Identifier name() {
		return name;
	}

	public Class<T> typeClass() {
		return typeClass;
	}

	public Class<C> contextClass() {
		return contextClass;
	}

	public T getCapability(ItemStack stack, C context) {
		if (stack.isEmpty()) return null;
		for (ICapabilityProvider<ItemStack, C, T> p : providers.getOrDefault(stack.getItem(), List.of())) {
			T t = p.getCapability(stack, context);
			if (t != null) return t;
		}
		return null;
	}

	void add(Item item, ICapabilityProvider<ItemStack, C, T> provider) {
		providers.computeIfAbsent(item, k -> new ArrayList<>()).add(provider);
	}

	@Override
	public String toString() {
		return "ItemCapability[" + name + "]";
	}
}
