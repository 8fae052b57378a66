// Stand-in for the game's MouseButtonInfo: which mouse button, with modifiers.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) implements InputWithModifiers {
	@Override
	public int input() {
		return this.button;
	}
}
