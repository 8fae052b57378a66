// Stand-in for the game's InteractionResult (the outcome of using an item, block or entity).
package net.minecraft.world;

public enum InteractionResult {
	SUCCESS,
	SUCCESS_SERVER,
	CONSUME,
	PASS,
	FAIL,
	TRY_WITH_EMPTY_HAND;

	/** True when the action happened, so no further handler should run. */
	public boolean consumesAction() {
		return this == SUCCESS || this == SUCCESS_SERVER || this == CONSUME;
	}
}
