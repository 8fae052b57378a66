// Stand-in for the loader's RegisterParticleGroupsEvent: the mod-bus event that registers particle groups per render type.
package net.neoforged.neoforge.client.event;

import java.util.function.Function;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleGroup;
import net.minecraft.client.particle.ParticleRenderType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterParticleGroupsEvent extends Event implements IModBusEvent {
	public RegisterParticleGroupsEvent() {
	}

	public void register(ParticleRenderType type, Function<ParticleEngine, ParticleGroup<?>> factory) {
		ParticleEngine.registerGroupFactory(type, factory);
	}
}
