// Stand-in for the loader's FMLCommonSetupEvent: a mod loading stage fired on the mod bus.
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ModLifecycleEvent {
	public FMLCommonSetupEvent() {
	}
}
