// Stand-in for the loader's RegisterFluidModelsEvent: the mod-bus event that gives fluids their still/flow textures.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterFluidModelsEvent extends Event implements IModBusEvent {
	private static final Map<Fluid, FluidModel.Unbaked> MODELS = new LinkedHashMap<>();

	public RegisterFluidModelsEvent() {
	}

	public void register(FluidModel.Unbaked model, Fluid... fluids) {
		for (Fluid fluid : fluids) MODELS.put(fluid, model);
	}

	public static Map<Fluid, FluidModel.Unbaked> models() {
		return MODELS;
	}
}
