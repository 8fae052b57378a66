// Stand-in for the game's MoonPhase: the eight phases of the moon, one per day.
package net.minecraft.world.level;

public enum MoonPhase {
	FULL_MOON(0), WANING_GIBBOUS(1), THIRD_QUARTER(2), WANING_CRESCENT(3), NEW_MOON(4), WAXING_CRESCENT(5), FIRST_QUARTER(6), WAXING_GIBBOUS(7);

	private final int index;

	MoonPhase(int index) {
		this.index = index;
	}

	public int index() {
		return index;
	}
}
