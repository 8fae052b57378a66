// Stand-in for the game's ContainerData (a menu's numbered int values, e.g. progress bars).
package net.minecraft.world.inventory;

public interface ContainerData {
	int get(int index);

	void set(int index, int value);

	int getCount();
}
