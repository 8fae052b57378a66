// Stand-in for the game's InputWithModifiers: a key or mouse input with its modifier bits.
package net.minecraft.client.input;

public interface InputWithModifiers {
	int input();

	int modifiers();

	default boolean hasShiftDown() {
		return (modifiers() & 1) != 0;
	}

	default boolean hasControlDown() {
		return (modifiers() & 2) != 0;
	}

	default boolean hasAltDown() {
		return (modifiers() & 4) != 0;
	}
}
