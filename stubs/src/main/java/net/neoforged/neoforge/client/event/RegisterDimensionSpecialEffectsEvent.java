// Stand-in for the loader's RegisterDimensionSpecialEffectsEvent: the mod-bus event that registers sky/fog effects per id.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterDimensionSpecialEffectsEvent extends Event implements IModBusEvent {
	private static final Map<Identifier, DimensionSpecialEffects> EFFECTS = new LinkedHashMap<>();

	public RegisterDimensionSpecialEffectsEvent() {
	}

	public void register(Identifier id, DimensionSpecialEffects effects) {
		EFFECTS.put(id, effects);
	}

	/** The older form, keyed by a ResourceLocation. */
	public void register(ResourceLocation id, DimensionSpecialEffects effects) {
		register(Identifier.parse(id.toString()), effects);
	}

	public static Map<Identifier, DimensionSpecialEffects> effects() {
		return EFFECTS;
	}
}
