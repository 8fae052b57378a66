// Stand-in for the game's DebugScreenOverlay: the F3 screen's text columns.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class DebugScreenOverlay {
	private final Minecraft minecraft;
	private boolean shown;

	public DebugScreenOverlay(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public boolean showDebugScreen() {
		return this.shown;
	}

	public void toggleOverlay() {
		this.shown = !this.shown;
	}

	public void extractRenderState(GuiGraphicsExtractor graphics) {
		List<String> left = new ArrayList<>();
		if (this.minecraft.player != null) {
			left.add(String.format("XYZ: %.3f / %.5f / %.3f", this.minecraft.player.getX(), this.minecraft.player.getY(), this.minecraft.player.getZ()));
		}
		// Only the player's XYZ line is built, and only in the left column, while the game fills
		// both columns with many more entries.
		extractLines(graphics, left, true, 300);
	}

	private void extractLines(GuiGraphicsExtractor graphics, List<String> lines, boolean left, int columnWidth) {
		int y = 2;
		for (String line : lines) {
			int w = this.minecraft.font.width(line);
			int x = left ? 2 : graphics.guiWidth() - 2 - w;
			graphics.fill(x - 1, y - 1, x + w + 1, y + 8, 0x90505050);
			graphics.text(this.minecraft.font, line, x, y, 0xFFE0E0E0, false);
			y += 9;
		}
	}
}
