// Stand-in for the loader's CustomizeGuiOverlayEvent: lets handlers change or replace parts of the HUD.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.BossEvent;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class CustomizeGuiOverlayEvent extends Event {
	private final Window window;
	private final GuiGraphicsExtractor guiGraphics;
	private final DeltaTracker partialTick;

	protected CustomizeGuiOverlayEvent(Window window, GuiGraphicsExtractor guiGraphics, DeltaTracker partialTick) {
		this.window = window;
		this.guiGraphics = guiGraphics;
		this.partialTick = partialTick;
	}

	public Window getWindow() {
		return this.window;
	}

	public GuiGraphicsExtractor getGuiGraphics() {
		return this.guiGraphics;
	}

	public DeltaTracker getPartialTick() {
		return this.partialTick;
	}

	/** One boss bar is about to be drawn at (x, y); cancel to draw it yourself, set the increment to space the next one. */
	public static class BossEventProgress extends CustomizeGuiOverlayEvent implements ICancellableEvent {
		private final BossEvent bossEvent;
		private final int x;
		private final int y;
		private int increment;

		public BossEventProgress(Window window, GuiGraphicsExtractor guiGraphics, DeltaTracker partialTick, BossEvent bossEvent, int x, int y,
				int increment) {
			super(window, guiGraphics, partialTick);
			this.bossEvent = bossEvent;
			this.x = x;
			this.y = y;
			this.increment = increment;
		}

		public BossEvent getBossEvent() {
			return this.bossEvent;
		}

		public int getX() {
			return this.x;
		}

		public int getY() {
			return this.y;
		}

		public int getIncrement() {
			return this.increment;
		}

		public void setIncrement(int increment) {
			this.increment = increment;
		}
	}
}
