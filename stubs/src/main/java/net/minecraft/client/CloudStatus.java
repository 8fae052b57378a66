// Stand-in for the game's CloudStatus.
package net.minecraft.client;

public enum CloudStatus {
	OFF,
	FAST,
	FANCY
}
