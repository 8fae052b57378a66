// Stand-in for the game's AbstractButton: a widget that does something when pressed.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
	public AbstractButton(int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
	}

	public abstract void onPress(InputWithModifiers input);

	@Override
	public void onClick(MouseButtonEvent event, boolean doubleClick) {
		onPress(event);
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		if (!this.active || !this.visible || !isFocused() || !event.isConfirmation()) return false;
		onPress(event);
		return true;
	}

	protected void defaultButtonNarrationText(NarrationElementOutput output) {
		output.add(getMessage());
	}

	@Override
	protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		extractContents(graphics, mouseX, mouseY, partialTick);
	}

	/** Draws the plain button face with its message. */
	protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		int x = getX(), y = getY();
		// Flat grey fills and a black outline are drawn here, where the game draws its button
		// sprites for the normal, highlighted and disabled states.
		graphics.fill(x, y, x + this.width, y + this.height, this.active ? (isHoveredOrFocused() ? 0xFF8A8A8A : 0xFF6F6F6F) : 0xFF3A3A3A);
		graphics.outline(x, y, this.width, this.height, 0xFF000000);
		graphics.centeredText(Minecraft.getInstance().font, getMessage(), x + this.width / 2, y + (this.height - 8) / 2,
				this.active ? 0xFFFFFFFF : 0xFFA0A0A0);
	}
}
