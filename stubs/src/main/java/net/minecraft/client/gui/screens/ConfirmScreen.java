// Stand-in for the game's ConfirmScreen: a yes/no question whose answer goes to a callback.
package net.minecraft.client.gui.screens;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class ConfirmScreen extends Screen {
	protected final BooleanConsumer callback;
	private final Component message;
	protected Component yesButton;
	protected Component noButton;

	public ConfirmScreen(BooleanConsumer callback, Component title, Component message) {
		// The defaults are fixed English "Yes" and "No", not the game's translated texts.
		this(callback, title, message, Component.literal("Yes"), Component.literal("No"));
	}

	public ConfirmScreen(BooleanConsumer callback, Component title, Component message, Component yes, Component no) {
		super(title);
		this.callback = callback;
		this.message = message;
		this.yesButton = yes;
		this.noButton = no;
	}

	@Override
	protected void init() {
		addRenderableWidget(Button.builder(this.yesButton, b -> this.callback.accept(true)).bounds(this.width / 2 - 155, this.height / 6 + 96, 150, 20).build());
		addRenderableWidget(Button.builder(this.noButton, b -> this.callback.accept(false)).bounds(this.width / 2 + 5, this.height / 6 + 96, 150, 20).build());
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
		graphics.centeredText(this.font, this.title, this.width / 2, 70, 0xFFFFFFFF);
		// The message is drawn as one centred line without wrapping, unlike the game's multi-line
		// label.
		graphics.centeredText(this.font, this.message, this.width / 2, 90, 0xFFFFFFFF);
	}

	public Component getMessage() {
		return this.message;
	}
}
