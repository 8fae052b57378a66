// Stand-in for the loader's RegisterCustomEnvironmentEffectRendererEvent: registers custom weather and cloud renderers per id.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.CustomCloudsRenderer;
import net.neoforged.neoforge.client.CustomWeatherEffectRenderer;

public class RegisterCustomEnvironmentEffectRendererEvent extends Event implements IModBusEvent {
	private static final Map<Identifier, CustomWeatherEffectRenderer> WEATHER = new LinkedHashMap<>();
	private static final Map<Identifier, CustomCloudsRenderer> CLOUDS = new LinkedHashMap<>();

	public RegisterCustomEnvironmentEffectRendererEvent() {
	}

	public void registerWeatherEffectRenderer(Identifier id, CustomWeatherEffectRenderer renderer) {
		WEATHER.put(id, renderer);
	}

	public void registerCloudRenderer(Identifier id, CustomCloudsRenderer renderer) {
		CLOUDS.put(id, renderer);
	}

	public static Map<Identifier, CustomWeatherEffectRenderer> weatherRenderers() {
		return WEATHER;
	}

	public static Map<Identifier, CustomCloudsRenderer> cloudRenderers() {
		return CLOUDS;
	}
}
