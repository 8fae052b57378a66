// Stand-in for the loader's FMLClientSetupEvent: a mod loading stage fired on the mod bus.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ModLifecycleEvent {
	public FMLClientSetupEvent() {
	}
}
