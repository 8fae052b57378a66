// Stand-in for the loader's IndexModifier: sets one index of a storage directly (menus use it for their slots).
package net.neoforged.neoforge.transfer;

@FunctionalInterface
public interface IndexModifier<T extends Resource> {
	void set(int index, T resource, int amount);
}
