// Stand-in for the loader's IModBusEvent: the marker of events that go on a mod's own bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
