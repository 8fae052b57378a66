// Stand-in for the game's Button: a button running its OnPress action.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;

public class Button extends AbstractButton {
	public static final CreateNarration DEFAULT_NARRATION = Supplier::get;
	protected final OnPress onPress;
	protected final CreateNarration createNarration;

	protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration createNarration) {
		super(x, y, width, height, message);
		this.onPress = onPress;
		this.createNarration = createNarration;
	}

	public static Builder builder(Component message, OnPress onPress) {
		return new Builder(message, onPress);
	}

	@Override
	public void onPress(InputWithModifiers input) {
		this.onPress.onPress(this);
	}

	@Override
	protected void updateWidgetNarration(NarrationElementOutput output) {
		// Only the message, through createNarration, is narrated here; the game's buttons also
		// narrate a usage hint when focused or hovered.
		output.add(this.createNarration.createNarrationMessage(this::getMessage));
	}

	@FunctionalInterface
	public interface OnPress {
		void onPress(Button button);
	}

	@FunctionalInterface
	public interface CreateNarration {
		Component createNarrationMessage(Supplier<Component> message);
	}

	public static class Builder {
		private final Component message;
		private final OnPress onPress;
		private int x;
		private int y;
		private int width = 150;
		private int height = 20;
		private Tooltip tooltip;

		public Builder(Component message, OnPress onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public Builder pos(int x, int y) {
			this.x = x;
			this.y = y;
			return this;
		}

		public Builder size(int width, int height) {
			this.width = width;
			this.height = height;
			return this;
		}

		public Builder bounds(int x, int y, int width, int height) {
			return pos(x, y).size(width, height);
		}

		public Builder tooltip(Tooltip tooltip) {
			this.tooltip = tooltip;
			return this;
		}

		public Button build() {
			// Always DEFAULT_NARRATION here, unlike the game's Builder, whose createNarration
			// method can set another.
			Button b = new Button(this.x, this.y, this.width, this.height, this.message, this.onPress, DEFAULT_NARRATION);
			b.setTooltip(this.tooltip);
			return b;
		}
	}
}
