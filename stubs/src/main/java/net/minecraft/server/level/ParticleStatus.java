// Stand-in for the game's ParticleStatus.
package net.minecraft.server.level;

public enum ParticleStatus {
	ALL, DECREASED, MINIMAL
}
