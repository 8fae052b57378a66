// Stand-in for the game's MoveSimulationType.
package net.minecraft.world.entity;

public enum MoveSimulationType {
	NONE, SERVER, CLIENT, SERVER_AND_CLIENT
}
