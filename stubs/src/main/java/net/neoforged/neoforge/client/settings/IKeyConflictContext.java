// Stand-in for the loader's IKeyConflictContext: when a key mapping is active.
package net.neoforged.neoforge.client.settings;

public interface IKeyConflictContext {
	boolean isActive();

	boolean conflicts(IKeyConflictContext other);
}
