// Stand-in for the game's KeyEvent: a key press (key code, scan code, modifiers).
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) implements InputWithModifiers {
	@Override
	public int input() {
		return this.key;
	}

	public boolean isConfirmation() {
		return this.key == 257 || this.key == 32 || this.key == 335;
	}

	public boolean isEscape() {
		return this.key == 256;
	}
}
