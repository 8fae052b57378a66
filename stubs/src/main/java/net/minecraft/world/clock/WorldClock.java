// Stand-in for the game's WorldClock (a registered clock; its ticks live in the server's clock manager).
package net.minecraft.world.clock;

public record WorldClock(long ticksPerDay) {
	public static final WorldClock DEFAULT = new WorldClock(24000L);
}
