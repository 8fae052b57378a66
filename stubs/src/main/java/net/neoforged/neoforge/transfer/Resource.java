// Stand-in for the loader's Resource: a kind of thing a storage holds (an item with its components), or empty.
package net.neoforged.neoforge.transfer;

public interface Resource {
	boolean isEmpty();
}
