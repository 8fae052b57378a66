// Stand-in for the game's BossHealthOverlay: the boss bars the player sees, drawn at the top of the HUD.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.BossEvent;
import net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent;
import net.neoforged.neoforge.common.NeoForge;

public class BossHealthOverlay {
	private final Minecraft minecraft;
	private Supplier<? extends Collection<? extends BossEvent>> source = List::of;

	public BossHealthOverlay(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/** Where the bars come from (the host gives the server's boss events the player is tracking). */
	public void setSource(Supplier<? extends Collection<? extends BossEvent>> source) {
		this.source = source;
	}

	public List<BossEvent> events() {
		return new ArrayList<>(this.source.get());
	}

	/** One bar per event from y 12 down, each posting CustomizeGuiOverlayEvent.BossEventProgress (cancel to draw your own). */
	public void extractRenderState(GuiGraphicsExtractor graphics) {
		int width = graphics.guiWidth();
		int y = 12;
		for (BossEvent event : events()) {
			int x = width / 2 - 91;
			CustomizeGuiOverlayEvent.BossEventProgress progress = NeoForge.EVENT_BUS.post(new CustomizeGuiOverlayEvent.BossEventProgress(
					this.minecraft.getWindow(), graphics, this.minecraft.getDeltaTracker(), event, x, y, 10 + this.minecraft.font.lineHeight));
			if (!progress.isCanceled()) {
				String color = event.getColor().name().toLowerCase(java.util.Locale.ROOT);
				graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("boss_bar/" + color + "_background"), x, y, 182, 5);
				int filled = (int) (event.getProgress() * 183.0f);
				if (filled > 0) graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("boss_bar/" + color + "_progress"), x, y, filled, 5);
				String name = event.getName().getString();
				graphics.text(this.minecraft.font, name, width / 2 - this.minecraft.font.width(name) / 2, y - 9, 0xFFFFFFFF, true);
			}
			y += progress.getIncrement();
			if (y >= graphics.guiHeight() / 3) break;
		}
	}
}
