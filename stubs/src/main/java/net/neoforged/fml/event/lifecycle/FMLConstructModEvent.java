// Stand-in for the loader's FMLConstructModEvent: a mod loading stage fired on the mod bus.
package net.neoforged.fml.event.lifecycle;

public class FMLConstructModEvent extends ModLifecycleEvent {
	public FMLConstructModEvent() {
	}
}
