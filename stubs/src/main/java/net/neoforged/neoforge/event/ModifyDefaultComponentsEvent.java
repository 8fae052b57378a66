// Stand-in for the loader's ModifyDefaultComponentsEvent: fired on the mod bus after registration so mods change items' default components.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class ModifyDefaultComponentsEvent extends Event implements IModBusEvent {
	private final HolderLookup.Provider context;
	private final Map<Item, List<Modifier>> modifiers = new LinkedHashMap<>();

	public ModifyDefaultComponentsEvent(HolderLookup.Provider context) {
		this.context = context;
	}

	/** Queues a change of the item's default components; they are rebuilt after every listener ran. */
	public void modify(ItemLike item, Modifier modifier) {
		modifiers.computeIfAbsent(item.asItem(), i -> new ArrayList<>()).add(modifier);
	}

	/** Rebuilds each modified item's default components (the loader calls this after posting). */
	public void apply() {
		for (Map.Entry<Item, List<Modifier>> e : modifiers.entrySet()) {
			Item item = e.getKey();
			DataComponentMap.Builder builder = DataComponentMap.builder().addAll(item.components());
			for (Modifier m : e.getValue()) m.modify(builder, context, item);
			item.setDefaultComponents(builder.build());
		}
	}

	@FunctionalInterface
	public interface Modifier {
		void modify(DataComponentMap.Builder components, HolderLookup.Provider context, Item item);
	}
}
