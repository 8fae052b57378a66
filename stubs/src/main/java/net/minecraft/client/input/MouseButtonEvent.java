// Stand-in for the game's MouseButtonEvent: a mouse click at a GUI position.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) implements InputWithModifiers {
	public MouseButtonEvent(double x, double y, int button) {
		this(x, y, new MouseButtonInfo(button, 0));
	}

	public int button() {
		return this.buttonInfo.button();
	}

	@Override
	public int input() {
		return button();
	}

	@Override
	public int modifiers() {
		return this.buttonInfo.modifiers();
	}
}
