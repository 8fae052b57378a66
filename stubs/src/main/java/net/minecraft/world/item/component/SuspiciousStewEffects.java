// Stand-in for the game's SuspiciousStewEffects: the effects a flower gives suspicious stew; the mod passes only the empty one.
package net.minecraft.world.item.component;

public final class SuspiciousStewEffects {
	public static final SuspiciousStewEffects EMPTY = new SuspiciousStewEffects();

	private SuspiciousStewEffects() {
	}
}
